package app.threads;

import androidx.core.util.Consumer;

/**
 * A thread that can tell its name to a listener.
 */
public class NamedThread extends Thread
{
  public final Consumer<String> listener;

  /**
   * The name goes to Thread unchanged; the listener is only stored.
   */
  public NamedThread( final String name, final Consumer<String> listener )
  {
    super( name );
    this.listener = listener;
  }
}
