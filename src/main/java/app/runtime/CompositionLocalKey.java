package app.runtime;

import androidx.compose.runtime.CompositionLocal;

/** A composition local, read through {@link Composer#consume(CompositionLocalKey)}. */
public final class CompositionLocalKey
{
  public final CompositionLocal<?> local;

  /**
   * Holds the local untyped so Java code can pass it to consume.
   */
  public CompositionLocalKey( CompositionLocal<?> local )
  {
    this.local = local;
  }
}
