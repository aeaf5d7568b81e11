package app.text;

/**
 * Maps cursor offsets between an original and a transformed text.
 */
public interface OffsetMapping
{
    int originalToTransformed( int offset );

    int transformedToOriginal( int offset );

    final class Companion
    {
        public static final OffsetMapping IDENTITY = new OffsetMapping()
        {
            @Override
            public int originalToTransformed( int offset )
            {
                return offset;
            }

            @Override
            public int transformedToOriginal( int offset )
            {
                return offset;
            }
        };

        private Companion()
        {
        }
    }
}
