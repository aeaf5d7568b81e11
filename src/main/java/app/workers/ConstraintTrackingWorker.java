package app.workers;

import android.content.Context;

import androidx.activity.b_2;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.futures.BaseFuture;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Runs the worker named in its input data, but only while that work's constraints are met.
 */
public class ConstraintTrackingWorker extends ListenableWorker
{
  public final WorkerParameters n;
  public final Object o = new Object();
  public volatile boolean p;
  public final BaseFuture<Result> q = new BaseFuture<>();
  public ListenableWorker r;

  public ConstraintTrackingWorker( final Context context, final WorkerParameters workerParameters )
  {
    super( context, workerParameters );
    this.n = workerParameters;
  }

  @Override
  public ListenableFuture<Result> startWork()
  {
    // startWork returns q without waiting for the background task.
    getBackgroundExecutor().execute( new b_2( this, 4 ) );
    return q;
  }

  @Override
  public void onStopped()
  {
    // Read once into a local so that the null check and the stop call use the same value.
    ListenableWorker delegate = r;
    // A delegate that is already stopped is left alone. Otherwise it gets this worker's stop
    // reason.
    if ( delegate != null && !delegate.isStopped() ) {
      delegate.stop( getStopReason() );
    }
  }
}
