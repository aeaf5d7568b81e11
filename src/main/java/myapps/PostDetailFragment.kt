package myapps

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import api.ApiService
import api.DataProvider
import api.PagesResult
import app.posts.query.SplashRepository
import app.ui.shared.ThemeColors
import app.viewmodel.splash.PostDetailsFetcher
import app.viewmodel.splash.SplashViewModel
import app.welvotix.android.R
import app.welvotix.android.network.response.GetAllPagesResponseList
import app.welvotix.android.ui.activities.GalleryActivity
import base.BaseFragment
import base.BasePresenter
import coil.compose.rememberAsyncImagePainter
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import config.AppConstants
import databinding.FragmentPostDetailBinding
import kotlinx.coroutines.launch
import ui.preview.PlaceholderComposables

/**
 * One post, fetched by its "slug": the image, title, date and content, with its bookmark. A tap on
 * the image opens it in the gallery.
 */
class PostDetailFragment : BaseFragment<SplashViewModel, FragmentPostDetailBinding>() {

    override fun getViewModelClass(): Class<SplashViewModel> = SplashViewModel::class.java

    override fun createPresenter(): BasePresenter =
        SplashRepository(DataProvider.get() as ApiService, database, secondaryApiService)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPostDetailBinding =
        FragmentPostDetailBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Refreshes the token before the fetch and the bookmark calls use it.
        TokenRefreshCoroutine(this).refreshToken()
        binding.titleBar.setTitleBarHeading(arguments?.getString("postTitle") ?: "")
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.titleBar.setTitleBarListener(app.appearance.TitleBarCallbacks { item -> handleTitleBarItem(item, this) })
        // A placeholder shows until the first result arrives.
        binding.content.setContent { PlaceholderComposables.columnContent() }
        viewModel.postResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is PagesResult.TagsResultSuccess -> binding.content.setContent { PostContent(result.data) }
                is PagesResult.TagsResultError -> binding.content.setContent {
                    Text("Couldn't load the post", modifier = Modifier.padding(16.dp))
                }
            }
        }
        // Fetches only when there is no result yet. When the view is rebuilt, the observer above
        // gets the held result again, so no second request is sent.
        if (viewModel.postResult.value == null) {
            viewLifecycleOwner.lifecycleScope.launch {
                // A missing "slug" argument fetches with an empty slug.
                PostDetailsFetcher(viewModel, arguments?.getString("slug") ?: "", AppConstants.masterToken).fetch()
            }
        }
    }

    @androidx.compose.runtime.Composable
    private fun PostContent(post: GetAllPagesResponseList) {
        // Starts bookmarked when the server says 1 or when the list passed "bookmarked". remember
        // keeps local taps across recompositions.
        var bookmarked by remember { mutableStateOf(post.isBookmarked == 1 || arguments?.getBoolean("bookmarked") == true) }
        val bookmarks = remember { PostBookmarks(this, viewModel) }
        Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
            post.featuredMedia?.sourceFile?.let { url ->
                Image(
                    painter = rememberAsyncImagePainter(url, error = painterResource(ThemeColors.getPlaceholderIcon())),
                    contentDescription = post.title,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f).clickable {
                        // The gallery gets a list of just this image, opened at position 0.
                        startActivity(Intent(requireContext(), GalleryActivity::class.java)
                            .putStringArrayListExtra("imageList", arrayListOf(url))
                            .putExtra("viewPosition", 0))
                    }
                )
            }
            Text(post.title ?: "", fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 12.dp))
            // Uses the published time, or the creation time when it is missing. It keeps the first
            // ten characters, which for a timestamp of the form yyyy-MM-ddTHH:mm:ss is the day
            // alone.
            Text((post.publishedAt ?: post.createdAt)?.take(10) ?: "", fontSize = 12.sp)
            Image(
                painter = painterResource(if (bookmarked) R.drawable.nc_bookmark_select else R.drawable.nc_bookmark_unselect),
                contentDescription = if (bookmarked) "Bookmarked" else "Bookmark",
                modifier = Modifier.padding(vertical = 8.dp).size(16.dp, 20.dp).clickable {
                    // Logged out, a tap asks for the login and leaves the icon as it is.
                    if (!requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false)) {
                        bookmarks.askToLogIn()
                        return@clickable
                    }
                    // The icon flips before the request; the callback flips it back when the
                    // change is refused.
                    bookmarked = !bookmarked
                    // A post without an id is sent with an empty id.
                    bookmarks.toggle(bookmarked, post.id ?: "") { success -> if (!success) bookmarked = !bookmarked }
                }
            )
            // Ordered by position, with a missing position counting as 0.
            for (block in post.content.sortedBy { it.position ?: 0 }) {
                val value = block.value ?: continue
                // Shows the first of heading, title, paragraph and code that is present. Blocks
                // without a value or text are skipped.
                val text = (value.heading ?: value.title ?: value.paragraph ?: value.code)?.text ?: continue
                Text(text, modifier = Modifier.padding(top = 8.dp))
            }
        }
    }
}
