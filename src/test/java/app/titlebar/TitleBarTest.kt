package app.titlebar

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.test.core.app.ApplicationProvider
import app.appearance.TitleBarCallbacks
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TitleBarTest {

    private val bar = AMSTitleBar(ApplicationProvider.getApplicationContext())

    /**
     * Buttons are found by content description. single() fails the test if no view or more than
     * one view matches.
     */
    private fun tap(description: String) {
        val found = ArrayList<View>()
        bar.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        found.single().performClick()
    }

    @Test
    fun theListenerGetsTheButtonTheUserTaps() {
        var selected: AMSTitleBar.Item? = null
        bar.setTitleBarListener(TitleBarCallbacks { selected = it })

        bar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        tap("Back")

        assertEquals(AMSTitleBar.LeftButton.BACK, selected)
    }

    @Test
    fun searchSubmitsOnlyTypedTextAndTheClearButtonFollowsTheText() {
        val submitted = ArrayList<String>()
        var hidden = 0
        bar.setTitleBarListener(object : TitleBarListener {
            override fun onBackClicked() {}
            override fun onItemSelected(item: AMSTitleBar.Item?) {}
            override fun onTextSubmitted(textValue: String) { submitted.add(textValue) }
            override fun onActionClicked(action: AMSTitleBar.Action?) {}
            override fun onHidden() { hidden++ }
        })
        bar.setRightButton(AMSTitleBar.RightButton.SEARCH)
        tap("Search")
        val field = bar.searchField!!
        assertEquals("Search", field.hint)

        // Submitting an empty field must not reach the listener.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        field.setText("news")
        // The clear button appears as soon as there is text.
        assertEquals(View.VISIBLE, bar.clearView!!.visibility)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(listOf("news"), submitted)

        bar.clearView!!.performClick()
        assertEquals("", field.text.toString())
        assertEquals(View.GONE, bar.clearView!!.visibility)
        // Clearing empties the field, hides the button and calls onHidden exactly once.
        assertEquals(1, hidden)
    }
}
