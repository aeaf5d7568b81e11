package app.worktimer;

import android.os.Handler;

import androidx.work.Logger;

import app.logging.WorkLogger;
import app.workspec.WorkId;

import java.util.HashMap;
import java.util.Map;

/**
 * Timeouts of running work: each id has at most one pending timer, whose firing tells its listener.
 */
public class WorkTimer
{
  public static final String TAG = Logger.tagWithPrefix( "WorkTimer" );

  public final Object lock = new Object();
  /**
   * Both maps are read and changed only while holding lock.
   */
  public final Map<WorkId, TimerRunnable> timerMap = new HashMap<>();
  public final Map<WorkId, app.workmanager.DelayMetCommandHandler> listenerMap = new HashMap<>();
  public final Scheduler scheduler;

  public WorkTimer( final Handler handler )
  {
    this.scheduler = new Scheduler( handler );
  }

  public void stopTimer( final WorkId id )
  {
    synchronized ( lock ) {
      // Whichever of stopTimer and a firing TimerRunnable removes the entry first wins; the other
      // finds nothing and does nothing.
      TimerRunnable runnable = timerMap.remove( id );
      if ( runnable != null ) {
        WorkLogger.get().debug( TAG, "Stopping timer for " + id );
        // The handler field is typed Object, hence the cast; removeCallbacks drops the runnable if
        // it has not run yet.
        listenerMap.remove( id );
        ( ( Handler ) scheduler.handler ).removeCallbacks( runnable );
      }
    }
  }

  public static final class Scheduler
  {
    public final Object handler;

    Scheduler( final Handler handler )
    {
      this.handler = handler;
    }
  }

  /**
   * Tells the listener of an id that its time ran out, unless the timer was stopped first.
   */
  public static final class TimerRunnable implements Runnable
  {
    private final WorkTimer timer;
    private final WorkId id;

    public TimerRunnable( final WorkTimer timer, final WorkId id )
    {
      this.timer = timer;
      this.id = id;
    }

    @Override
    public void run()
    {
      app.workmanager.DelayMetCommandHandler listener = null;
      synchronized ( timer.lock ) {
        // If stopTimer removed the entry first, listener stays null and no timeout is reported.
        if ( timer.timerMap.remove( id ) != null ) {
          listener = timer.listenerMap.remove( id );
        }
      }
      // The listener is called outside the lock, so the work it stops never runs while lock is
      // held.
      if ( listener != null ) {
        listener.onTimeLimitExceeded( id );
      }
    }
  }
}
