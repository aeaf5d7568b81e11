package idlisteners;

/** Told when the installation id changes. */
public interface IdChangeListener {
    /**
     * The new id is not passed in; a listener has to read it itself.
     */
    void onIdChanged();
}
