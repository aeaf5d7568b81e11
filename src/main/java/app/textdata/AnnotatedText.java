package app.textdata;

/**
 * A text with its annotations.
 */
public final class AnnotatedText
{
    /**
     * Final and set once, so the text never changes after construction.
     */
    public final String text;

    public AnnotatedText( final String text )
    {
        this.text = text;
    }
}
