package y9;

import java.util.Objects;

import persistence.SqlEventStore;

/** The event store's SQLite helpers. */
public final class r {
    private r() {
    }

    public interface a_2 extends SqlEventStore.Function {
    }

    /** One key and value of an event's metadata. */
    public static final class b_2 {
        public final String key;
        public final String value;

        public b_2(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof b_2 && Objects.equals(key, ((b_2) other).key) && Objects.equals(value, ((b_2) other).value);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key, value);
        }
    }
}
