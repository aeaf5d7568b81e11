package app.services;

import app.util.ServiceFactory;

import java.util.List;

import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.internal.MainDispatcherFactory;

/**
 * Makes the dispatcher of the Android main looper.
 */
public final class DefaultServiceFactory implements ServiceFactory
{
  /**
   * Every method forwards here, so priority, dispatcher and error hint are exactly those of the
   * coroutines library's Android main dispatcher factory.
   */
  private final AndroidDispatcherFactory factory = new AndroidDispatcherFactory();

  @Override
  public int getLoadPriority()
  {
    return factory.getLoadPriority();
  }

  @Override
  public MainCoroutineDispatcher createDispatcher( List<? extends MainDispatcherFactory> allFactories )
  {
    return factory.createDispatcher( allFactories );
  }

  @Override
  public String hintOnError()
  {
    return factory.hintOnError();
  }
}
