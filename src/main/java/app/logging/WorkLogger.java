package app.logging;

import android.util.Log;

/**
 * The logger of background work.
 */
public abstract class WorkLogger
{
  private static WorkLogger logger;

  public static synchronized WorkLogger get()
  {
    if ( logger == null ) {
      // Created on first use at INFO, so debug output is dropped and error output is kept.
      logger = new LogcatLogger( Log.INFO );
    }
    return logger;
  }

  public abstract void debug( String tag, String message );

  public abstract void error( String tag, String message );

  /**
   * Writes to logcat what is at or above its level.
   */
  public static class LogcatLogger extends WorkLogger
  {
    public final int loggingLevel;

    public LogcatLogger( final int loggingLevel )
    {
      this.loggingLevel = loggingLevel;
    }

    @Override
    public void debug( final String tag, final String message )
    {
      // Android levels rise with severity (DEBUG 3, ERROR 6), so a lower configured level lets
      // more through.
      if ( loggingLevel <= Log.DEBUG ) {
        Log.d( tag, message );
      }
    }

    @Override
    public void error( final String tag, final String message )
    {
      if ( loggingLevel <= Log.ERROR ) {
        Log.e( tag, message );
      }
    }
  }
}
