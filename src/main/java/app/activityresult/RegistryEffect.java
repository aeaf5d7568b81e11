package app.activityresult;

import androidx.activity.result.ActivityResultRegistry;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;

import app.contract.ResultContract;
import kotlin.jvm.functions.Function1;
import app.runtime.StateHolder;

/**
 * Registers the contract with the registry under the key while the composition keeps it; results go to
 * the latest callback.
 */
public final class RegistryEffect implements Function1<DisposableEffectScope, DisposableEffectResult>
{
  private final LauncherHolder<Object> holder;
  private final ActivityResultRegistry registry;
  private final String key;
  private final ResultContract<Object, Object> contract;
  private final StateHolder currentOnResult;

  @SuppressWarnings( "unchecked" )
  public RegistryEffect( LauncherHolder holder, ActivityResultRegistry registry, String key, ResultContract contract, StateHolder currentOnResult )
  {
    this.holder = holder;
    this.registry = registry;
    this.key = key;
    this.contract = contract;
    this.currentOnResult = currentOnResult;
  }

  @Override
  public DisposableEffectResult invoke( DisposableEffectScope scope )
  {
    // The callback is read from state when a result arrives, so a changed callback gets results
    // without re-registering. Each run replaces the holder's launcher with the new registration.
    holder.launcher = registry.register( key, contract, result -> ( ( Function1 ) currentOnResult.getValue() ).invoke( result ) );
    // Disposal unregisters this registration, so a rerun of the effect first drops the old one
    // under the key.
    return holder::unregister;
  }
}
