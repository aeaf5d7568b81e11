package controls;

/** Holds an on/off state. */
public final class StateHolder {
    /**
     * false until setState is first called.
     */
    private boolean state;

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
