package app.futures;

import androidx.work.impl.utils.futures.AbstractFuture;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * A future that is completed from outside and keeps its outcome in {@link #value}: the result, or
 * a {@link Cancellation} once cancelled.
 */
public class BaseFuture<V> extends AbstractFuture<V>
{
  public volatile Object value;

  @Override
  public boolean set( final V result )
  {
    return super.set( result );
  }

  @Override
  public boolean setFuture( final ListenableFuture<? extends V> future )
  {
    return super.setFuture( future );
  }

  @Override
  protected void afterDone()
  {
    // Cancellation is checked first because get() throws on a cancelled future. value ends as a
    // Cancellation, the result or the exception.
    if ( isCancelled() ) {
      value = new Cancellation();
    } else {
      try {
        value = get();
      } catch ( Exception error ) {
        value = error;
      }
    }
  }

  public static final class Cancellation
  {
  }
}
