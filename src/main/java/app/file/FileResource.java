package app.file;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

import java.io.File;

public final class FileResource implements Resource
{
  public final Object file;

  @Override
  public Class<File> getResourceClass()
  {
    // Taken from the stored object at run time, so a File subclass reports that subclass.
    return ( Class<File> ) this.file.getClass();
  }

  public FileResource( final File file )
  {
    Preconditions.checkNotNull( file );
    this.file = file;
  }

  @Override
  public Object get()
  {
    return this.file;
  }

  @Override
  public int getSize()
  {
    // Always 1, whatever the length of the file.
    return 1;
  }

  @Override
  public void recycle()
  {
    // Nothing to release.
  }
}
