package layout;

/** Measures and places a layout node's children (Compose MeasurePolicy). */
public interface MeasureStrategy {
}
