package app.load;

import app.engine.LoadedResource;

/**
 * Turns a model into a resource.
 */
public interface Decoder
{
  boolean handles( Object model, DecodeOptions options );

  LoadedResource buildLoadData( Object model, int width, int height, DecodeOptions options );
}
