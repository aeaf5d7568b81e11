package app.services;

import app.spi.ServiceProvider;

/**
 * The service that the app ships.
 */
public final class DefaultServiceProvider implements ServiceProvider
{
}
