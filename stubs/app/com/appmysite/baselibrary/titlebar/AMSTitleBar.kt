/*
 * Stand-in for AMSTitleBar of the app maker's base library (com.appmysite.baselibrary), which no
 * registry serves: a title bar with a left button, a heading, an icon, right buttons and a search
 * field, with only the members that the app's files use. Its search field, clear button and icon
 * are run by the app's own app/titlebar classes.
 */
package com.appmysite.baselibrary.titlebar

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.titlebar.HintSetter
import app.titlebar.SearchEditorActionListener
import app.titlebar.SearchTextWatcher
import app.titlebar.TitleBarEnabledObserver
import app.titlebar.TitleBarListener
import app.titlebar.TitleBarVisibilityObserver
import app.welvotix.android.R

class AMSTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    enum class LeftButton { MENU, BACK, CLOSE, NONE }

    enum class RightButton { SEARCH, BOOK, SIGN_IN, CLEAR, NONE }

    typealias Item = LeftButton
    typealias ButtonType = LeftButton
    typealias Action = RightButton

    @JvmField
    var titleBarListener: TitleBarListener? = null

    val listener: TitleBarListener?
        get() = titleBarListener

    @JvmField
    var searchField: EditText? = null

    @JvmField
    var clearView: View? = null

    @JvmField
    var iconContainer: View? = null

    @JvmField
    var iconView: ImageView? = null

    @JvmField
    var rightButtonText: TextView? = null

    var viewModel: AMSTitleBarViewModel? = null
        private set

    private var leftButton = LeftButton.NONE
    private val leftView = button(0, "")
    private val heading = TextView(context)
    private val searchRow = LinearLayout(context)
    private val searchView = button(androidx.appcompat.R.drawable.abc_ic_search_api_material, "Search")
    private val bookView = button(R.drawable.nc_bookmark_unselect, "Bookmarks")
    private val textButton = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = dp(56)
        leftView.visibility = GONE
        leftView.setOnClickListener { titleBarListener?.onItemSelected(leftButton) }
        addView(leftView)

        heading.textSize = 18f
        heading.setPadding(dp(16), 0, dp(16), 0)
        heading.setSingleLine()
        addView(heading, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))

        val icon = ImageView(context)
        icon.setImageResource(R.mipmap.ic_launcher_main)
        iconView = icon
        iconContainer = FrameLayout(context).apply {
            visibility = GONE
            addView(icon, FrameLayout.LayoutParams(dp(32), dp(32)))
        }
        addView(iconContainer)

        val field = EditText(context)
        field.setSingleLine()
        field.inputType = InputType.TYPE_CLASS_TEXT
        field.imeOptions = EditorInfo.IME_ACTION_SEARCH
        field.addTextChangedListener(SearchTextWatcher(this))
        field.setOnEditorActionListener(SearchEditorActionListener(this))
        searchField = field
        val clear = button(androidx.appcompat.R.drawable.abc_ic_clear_material, "Clear search")
        clear.setOnClickListener { closeSearch() }
        clearView = clear
        searchRow.gravity = Gravity.CENTER_VERTICAL
        searchRow.visibility = GONE
        searchRow.addView(field, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        searchRow.addView(clear)
        addView(searchRow, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))

        searchView.setOnClickListener {
            openSearch()
            titleBarListener?.onActionClicked(RightButton.SEARCH)
        }
        bookView.setOnClickListener { titleBarListener?.onActionClicked(RightButton.BOOK) }
        textButton.setPadding(dp(12), 0, dp(16), 0)
        textButton.setOnClickListener {
            titleBarListener?.onActionClicked(if (textButton.text.toString() == "Sign in") RightButton.SIGN_IN else RightButton.CLEAR)
        }
        rightButtonText = textButton
        for (view in listOf(searchView, bookView, textButton)) {
            view.visibility = GONE
            addView(view)
        }
    }

    fun setTitleBarListener(listener: TitleBarListener?) {
        titleBarListener = listener
    }

    fun setTitleBarHeading(text: String) {
        heading.text = text
    }

    fun setTitleBarStaticHeading(text: String) {
        heading.text = text
    }

    fun getTitleBarHeading(): String = heading.text.toString()

    /**
     * Shows or hides the whole bar.
     */
    fun setTitleVisibility(visibility: Int) {
        this.visibility = visibility
    }

    fun setLeftButton(button: LeftButton) {
        leftButton = button
        when (button) {
            LeftButton.MENU -> leftView.show(androidx.appcompat.R.drawable.abc_ic_menu_overflow_material, "Menu")
            LeftButton.BACK -> leftView.show(androidx.appcompat.R.drawable.abc_ic_ab_back_material, "Back")
            LeftButton.CLOSE -> leftView.show(androidx.appcompat.R.drawable.abc_ic_clear_material, "Close")
            LeftButton.NONE -> leftView.visibility = GONE
        }
    }

    fun setRightButton(button: RightButton) {
        setRightButton(listOf(button))
    }

    fun setRightButton(buttons: List<RightButton>) {
        searchView.visibility = if (RightButton.SEARCH in buttons) VISIBLE else GONE
        bookView.visibility = if (RightButton.BOOK in buttons) VISIBLE else GONE
        textButton.text = when {
            RightButton.SIGN_IN in buttons -> "Sign in"
            RightButton.CLEAR in buttons -> "Clear"
            else -> ""
        }
        textButton.visibility = if (textButton.text.isEmpty()) GONE else VISIBLE
    }

    /**
     * Replaces the heading with the search field; its text goes to the listener's
     * onTextSubmitted.
     */
    fun openSearch() {
        HintSetter(this)("Search")
        heading.visibility = GONE
        searchRow.visibility = VISIBLE
        searchField?.requestFocus()
    }

    /**
     * Clears and hides the search field, then tells the listener.
     */
    fun closeSearch() {
        searchField?.text?.clear()
        searchRow.visibility = GONE
        heading.visibility = VISIBLE
        titleBarListener?.onHidden()
    }

    /**
     * Lets the model's states drive the bar's icon for as long as the owner lives.
     */
    fun setViewModel(owner: LifecycleOwner, model: AMSTitleBarViewModel) {
        viewModel = model
        model.isIconEnabled.observe(owner, TitleBarEnabledObserver(this))
        model.isIconHidden.observe(owner, TitleBarVisibilityObserver(this))
    }

    private fun button(icon: Int, description: String) = ImageView(context).apply {
        if (icon != 0) setImageResource(icon)
        contentDescription = description
        setPadding(dp(12), dp(12), dp(12), dp(12))
    }

    private fun ImageView.show(icon: Int, description: String) {
        setImageResource(icon)
        contentDescription = description
        visibility = VISIBLE
    }

    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()
}
