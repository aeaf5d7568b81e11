package app.engine;

import com.bumptech.glide.load.engine.Resource;

/**
 * A decoded resource as Glide holds it.
 */
public interface LoadedResource<Z> extends Resource<Z>
{
}
