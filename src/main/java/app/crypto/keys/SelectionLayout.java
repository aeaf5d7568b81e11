package app.crypto.keys;

/** The selectable text being selected, and how its handles lie. */
public final class SelectionLayout {
    public static final int CROSSED = 1;
    public static final int NOT_CROSSED = 2;
    public static final int COLLAPSED = 3;

    public final SelectableInfo currentInfo;

    public SelectionLayout(SelectableInfo currentInfo) {
        this.currentInfo = currentInfo;
    }

    /**
     * Compares raw offsets only. For example, start 5 and end 2 give CROSSED, and equal offsets
     * give COLLAPSED.
     */
    public int crossStatus() {
        int start = currentInfo.rawStartOffset;
        int end = currentInfo.rawEndOffset;
        return start > end ? CROSSED : start < end ? NOT_CROSSED : COLLAPSED;
    }
}
