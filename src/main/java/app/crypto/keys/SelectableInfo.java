package app.crypto.keys;

/** One selectable text with the raw offsets of the two selection handles. */
public final class SelectableInfo {
    public final String text;
    public final int rawStartOffset;
    public final int rawEndOffset;

    public SelectableInfo(String text, int rawStartOffset, int rawEndOffset) {
        this.text = text;
        this.rawStartOffset = rawStartOffset;
        this.rawEndOffset = rawEndOffset;
    }

    /**
     * Any offset is accepted. It is not checked against the text length or the raw offsets.
     */
    public Selection.AnchorInfo anchorAt(int offset) {
        return new Selection.AnchorInfo(offset);
    }
}
