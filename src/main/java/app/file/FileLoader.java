package app.file;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public final class FileLoader implements ResourceDecoder
{
  /**
   * Accepts every model. The cast throws ClassCastException when the model is not a File.
   */
  @Override
  public boolean handles( final Object model, final Options options )
  {
    File file = ( File ) model;
    return true;
  }

  @Override
  public Resource decode( final Object model, final int width, final int height, final Options options )
  {
    // No decoding happens here; width, height and options are ignored and the File is wrapped as
    // is.
    File file = ( File ) model;
    return new FileResource( file );
  }
}
