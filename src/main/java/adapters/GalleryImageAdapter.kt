package adapters

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.welvotix.android.network.response.Categories
import callbacks.GalleryAdapterCallback
import com.bumptech.glide.Glide

/**
 * One full-screen page a gallery image, fitted inside the page.
 */
class GalleryImageAdapter(
    private val imageList: List<String>,
    private val context: Context,
    private val callback: GalleryAdapterCallback,
    private val onCategoryClick: (Categories) -> Unit
) : RecyclerView.Adapter<GalleryImageAdapter.ImageHolder>() {

    class ImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val imageView = ImageView(context)
        /**
         * Filling the page both ways with FIT_CENTER shows the whole image, scaled to fit while
         * keeping its aspect ratio.
         */
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        return ImageHolder(imageView)
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        holder.imageView.contentDescription = imageList[position]
        Glide.with(context).load(imageList[position]).into(holder.imageView)
        // The position is read at click time, not bind time, so a moved holder reports its current
        // place; after removal it is RecyclerView.NO_POSITION.
        holder.imageView.setOnClickListener { callback.onImageClicked(holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = imageList.size
}
