package app.text;

import app.textdata.AnnotatedText;

/**
 * A transformed text and the offset mapping back to the original.
 */
public final class TransformedText
{
    public final AnnotatedText text;
    public final OffsetMapping offsetMapping;

    public TransformedText( final AnnotatedText text, final OffsetMapping offsetMapping )
    {
        this.text = text;
        this.offsetMapping = offsetMapping;
    }
}
