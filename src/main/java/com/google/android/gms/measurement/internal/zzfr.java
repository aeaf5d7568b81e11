package com.google.android.gms.measurement.internal;

import android.util.Log;

/**
 * The measurement service, whose log takes messages at error level.
 */
public class zzfr
{
  private final Logger logger = new Logger();

  public Logger zzay()
  {
    return logger;
  }

  public static final class Logger
  {
    /**
     * One error level per logger, reused for every message.
     */
    private final Level error = new Level( Log.ERROR );

    public Level zzk()
    {
      return error;
    }
  }

  public static final class Level
  {
    private final int priority;

    Level( final int priority )
    {
      this.priority = priority;
    }

    public void zza( final String message )
    {
      // Log.println writes at ERROR under the tag "FA" without checking isLoggable.
      Log.println( priority, "FA", message );
    }
  }
}
