package app.log;

import android.util.Log;

public final class Logger
{
  private Logger()
  {
  }

  public static void warn( final String tag, final String message )
  {
    Log.w( tag, message );
  }
}
