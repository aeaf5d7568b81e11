package app.file;

import java.io.File;

import app.load.DecodeOptions;
import app.load.Decoder;

import app.engine.LoadedResource;

public final class FileLoader implements Decoder
{
  /**
   * Accepts every model. The cast throws ClassCastException when the model is not a File.
   */
  @Override
  public boolean handles( final Object model, final DecodeOptions options )
  {
    File file = ( File ) model;
    return true;
  }

  @Override
  public LoadedResource buildLoadData( final Object model, final int width, final int height, final DecodeOptions options )
  {
    // No decoding happens here; width, height and options are ignored and the File is wrapped as
    // is.
    File file = ( File ) model;
    return new FileResource( file );
  }
}
