/*
 * Stand-in for AMSPostListView of the app maker's base library (com.appmysite.baselibrary), which
 * no registry serves: a list of posts with a list icon and a grid icon that switch its layout.
 * Only the members that the app's files use.
 */
package com.appmysite.baselibrary.custompost

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.welvotix.android.R
import listeners.MenuClickListener
import listeners.ToolbarClickListener

class AMSPostListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface PostController {
        fun onPostListClick()
    }

    @JvmField
    var postController: PostController? = null

    @JvmField
    var isGridView = false

    @JvmField
    var listIcon: ImageView? = ImageView(context)

    @JvmField
    var gridIcon: ImageView? = ImageView(context)

    val postList = RecyclerView(context)

    init {
        orientation = VERTICAL
        val icons = LinearLayout(context)
        listIcon!!.setImageDrawable(getIcon(R.drawable.menu_list))
        gridIcon!!.setImageDrawable(getIcon(R.drawable.menu_grid_select))
        listIcon!!.setOnClickListener(MenuClickListener(this, 1))
        gridIcon!!.setOnClickListener(ToolbarClickListener(this, 1))
        icons.addView(listIcon)
        icons.addView(gridIcon)
        addView(icons)
        addView(postList, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        updateLayout()
    }

    fun getIcon(id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    /** Shows the posts as a list again. */
    fun updatePostList() {
        isGridView = false
        updateLayout()
    }

    fun updateLayout() {
        postList.layoutManager = if (isGridView) GridLayoutManager(context, 2) else LinearLayoutManager(context)
        listIcon?.alpha = if (isGridView) 0.4f else 1f
        gridIcon?.alpha = if (isGridView) 1f else 0.4f
    }
}
