package runtime;

/** The composer calls that emit a node and keep its values (Compose Composer). */
public interface NodeComposer {
    boolean isInserting();

    Object rememberedValue();

    void updateRememberedValue(Object value);

    /** Runs {@code block} on the current node with {@code value} once the changes are applied. */
    <T, V> void apply(V value, Setter<T, V> block);

    void endGroup();

    void endNode();

    interface Setter<T, V> {
        void set(T node, V value);
    }
}
