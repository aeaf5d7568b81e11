package app.dispatch;

/**
 * Holds a click count and the listener that gets single or multiple clicks.
 */
public final class ClickDetector {
    public int clickCount;
    public ClickListener listener;

    public ClickDetector(ClickListener listener) {
        this.listener = listener;
    }
}
