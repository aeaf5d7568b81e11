package app.constraints;

import androidx.work.impl.constraints.WorkConstraintsTracker;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;

import app.workers.ConstraintTrackingWorker;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers whether the constraints of the tracked work specs are met.
 */
public final class ConstraintsTracker
{
  private final WorkConstraintsTracker tracker;
  private final ConstraintTrackingWorker worker;
  private final List<WorkSpec> workSpecs = new ArrayList<>();

  public ConstraintsTracker( final Trackers trackers, final ConstraintTrackingWorker worker )
  {
    this.tracker = new WorkConstraintsTracker( trackers );
    this.worker = worker;
  }

  /**
   * The whole list is swapped under the lock, so a concurrent check never sees a half-filled list.
   */
  public synchronized void replace( final Iterable<WorkSpec> specs )
  {
    workSpecs.clear();
    for ( WorkSpec spec : specs ) {
      workSpecs.add( spec );
    }
  }

  /**
   * A spec id missing from the current list counts as met, so its work is not held back.
   */
  public synchronized boolean areAllConstraintsMet( final String workSpecId )
  {
    for ( WorkSpec spec : workSpecs ) {
      if ( spec.id.equals( workSpecId ) ) {
        return tracker.areAllConstraintsMet( spec );
      }
    }
    return true;
  }
}
