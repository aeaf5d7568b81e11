package app.result;

import java.util.Comparator;

/** Puts the creator with the highest priority first. */
final class CreatorOrder implements Comparator<DelegateCreator>
{
  static final CreatorOrder INSTANCE = new CreatorOrder();

  @Override
  public int compare( DelegateCreator first, DelegateCreator second )
  {
    // Arguments swapped for descending order; Integer.compare avoids the overflow that subtracting
    // extreme priorities would cause.
    return Integer.compare( second.getPriority(), first.getPriority() );
  }
}
