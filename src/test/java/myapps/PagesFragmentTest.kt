package myapps

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.welvotix.android.network.APIData
import app.welvotix.android.network.response.Content
import app.welvotix.android.network.response.ContentText
import app.welvotix.android.network.response.ContentValue
import app.welvotix.android.network.response.GetAllPagesResponseList
import app.welvotix.android.Tidy
import app.welvotix.android.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PagesFragmentTest {
    @get:Rule
    val tidy = Tidy()


    @Test
    fun aPageShowsItsBlocksInPositionOrderAndATrueResultReloadsThem() {
        // Blocks are given out of order (3, 1, 2); the list must show them sorted by position.
        val blocks = arrayListOf(
            Content(3, "paragraph", ContentValue(paragraph = ContentText("Welvotix News reports from twelve cities."))),
            Content(1, "title", ContentValue(title = ContentText("About us"))),
            Content(2, "heading", ContentValue(heading = ContentText("Who we are")))
        )
        // Resets the singleton so pages stored by earlier tests are not seen.
        APIData.instance = null
        APIData.getInstance().pages["about"] = GetAllPagesResponseList(title = "About us", content = blocks)
        val host = tidy.start(FragmentActivity::class.java)
        val fragment = PagesFragment().apply { arguments = Bundle().apply { putString("pageId", "about") } }
        // commitNow creates the view and binding before the next line reads them.
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        val recycler = fragment.binding.recycler
        // Every row is expected to be a TextView; the cast throws otherwise.
        fun shown() = (0 until recycler.childCount).map { (recycler.getChildAt(it) as TextView).text.toString() }

        waitUntil { shown() == listOf("About us", "Who we are", "Welvotix News reports from twelve cities.") }

        // Inserted at index 0 but with position 4, so after a reload it must appear last.
        blocks.add(0, Content(4, "code", ContentValue(code = ContentText("<b>Map</b>"))))
        val forwarded = ArrayList<Boolean>()
        ResultCallback(fragment) { forwarded.add(it) }.invoke(false)
        // A false result must not reload: after 200 ms of idling the list is unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        assertEquals(listOf("About us", "Who we are", "Welvotix News reports from twelve cities."), shown())

        ResultCallback(fragment) { forwarded.add(it) }.invoke(true)
        waitUntil { shown() == listOf("About us", "Who we are", "Welvotix News reports from twelve cities.", "<b>Map</b>") }
        // Both results are forwarded in order, whether or not they trigger a reload.
        assertEquals(listOf(false, true), forwarded)
    }
}
