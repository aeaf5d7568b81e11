package app.load;

/**
 * Options handed to a {@link Decoder}.
 */
public final class DecodeOptions
{
}
