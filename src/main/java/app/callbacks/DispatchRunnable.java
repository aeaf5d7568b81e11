package app.callbacks;

import androidx.work.ListenableWorker;

import app.workers.ConstraintTrackingWorker;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Hands the result of a delegate worker on to the worker that tracks its constraints: Retry when
 * the constraints were lost meanwhile, else the delegate's own result.
 */
public final class DispatchRunnable implements Runnable
{
  public final int n;
  public final Object a;
  public final Object b;

  public DispatchRunnable( final int kind, final Object target, final Object argument )
  {
    this.n = kind;
    this.a = target;
    this.b = argument;
  }

  @Override
  @SuppressWarnings( "unchecked" )
  public void run()
  {
    ConstraintTrackingWorker worker = ( ConstraintTrackingWorker ) a;
    // The lock is taken on the same object as the worker's other code that reads and writes p, so
    // the check and the completion happen together.
    synchronized ( worker.o ) {
      if ( worker.p ) {
        // Retry lets the work run again once its constraints hold.
        worker.q.set( new ListenableWorker.Result.Retry() );
      } else {
        // q then completes with whatever the delegate's future yields.
        worker.q.setFuture( ( ListenableFuture<ListenableWorker.Result> ) b );
      }
    }
  }
}
