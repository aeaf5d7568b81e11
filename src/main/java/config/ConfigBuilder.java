package config;

/** What a {@link Configuration.Configurer} registers its settings with. */
public interface ConfigBuilder {
}
