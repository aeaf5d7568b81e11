package app.lock;

public final class SharedLock
{
  /**
   * Mutual exclusion holds only among code that synchronizes on this same object.
   */
  public static final Object LOCK = new Object();

  private SharedLock()
  {
  }
}
