package myapps

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import app.pages.detail.TagItem
import databinding.PostTagsComposeBinding
import app.welvotix.android.LaunchedApp
import app.welvotix.android.R
import app.welvotix.android.ui.activities.HomeActivity
import app.welvotix.android.waitUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CategoriesAndTagsTest {

    @get:Rule
    val app = LaunchedApp()

    /** From the launcher to home, then the bottom item with this name. */
    private fun open(item: String): HomeActivity {
        // home is lateinit and is set here before any helper reads it.
        home = app.home()
        val bottomMenu = home.requireViewById<BottomNavigationView>(R.id.bottom_menu)
        // Selects the item by title rather than by position. first throws if no item has this
        // title.
        bottomMenu.selectedItemId = (0 until bottomMenu.menu.size()).map { bottomMenu.menu.getItem(it) }.first { it.title == item }.itemId
        // Runs main-looper work due within 100 ms of simulated time, so the screen switch takes
        // effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return home
    }

    private lateinit var home: HomeActivity

    /** The semantics nodes of every Compose view that the home shows. */
    private fun nodes(): List<SemanticsNode> {
        val found = ArrayList<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            found.add(node)
            node.children.forEach { walk(it) }
        }
        fun views(view: View) {
            // Only shown Compose roots count, so screens kept but hidden add no texts.
            if (view is ViewRootForTest && view.isShown) walk(view.semanticsOwner.unmergedRootSemanticsNode)
            // Recurses through every ViewGroup, so Compose views at any depth are found.
            if (view is ViewGroup) for (i in 0 until view.childCount) views(view.getChildAt(i))
        }
        views(home.window.decorView)
        return found
    }

    /**
     * A node without Text yields an empty list and adds nothing to the flatMap.
     */
    private fun SemanticsNode.texts() = config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }

    private fun texts(): Set<String> = nodes().flatMap { it.texts() }.toSet()

    private fun shown(text: String) = waitUntil { text in texts() }

    private fun tap(node: SemanticsNode) {
        // Invokes the click action directly, so the node need not be on screen or hit-testable.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun tap(text: String) {
        shown(text)
        tap(nodes().first { text in it.texts() })
    }

    /** The arrow of the first category that has children. */
    private fun tapArrow() = tap(nodes().first { it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } == listOf("") })

    private fun screen(home: HomeActivity) = home.supportFragmentManager.findFragmentById(R.id.home_container)!!

    /** Types into the search that the shown screen's title bar opened, and submits it. */
    private fun search(home: HomeActivity, text: String) {
        val found = ArrayList<View>()
        // The search button is matched by its content description. After the click the cast throws
        // unless a SearchFragment is shown.
        screen(home).requireView().findViewsWithText(found, "Search", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        found.first { it.isShown }.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val field = (screen(home) as SearchFragment).binding.titleBar.searchField!!
        field.setText(text)
        // Submits the query as the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test
    fun categoriesShowTheTopLevelTheArrowOpensTheChildrenAndACategoryItsPosts() {
        val home = open("Categories")

        shown("Technology")
        assertTrue(texts().containsAll(listOf("World", "Technology")))
        // Child categories stay hidden until their parent's arrow is tapped.
        assertTrue("Phones" !in texts())

        tapArrow()
        tap("Phones")

        waitUntil { screen(home) is PostListFragment }
        val posts = screen(home) as PostListFragment
        // The post list receives the category id as a one-element string list.
        assertEquals(arrayListOf("8"), posts.requireArguments().getStringArrayList("categoryId"))
        shown("A phone that folds twice")
        assertTrue("Rivers rise after a week of rain" !in texts())
    }

    @Test
    fun theTreeHangsEachCategoryUnderItsParentAndLeavesOutThoseWithAnUnknownParent() {
        val categories = app.server.content.getAsJsonArray("categories")
        // Parent "99" matches no category, so Orphans must not appear anywhere in the tree.
        categories.add(JsonParser.parseString("""{"id": "40", "name": "Orphans", "parent": "99", "level": 1}"""))
        categories.add(JsonParser.parseString("""{"id": "41", "name": "Tablets", "parent": "7", "level": 1}"""))
        open("Categories")

        shown("Technology")
        // Neither added category is top-level.
        assertTrue("Orphans" !in texts() && "Tablets" !in texts())
        tapArrow()

        shown("Tablets")
        assertTrue(texts().containsAll(listOf("Phones", "Tablets")))
        assertTrue("Orphans" !in texts() && "World" !in texts())
        tapArrow()
        shown("Foldables")
    }

    @Test
    fun searchFromTheCategoriesFindsCategoriesByName() {
        val home = open("Categories")
        shown("Technology")

        // An upper-case query still finds "Phones", a nested category, so matching ignores case
        // and depth.
        search(home, "PHO")

        waitUntil { screen(home) is CategoryListFragment && screen(home).arguments?.getString("searchValue") == "PHO" }
        shown("Phones")
        assertTrue("Technology" !in texts() && "World" !in texts())
    }

    @Test
    fun tagsArePagedAndATagOpensItsPosts() {
        val home = open("Tags")

        val tags = ((screen(home) as PostTagsFragment).binding as PostTagsComposeBinding).custAllTagsView
        // Waits on the paging snapshot rather than on rendered texts.
        waitUntil { tags.pagingItems?.itemSnapshotList?.items?.map { it.name } == listOf("Climate", "Elections", "Gadgets", "Science") }
        // Calls the tag listener directly with an item built here, with only its id and title set.
        tags.listener!!.onTagClick(TagItem().apply { id = "23"; title = "Gadgets" })

        waitUntil { screen(home) is TagPostsFragment }
        shown("Batteries that charge in minutes")
        assertTrue("Voters head to the polls" !in texts())
    }

    @Test
    fun tagsAsOneListWhenTheSettingsSaySoAndSearchFindsThem() {
        // Must run before open, so the app reads the changed layout when it starts.
        app.server.apps[0].asJsonObject["settings"].asJsonObject["tagsSettings"].asJsonObject.addProperty("layout", "layout-2")
        val home = open("Tags")

        shown("Science")
        assertTrue(texts().containsAll(listOf("Climate", "Elections", "Gadgets")))

        search(home, "sci")

        // In this layout the search stays on the tags screen and passes the query as an argument.
        waitUntil { screen(home) is PostTagsFragment && screen(home).arguments?.getString("searchValue") == "sci" }
        shown("Science")
        // Lower-case "sci" must find "Science" and leave out the other tags.
        assertTrue("Climate" !in texts() && "Gadgets" !in texts())
    }
}
