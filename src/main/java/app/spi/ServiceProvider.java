package app.spi;

/**
 * A service found on the class path.
 */
public interface ServiceProvider
{
}
