package androidx.compose.ui.platform;

import android.content.Context;

import androidx.compose.runtime.ProvidableCompositionLocal;

/** The Android composition locals. */
public final class p0_2
{
  /** The context of the view that hosts the composition. */
  public static final ProvidableCompositionLocal<Context> b_4 = AndroidCompositionLocals_androidKt.getLocalContext();

  /**
   * The class holds only a static, so it cannot be instantiated.
   */
  private p0_2()
  {
  }
}
