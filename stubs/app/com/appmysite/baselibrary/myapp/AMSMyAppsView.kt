/*
 * Stand-in for AMSMyAppsView of the app maker's base library (com.appmysite.baselibrary), which no
 * registry serves: the admin's apps in a list or a grid of names, a search field, and buttons to
 * clear the search, switch list and grid, open the website, log out and close; only the members
 * that the app's files use.
 */
package com.appmysite.baselibrary.myapp

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class AMSMyAppsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var listener: AMSMyAppsListener? = null

    val mainListAdapter = AppsAdapter()
    val mainGridAdapter = AppsAdapter()

    private val searchField = EditText(context)
    private val layoutButton = button("Grid") { switchLayout() }
    private val appList = RecyclerView(context)

    init {
        orientation = VERTICAL
        searchField.hint = "Search apps"
        searchField.setSingleLine()
        searchField.imeOptions = EditorInfo.IME_ACTION_SEARCH
        searchField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                listener?.onSearchTextChanged(searchField.text.toString())
                shownAdapter().refresh()
            }
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        val buttons = LinearLayout(context)
        buttons.addView(button("Clear") {
            searchField.setText("")
            listener?.onSearchCleared()
            shownAdapter().refresh()
        })
        buttons.addView(layoutButton)
        buttons.addView(button("Website") { listener?.openWebsite() })
        buttons.addView(button("Log out") { listener?.refresh() })
        buttons.addView(button("Close") { listener?.initializeAndOpenMain() })
        appList.layoutManager = LinearLayoutManager(context)
        appList.adapter = mainListAdapter
        addView(searchField)
        addView(buttons)
        addView(appList, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    fun setListener(listener: AMSMyAppsListener) {
        this.listener = listener
    }

    private fun shownAdapter(): AppsAdapter = appList.adapter as AppsAdapter

    private fun switchLayout() {
        if (appList.adapter === mainListAdapter) {
            listener?.fetchIfConnected()
            appList.layoutManager = GridLayoutManager(context, 2)
            appList.adapter = mainGridAdapter
            layoutButton.text = "List"
        } else {
            appList.layoutManager = LinearLayoutManager(context)
            appList.adapter = mainListAdapter
            layoutButton.text = "Grid"
        }
    }

    private fun button(text: String, onClick: () -> Unit) = Button(context).apply {
        this.text = text
        setOnClickListener { onClick() }
    }

    inner class AppsAdapter : PagingDataAdapter<Any, RecyclerView.ViewHolder>(SameApp) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 32, 32, 32) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = getItem(position) as? AMSMyAppItem
            (holder.itemView as TextView).text = item?.appName
            holder.itemView.setOnClickListener { item?.let { listener?.onAppItemClick(it) } }
        }
    }

    private object SameApp : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
            (oldItem as? AMSMyAppItem)?.clientId == (newItem as? AMSMyAppItem)?.clientId

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean =
            (oldItem as? AMSMyAppItem)?.appName == (newItem as? AMSMyAppItem)?.appName
    }
}
