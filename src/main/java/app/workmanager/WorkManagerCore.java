package app.workmanager;

import android.content.Context;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;

/**
 * WorkManager's database and constraint trackers.
 */
public final class WorkManagerCore
{
  public final WorkDatabase workDatabase;
  public final Trackers trackers;

  public WorkManagerCore( final WorkDatabase workDatabase, final Trackers trackers )
  {
    this.workDatabase = workDatabase;
    this.trackers = trackers;
  }

  /**
   * Each call makes a new holder, but over the database and trackers of WorkManager's single
   * instance.
   */
  public static WorkManagerCore getInstance( final Context context )
  {
    WorkManagerImpl workManager = WorkManagerImpl.getInstance( context );
    return new WorkManagerCore( workManager.getWorkDatabase(), workManager.getTrackers() );
  }
}
