package app.tasks;

import androidx.arch.core.internal.SafeIterableMap;

import java.util.HashSet;
import java.util.Set;

/** Keeps the observers of database tables and tells them which of their tables changed. */
public final class InvalidationTracker {
    public final SafeIterableMap<Observer, ObserverWrapper> observerMap = new SafeIterableMap<>();

    /** Adds an observer of the tables it names. */
    public void a(Observer observer) {
        // putIfAbsent keeps the first wrapper, so adding the same observer twice does nothing.
        synchronized (observerMap) {
            observerMap.putIfAbsent(observer, new ObserverWrapper(observer));
        }
    }

    public abstract static class Observer {
        public final String[] tables;

        protected Observer(String... tables) {
            this.tables = tables;
        }

        public abstract void onInvalidated(Set<String> tables);
    }

    public static final class ObserverWrapper {
        private final Observer observer;

        ObserverWrapper(Observer observer) {
            this.observer = observer;
        }

        /** Tells the observer those of the named tables that it watches, if any. */
        public void notifyByTableNames(String[] tables) {
            // A set, so a table named twice in the input is reported once.
            Set<String> invalidated = new HashSet<>();
            for (String table : tables) {
                for (String watched : observer.tables) {
                    // Names compare ignoring case; the observer receives its own spelling of each
                    // name.
                    if (watched.equalsIgnoreCase(table)) {
                        invalidated.add(watched);
                    }
                }
            }
            // An observer none of whose tables changed is not called.
            if (!invalidated.isEmpty()) {
                observer.onInvalidated(invalidated);
            }
        }
    }
}
