package x9;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.ArrayList;
import java.util.List;

/** Schedules the upload of every transport context that still has stored events. */
public class q_2 {
    public final Store b;
    public final Scheduler c;
    public final Guard dispatcher;

    public q_2(EventStore store, WorkScheduler scheduler) {
        // Loads the active contexts afresh on every call and wraps each one.
        this.b = () -> {
            List<r9.s_2> contexts = new ArrayList<>();
            for (TransportContext context : store.loadActiveContexts()) {
                contexts.add(new r9.s_2(context));
            }
            return contexts;
        };
        // Passes the attempt number on unchanged.
        this.c = (context, attemptNumber) -> scheduler.schedule(context.a, attemptNumber);
        // When the store is also a SynchronizationGuard, the section runs under its lock.
        // Otherwise it runs directly, without a lock.
        this.dispatcher = store instanceof SynchronizationGuard
                ? section -> ((SynchronizationGuard) store).runCriticalSection(section::d)
                : section -> section.d();
    }

    public interface Store {
        List<r9.s_2> B();
    }

    /** Runs a critical section under the event store's lock, when the store has one. */
    public interface Guard {
        void execute(z9.b_2.a_2 section);
    }

    public interface Scheduler {
        void b(r9.s_2 context, int attemptNumber);
    }
}
