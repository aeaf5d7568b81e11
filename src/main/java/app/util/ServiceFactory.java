package app.util;

import kotlinx.coroutines.internal.MainDispatcherFactory;

/**
 * A service that makes the main coroutine dispatcher.
 */
public interface ServiceFactory extends MainDispatcherFactory
{
}
