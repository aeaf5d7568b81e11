package x9;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import java.util.ArrayList;
import java.util.List;

/** Schedules the upload of every transport context that still has stored events. */
public class q_2 {
    public final Store b;
    public final Scheduler c;

    public q_2(EventStore store, WorkScheduler scheduler) {
        this.b = () -> {
            List<r9.s_2> contexts = new ArrayList<>();
            for (TransportContext context : store.loadActiveContexts()) {
                contexts.add(new r9.s_2(context));
            }
            return contexts;
        };
        this.c = (context, attemptNumber) -> scheduler.schedule(context.a, attemptNumber);
    }

    public interface Store {
        List<r9.s_2> B();
    }

    public interface Scheduler {
        void b(r9.s_2 context, int attemptNumber);
    }
}
