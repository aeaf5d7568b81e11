package app.text;

import app.textdata.AnnotatedText;

/**
 * Changes how a text field shows its text.
 */
public interface TextTransformation
{
    TransformedText filter( AnnotatedText text );
}
