package serialization;

/** A key in serialized form. */
public interface Serialization {
}
