package runtime;

import androidx.compose.runtime.EffectsKt;

import kotlin.jvm.functions.Function2;

/**
 * Effects of the composition that the compiled composable code starts.
 */
public final class Effects
{
  private Effects()
  {
  }

  /**
   * Runs the block in a coroutine while this point stays in the composition; a new key restarts it.
   */
  public static void launch( final Object key, final Function2 block, final SlotComposer composer )
  {
    EffectsKt.LaunchedEffect( key, block, composer.composer, 0 );
  }
}
