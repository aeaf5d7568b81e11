package app.activityresult;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityOptionsCompat;

/** Holds the launcher that the registry gave for the current registration. */
public final class LauncherHolder<I>
{
  /**
   * Package-private so the registry effect in this package can set it.
   */
  ActivityResultLauncher<I> launcher;

  void launch( I input, ActivityOptionsCompat options )
  {
    // Set only once the registry effect has run. Calls before that fail here with a clear message.
    if ( launcher == null ) {
      throw new IllegalStateException( "Launcher has not been initialized" );
    }
    launcher.launch( input, options );
  }

  void unregister()
  {
    if ( launcher == null ) {
      throw new IllegalStateException( "Launcher has not been initialized" );
    }
    launcher.unregister();
  }
}
