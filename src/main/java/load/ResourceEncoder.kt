package load

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.gif.GifDrawable
import java.io.File

/** Glide's encoder of a GIF resource, taking the resource as it comes. */
interface ResourceEncoder : com.bumptech.glide.load.ResourceEncoder<GifDrawable> {
    /**
     * data is the Resource wrapper from encode, not the drawable, so implementations must unwrap
     * it themselves.
     */
    fun encodeGifToFile(data: Any?, file: File, options: Options): Boolean

    override fun encode(data: Resource<GifDrawable>, file: File, options: Options) = encodeGifToFile(data, file, options)
}
