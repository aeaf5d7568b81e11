package rd;

/** A node of a composed map. */
public interface b0_2 {
}
