/*
 * Part of the stand-in for the app maker's base library (com.appmysite.baselibrary), which no
 * registry serves: the loader and the message box with its "Try again" button that the category
 * and tag lists lay over their content.
 */
package com.appmysite.baselibrary.tagsCat

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.FrameLayout.LayoutParams
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

internal class AMSListStatus(parent: FrameLayout, onRetry: () -> Unit) {

    private val loader = ProgressBar(parent.context)
    private val messageBox = LinearLayout(parent.context)
    private val icon = ImageView(parent.context)
    private val message = TextView(parent.context)
    private val retry = TextView(parent.context)

    init {
        messageBox.orientation = LinearLayout.VERTICAL
        messageBox.gravity = Gravity.CENTER
        message.gravity = Gravity.CENTER
        retry.text = "Try again"
        retry.setPadding(32, 24, 32, 24)
        retry.setOnClickListener {
            messageBox.visibility = View.GONE
            onRetry()
        }
        icon.visibility = View.GONE
        messageBox.addView(icon)
        messageBox.addView(message)
        messageBox.addView(retry)
        messageBox.visibility = View.GONE
        parent.addView(messageBox, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        loader.visibility = View.GONE
        parent.addView(loader, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun showLoader() {
        messageBox.visibility = View.GONE
        loader.visibility = View.VISIBLE
    }

    fun hideLoader() {
        loader.visibility = View.GONE
    }

    fun hideMessage() {
        messageBox.visibility = View.GONE
    }

    fun showMessage(text: String, iconRes: Int = 0, showRetry: Boolean = true) {
        icon.visibility = if (iconRes == 0) View.GONE else View.VISIBLE
        if (iconRes != 0) icon.setImageResource(iconRes)
        message.text = text
        retry.visibility = if (showRetry) View.VISIBLE else View.GONE
        messageBox.visibility = View.VISIBLE
    }
}
