package app.map.handlers;

/** A function of one double, such as a colour space transfer function. */
public interface h {
    /**
     * Takes and returns a double. No range is enforced here.
     */
    double f(double value);
}
