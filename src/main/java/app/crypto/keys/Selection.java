package app.crypto.keys;

/** A text selection: where it starts and ends, and whether the end handle lies before the start. */
public final class Selection {
    public final AnchorInfo start;
    public final AnchorInfo end;
    /**
     * When true, start.offset may exceed end.offset, because each anchor stays with its own
     * handle.
     */
    public final boolean handlesCrossed;

    public Selection(AnchorInfo start, AnchorInfo end, boolean handlesCrossed) {
        this.start = start;
        this.end = end;
        this.handlesCrossed = handlesCrossed;
    }

    public static final class AnchorInfo {
        public final int offset;

        public AnchorInfo(int offset) {
            this.offset = offset;
        }
    }
}
