package app.activityresult;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

import app.runtime.StateHolder;

/** A launcher that stays the same while its registration follows the composition. */
public final class ManagedResultLauncher<I, O> extends ActivityResultLauncher<I>
{
  private final LauncherHolder<I> launcher;
  private final StateHolder currentContract;

  public ManagedResultLauncher( LauncherHolder<I> launcher, StateHolder currentContract )
  {
    this.launcher = launcher;
    this.currentContract = currentContract;
  }

  @Override
  public void launch( I input, ActivityOptionsCompat options )
  {
    // Throws IllegalStateException until the registry effect has registered.
    launcher.launch( input, options );
  }

  @Override
  public void unregister()
  {
    // The registry effect unregisters when the composition leaves, so manual unregistering is
    // refused.
    throw new UnsupportedOperationException( "Registration is automatically handled by rememberLauncherForActivityResult" );
  }

  @Override
  @SuppressWarnings( "unchecked" )
  public ActivityResultContract<I, ?> getContract()
  {
    // Read from state on every call, so a changed contract shows here without a new launcher. The
    // cast is unchecked.
    return ( ActivityResultContract<I, ?> ) currentContract.getValue();
  }
}
