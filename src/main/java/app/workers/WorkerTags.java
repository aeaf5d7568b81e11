package app.workers;

import androidx.work.Logger;

public final class WorkerTags
{
  /**
   * tagWithPrefix gives the tag WorkManager's prefix, so these logs list with WorkManager's own.
   */
  public static final String TAG = Logger.tagWithPrefix( "ConstraintTrkngWrkr" );

  private WorkerTags()
  {
  }
}
