package myapps

import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import api.PagesResult

/**
 * The account screens' view: a column of headings, fields and buttons, each tagged with the string
 * that labels it, and a progress bar while a request runs.
 */
class AccountForm(private val context: Context) : ViewBinding {

    /**
     * The padding is in pixels, not dp, so it looks smaller on denser screens.
     */
    private val column = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(48, 48, 48, 48)
    }
    /**
     * The whole column scrolls as one, so a form taller than the screen can still be reached.
     */
    private val rootView = ScrollView(context).apply { addView(column) }

    val progressBar = ProgressBar(context).apply { visibility = View.GONE }

    init {
        // Added before any other view, so the progress bar always sits at the top of the form.
        column.addView(progressBar)
    }

    override fun getRoot(): View = rootView

    fun text(value: String): TextView =
        TextView(context).apply { text = value }.also { column.addView(it) }

    fun field(@StringRes hint: Int, inputType: Int = InputType.TYPE_CLASS_TEXT, value: String = ""): EditText =
        EditText(context).apply {
            // The string resource id is kept as the tag, so a field can be found by its label.
            tag = hint
            setHint(hint)
            this.inputType = inputType
            setText(value)
        }.also { column.addView(it) }

    fun button(@StringRes label: Int, onClick: () -> Unit): Button =
        Button(context).apply {
            tag = label
            setText(label)
            setOnClickListener { onClick() }
        }.also { column.addView(it) }

    fun busy(running: Boolean) {
        progressBar.visibility = if (running) View.VISIBLE else View.GONE
    }
}

/**
 * A text field with the password variation, so the characters typed are masked.
 */
const val PASSWORD_INPUT = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

/**
 * Shows the screen in this one's place; back returns here.
 */
fun Fragment.openScreen(fragment: Fragment) {
    parentFragmentManager.beginTransaction().replace(id, fragment).addToBackStack(null).commit()
}

/**
 * Tells the user what the server said when a request failed; true when it failed.
 */
fun Fragment.showError(result: PagesResult<*>): Boolean {
    // Any result that is not an error, success or otherwise, returns false and shows no toast.
    if (result !is PagesResult.TagsResultError) return false
    // A missing error body shows an empty toast; the toast still appears.
    Toast.makeText(requireContext(), result.errorBody?.message ?: "", Toast.LENGTH_SHORT).show()
    return true
}
