package hd;

/** A dependency that may arrive later. */
public interface a_2 {
    /** Told once the dependency is available. */
    interface a_3 {
        void b(b_2 provider);
    }
}
