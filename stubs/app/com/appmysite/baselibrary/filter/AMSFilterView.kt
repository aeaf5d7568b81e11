/*
 * Stand-in for the filter view of the app maker's base library (com.appmysite.baselibrary), which
 * no registry serves: each attribute's label with a check box per value, and the reset and apply
 * buttons, with only the members that the app's files use.
 */
package com.appmysite.baselibrary.filter

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import filter.FilterChangeListener
import filter.FilterItem

class AMSFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var items: MutableList<FilterItem> = ArrayList()

    private var listener: FilterChangeListener? = null

    init {
        orientation = VERTICAL
    }

    fun setFilterListener(listener: FilterChangeListener) {
        this.listener = listener
    }

    /** Shows the items as they are now. */
    fun refresh() {
        removeAllViews()
        for (parent in items) {
            addView(TextView(context).apply { text = parent.label })
            for (child in parent.children.orEmpty()) {
                addView(CheckBox(context).apply {
                    text = child.label
                    isChecked = child.selected
                    setOnCheckedChangeListener { _, checked -> child.selected = checked }
                })
            }
        }
        val buttons = LinearLayout(context)
        buttons.addView(Button(context).apply {
            text = "Reset"
            setOnClickListener { listener?.resetFilter() }
        })
        buttons.addView(Button(context).apply {
            text = "Apply"
            setOnClickListener { listener?.onAttributesSelected(items) }
        })
        addView(buttons)
    }
}
