package app.runtime;

import androidx.compose.runtime.SnapshotStateKt;

public final class SnapshotStates
{
  private SnapshotStates()
  {
  }

  /** A state that always holds the value of the latest composition. */
  public static StateHolder rememberUpdatedState( Object value, Composer composer )
  {
    // The 0 tells the runtime nothing about value, so it checks for changes itself.
    return new StateHolder( SnapshotStateKt.rememberUpdatedState( value, composer.composer, 0 ) );
  }
}
