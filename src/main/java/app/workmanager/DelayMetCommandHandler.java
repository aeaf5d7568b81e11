package app.workmanager;

import androidx.work.Logger;
import androidx.work.WorkInfo;
import androidx.work.WorkerParameters;
import androidx.work.impl.StartStopToken;

import app.logging.WorkLogger;
import app.workspec.WorkId;
import app.worktimer.WorkTimer;

/**
 * Starts one work spec of the alarm scheduler once its delay is met, with a time limit on its run.
 * {@link #t} is 0 until the work is started.
 */
public class DelayMetCommandHandler
{
  /**
   * Log tag for this handler's debug lines.
   */
  public static final String z = Logger.tagWithPrefix( "DelayMetCommandHandler" );

  public int t;
  public final WorkId p;
  public final StartStopToken y;
  public final Dispatcher q;

  public DelayMetCommandHandler( final WorkId id, final Dispatcher dispatcher )
  {
    this.p = id;
    // The token is built once from the generational id, so the stop on timeout names the same run
    // as the start.
    this.y = new StartStopToken( id.id );
    this.q = dispatcher;
  }

  /**
   * Drops the time limit of this work.
   */
  public void c()
  {
    // Once this has run, a timer that has not fired yet never calls onTimeLimitExceeded for this
    // id, because stopTimer also drops its listener.
    q.p.stopTimer( p );
  }

  public void onTimeLimitExceeded( final WorkId id )
  {
    // The id is only logged; the stop always uses this handler's own token, with the timeout as
    // its reason.
    WorkLogger.get().debug( z, "Exceeded time limits on execution for " + id );
    q.q.stopWork( y, WorkInfo.STOP_REASON_TIMEOUT );
  }

  /**
   * Where the handler starts and stops its work, and the timer of its time limit.
   */
  public static final class Dispatcher
  {
    public final WorkRunner q;
    public final WorkTimer p;

    public Dispatcher( final WorkRunner runner, final WorkTimer timer )
    {
      this.q = runner;
      this.p = timer;
    }
  }

  /**
   * Runs work, as WorkManager's Processor does.
   */
  public interface WorkRunner
  {
    boolean startWork( StartStopToken token, WorkerParameters.RuntimeExtras runtimeExtras );

    boolean stopWork( StartStopToken token, int reason );
  }
}
