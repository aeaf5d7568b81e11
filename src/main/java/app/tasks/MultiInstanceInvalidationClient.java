package app.tasks;

import androidx.room.IMultiInstanceInvalidationCallback;
import androidx.room.IMultiInstanceInvalidationService;
import androidx.room.e_2$a;

import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Passes table invalidations between the app's processes that share a database: the service's
 * callback brings other processes' changes to the tracker, and the observer sends this process's
 * changes to the service.
 */
public final class MultiInstanceInvalidationClient {
    public final String name;
    public final InvalidationTracker invalidationTracker;
    public IMultiInstanceInvalidationService service;
    public int clientId;
    public final IMultiInstanceInvalidationCallback callback;
    public InvalidationTracker.Observer observer;

    public MultiInstanceInvalidationClient(String name, InvalidationTracker invalidationTracker, Executor executor, String... tables) {
        this.name = name;
        this.invalidationTracker = invalidationTracker;
        this.callback = new IMultiInstanceInvalidationCallback.Stub() {
            @Override
            public void onInvalidation(String[] invalidated) {
                // Binder callbacks arrive on a binder thread; the executor moves notifying the
                // tracker onto its own threads.
                executor.execute(new TableNotifyTask(MultiInstanceInvalidationClient.this, invalidated, 0));
            }
        };
        this.observer = new e_2$a(tables) {
            @Override
            public void onInvalidated(Set<String> invalidated) {
                try {
                    // Until the service is connected, this process's changes are not broadcast.
                    if (service != null) {
                        service.broadcastInvalidation(clientId, invalidated.toArray(new String[0]));
                    }
                } catch (android.os.RemoteException ignored) {
                }
            }
        };
    }
}
