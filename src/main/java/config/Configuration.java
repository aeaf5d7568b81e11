package config;

/** Applies a set of settings to a {@link ConfigBuilder}. */
public final class Configuration {
    /**
     * No instances; the class only holds Configurer.
     */
    private Configuration() {
    }

    public interface Configurer {
        void configure(ConfigBuilder builder);
    }
}
