package app.runtime;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.EffectsKt;

import kotlin.jvm.functions.Function1;

public final class LaunchedEffectHelper
{
  private LaunchedEffectHelper()
  {
  }

  /**
   * Runs the effect when this point enters the composition and again whenever a key changes, disposing
   * the previous run first.
   */
  public static void disposableEffect( Object key1, Object key2, Object key3,
                                       Function1<? super DisposableEffectScope, ? extends DisposableEffectResult> effect, Composer composer )
  {
    // The trailing 0 is the changed mask claiming nothing about the keys, so the runtime compares
    // all three itself.
    EffectsKt.DisposableEffect( key1, key2, key3, effect, composer.composer, 0 );
  }
}
