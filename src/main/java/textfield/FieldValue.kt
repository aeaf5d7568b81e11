package textfield

import app.textdata.AnnotatedText

/**
 * The text of a text field and its selection, packed as [textlayout.TextRanges] reads it.
 */
class FieldValue(@JvmField val annotatedText: AnnotatedText, @JvmField val selection: Long)
