package app.crypto.keys;

/**
 * Turns the raw handle offsets of a {@link SelectionLayout} into the selection that is shown.
 */
public interface SelectionRule {
    Selection adjust(SelectionLayout layout);

    /** Finds the range of the unit (word, paragraph) around an offset of a text. */
    interface Boundary {
        int[] around(String text, int offset);
    }

    final class Companion {
        private Companion() {
        }

        public static final class WordBoundary implements Boundary {
            public static final WordBoundary INSTANCE = new WordBoundary();

            @Override
            public int[] around(String text, int offset) {
                java.text.BreakIterator words = java.text.BreakIterator.getWordInstance();
                words.setText(text);
                // At or past the end of the text, or inside a word, start moves back to the
                // preceding boundary. An offset on a boundary stays.
                int start = offset >= text.length() || !words.isBoundary(offset) ? words.preceding(Math.min(offset, text.length())) : offset;
                int end = offset >= text.length() ? text.length() : words.following(offset);
                // preceding returns BreakIterator.DONE (-1) when there is no earlier boundary,
                // which max turns into 0.
                return new int[]{Math.max(start, 0), end};
            }
        }

        public static final class ParagraphBoundary implements Boundary {
            public static final ParagraphBoundary INSTANCE = new ParagraphBoundary();

            @Override
            public int[] around(String text, int offset) {
                // Searching from offset - 1 lets a newline just before the offset end the previous
                // paragraph. In "ab\ncd", offset 3 gives the range 3..5.
                int start = offset > 0 ? text.lastIndexOf('\n', offset - 1) + 1 : 0;
                int end = text.indexOf('\n', offset);
                return new int[]{start, end < 0 ? text.length() : end};
            }
        }
    }
}
