package app.runtime;

import androidx.compose.runtime.State;

/** A state of the composition, read at the time it is used. */
public final class StateHolder
{
  private final State<?> state;

  public StateHolder( State<?> state )
  {
    this.state = state;
  }

  public Object getValue()
  {
    // Reads on each call, so a kept StateHolder sees later updates.
    return state.getValue();
  }
}
