/*
 * Stand-in for AMSWebViewTitleBar of the app maker's base library (com.appmysite.baselibrary), which
 * no registry serves: the title bar of a web view page, with a menu button, a heading and an icon
 * run by the app's own app/titlebar observers; only the members that the app's files use.
 */
package com.appmysite.baselibrary.titlebar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.titlebar.WebViewTitleBarEnabledObserver
import app.titlebar.WebViewTitleBarVisibilityObserver
import app.welvotix.android.R

class AMSWebViewTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * What the web view page hears from its bar.
     */
    interface Listener {
        fun onItemSelected(item: AMSTitleBar.ButtonType?)
        fun onTitleBarHidden()
    }

    @JvmField
    var titleBarListener: Listener? = null

    val listener: Listener?
        get() = titleBarListener

    @JvmField
    var iconContainer: View? = null

    var viewModel: AMSTitleBarViewModel? = null
        private set

    private val heading = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val density = resources.displayMetrics.density
        minimumHeight = (56 * density).toInt()
        val pad = (12 * density).toInt()
        addView(ImageView(context).apply {
            setImageResource(androidx.appcompat.R.drawable.abc_ic_menu_overflow_material)
            contentDescription = "Menu"
            setPadding(pad, pad, pad, pad)
            setOnClickListener { titleBarListener?.onItemSelected(AMSTitleBar.ButtonType.MENU) }
        })
        heading.textSize = 18f
        heading.setSingleLine()
        addView(heading, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        iconContainer = FrameLayout(context).apply {
            visibility = GONE
            addView(ImageView(context).apply { setImageResource(R.mipmap.ic_launcher_main) },
                FrameLayout.LayoutParams((32 * density).toInt(), (32 * density).toInt()))
        }
        addView(iconContainer)
    }

    fun setTitleBarListener(listener: Listener?) {
        titleBarListener = listener
    }

    fun setTitleBarHeading(text: String) {
        heading.text = text
    }

    /**
     * Lets the model's states drive the bar's icon for as long as the owner lives.
     */
    fun setViewModel(owner: LifecycleOwner, model: AMSTitleBarViewModel) {
        viewModel = model
        model.isIconEnabled.observe(owner, WebViewTitleBarEnabledObserver(this))
        model.isIconHidden.observe(owner, WebViewTitleBarVisibilityObserver(this))
    }
}
