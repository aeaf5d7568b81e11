package pc;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The executor that task continuations run on. */
public final class l0_2 {
    public static final ExecutorService a = Executors.newCachedThreadPool();

    private l0_2() {
    }
}
