package app.result;

import android.content.Context;

/** The chosen delegate creator, with the context it creates in. */
public final class DelegateProvider
{
  public final Context context;
  public final DelegateCreator creator;

  /**
   * Pairs a creator with its context; both are fixed after construction.
   */
  public DelegateProvider( Context context, DelegateCreator creator )
  {
    this.context = context;
    this.creator = creator;
  }
}
