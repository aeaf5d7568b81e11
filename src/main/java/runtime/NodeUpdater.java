package runtime;

/** Sets a value on the node being composed (Compose Updater). */
public final class NodeUpdater {
    private NodeUpdater() {
    }

    /** Applies {@code value} when the node is new or the value differs from the remembered one. */
    public static <T, V> void set(NodeComposer composer, V value, NodeComposer.Setter<T, V> block) {
        if (composer.isInserting() || !java.util.Objects.equals(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, block);
        }
    }
}
