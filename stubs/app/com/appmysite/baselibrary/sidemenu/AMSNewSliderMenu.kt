/*
 * Stand-in for AMSNewSliderMenu of the app maker's base library (com.appmysite.baselibrary), which
 * no registry serves: a side menu that slides over the screen with a list of entries; its host
 * opens and closes it through the controller. Only the members that the app's files use.
 */
package com.appmysite.baselibrary.sidemenu

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class AMSNewSliderMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface SideMenuController {
        fun closeMenu()
        fun onMenuItemSelected(position: Int)
    }

    @JvmField
    var sideMenuController: SideMenuController? = null

    private val panel = LinearLayout(context)
    private val entries = LinearLayout(context)

    init {
        visibility = GONE
        setBackgroundColor(Color.argb(102, 0, 0, 0))
        val density = resources.displayMetrics.density
        panel.orientation = LinearLayout.VERTICAL
        panel.setBackgroundColor(Color.WHITE)
        panel.isClickable = true
        val pad = (12 * density).toInt()
        panel.addView(ImageView(context).apply {
            setImageResource(androidx.appcompat.R.drawable.abc_ic_clear_material)
            contentDescription = "Close menu"
            setPadding(pad, pad, pad, pad)
            setOnClickListener { sideMenuController?.closeMenu() }
        }, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        entries.orientation = LinearLayout.VERTICAL
        panel.addView(entries)
        addView(panel, LayoutParams((280 * density).toInt(), LayoutParams.MATCH_PARENT, Gravity.START))
    }

    val isOpen: Boolean
        get() = visibility == VISIBLE

    fun setMenuItems(titles: List<String>) {
        entries.removeAllViews()
        val pad = (16 * resources.displayMetrics.density).toInt()
        titles.forEachIndexed { position, title ->
            entries.addView(TextView(context).apply {
                text = title
                textSize = 16f
                setPadding(pad, pad, pad, pad)
                setOnClickListener { sideMenuController?.onMenuItemSelected(position) }
            })
        }
    }

    fun open() {
        visibility = VISIBLE
    }

    fun close() {
        visibility = GONE
    }
}
