package app.crypto.keys;

/** Helpers that the selection rules share. */
public final class SelectionAdjustments {
    private SelectionAdjustments() {
    }

    /** Moves each handle out to the edge of the unit it lies in. */
    public static Selection adjustToBoundaries(SelectionLayout layout, SelectionRule.Boundary boundary) {
        SelectableInfo info = layout.currentInfo;
        boolean crossed = layout.crossStatus() == SelectionLayout.CROSSED;
        int[] startRange = boundary.around(info.text, info.rawStartOffset);
        int[] endRange = boundary.around(info.text, info.rawEndOffset);
        // Crossed handles take the opposite edges, so the selection still widens outwards. In "ab
        // cd" with start 4 and end 1, start goes to 5 and end to 0.
        return new Selection(info.anchorAt(crossed ? startRange[1] : startRange[0]), info.anchorAt(crossed ? endRange[0] : endRange[1]), crossed);
    }

    /** Widens a collapsed selection to one character, backwards at the end of the text. */
    public static Selection ensureNonEmpty(Selection selection, SelectionLayout layout) {
        SelectableInfo info = layout.currentInfo;
        int offset = selection.start.offset;
        // An empty text is returned collapsed, since there is no character to cover.
        if (selection.end.offset != offset || info.text.isEmpty()) {
            return selection;
        }
        if (offset < info.text.length()) {
            return new Selection(selection.start, info.anchorAt(offset + 1), false);
        }
        return new Selection(info.anchorAt(offset - 1), selection.end, false);
    }
}
