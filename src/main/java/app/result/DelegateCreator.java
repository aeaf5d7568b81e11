package app.result;

/** Makes the delegate that does the work; the one with the highest priority is chosen. */
public interface DelegateCreator
{
  /**
   * Higher values win; CreatorOrder sorts by this, highest first.
   */
  int getPriority();
}
