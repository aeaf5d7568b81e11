package hd;

/** Gives an instance once it is available. */
public interface b_2 {
    Object get();
}
