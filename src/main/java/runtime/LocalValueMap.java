package runtime;

/** The composition-local values that a layout node resolves (Compose CompositionLocalMap). */
public interface LocalValueMap {
}
