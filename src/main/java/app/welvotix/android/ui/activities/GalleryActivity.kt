/*
 * Full-screen image gallery that reads an image list and display options from the launching intent
 * and shows the images in a ViewPager2 through GalleryImageAdapter. The current page is marked
 * either by a row of dot ImageViews or by a Compose tile strip (GalleryScreenContent). The page
 * change callback keeps viewPosition in step with the pager and redraws whichever indicator is in
 * use, and onResume moves the pager back to that position. Pinch gestures reaching the activity
 * scale the whole pager. In dot mode the callback indexes ivArrayDotsPager, which onCreate fills
 * only after registering it.
 */
package app.welvotix.android.ui.activities

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.viewpager2.widget.ViewPager2
import adapters.GalleryImageAdapter
import app.welvotix.android.R
import app.welvotix.android.base.BaseActivity
import callbacks.GalleryAdapterCallback
import app.ui.shared.AdsConfigHolder
import app.ui.shared.ThemeColors
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import kotlin.jvm.internal.Ref
import listeners.DispatchingListener
import listeners.GalleryItemClickListener
import listeners.GalleryScreenContent
import listeners.MenuClickListener
import listeners.ToolbarClickListener
import logging.Logger
import config.AppFlags

class GalleryActivity : BaseActivity(), GalleryAdapterCallback {

    /**
     * Holds the dot indicators; shown in dot mode and hidden when showTile is false.
     */
    var pagerDots: LinearLayout? = null
    var smallTileView : ComposeView? = null
    var rootView: RelativeLayout? = null
    lateinit var closeImageView: ImageView
    lateinit var amsTitleBar: AMSTitleBar
    lateinit var allAps: ImageView
    lateinit var viewPagerImage: ViewPager2
    /**
     * One dot per image, indexed by page position; initialised only when showImageTile is false,
     * so reading it in tile mode throws UninitializedPropertyAccessException.
     */
    lateinit var ivArrayDotsPager: ArrayList<ImageView>
    private lateinit var scaleGestureDetector: ScaleGestureDetector
    /**
     * True selects the Compose tile strip, false the dot row; read from the show_image_tile extra.
     */
    private var showImageTile = false
    var imageList = arrayListOf<String>()
    /**
     * -1 means no page is requested; set from the intent, then updated on each page selection, and
     * applied in onResume.
     */
    private var viewPosition = -1
    /**
     * Cumulative pinch zoom factor, kept between 0.1 and 10.
     */
    var scaleFactor = 1.0f
    var showTile = true
    /**
     * White in dark theme, otherwise gray; recomputed in onCreate so it reflects
     * ThemeColors.currentTheme at that point rather than at construction.
     */
    var dotColor = if(ThemeColors.currentTheme == AdsConfigHolder.ThemeMode.DARK) ThemeColors.white else ThemeColors.gray176
    var imageShape = "soft_corner"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dotColor = if(ThemeColors.currentTheme == AdsConfigHolder.ThemeMode.DARK) ThemeColors.white else  ThemeColors.gray176

        // Direction is set on the decor view so the inflated layout resolves start and end from
        // it.
        if (AppFlags.isRtl) {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
        setContentView(R.layout.activity_gallery)

        val bundle: Bundle? = intent.extras
        // If any read throws, the stack trace is printed, reading stops, and the remaining options
        // keep their defaults.
        try {
            viewPosition = intent.getIntExtra("viewPosition", -1)

            if (bundle != null && bundle.containsKey("imageList")) {
                imageList = bundle.getStringArrayList("imageList") ?: arrayListOf()
            }

            if (bundle != null && bundle.containsKey("show_image_tile")){
                showImageTile=bundle.getBoolean("show_image_tile")
            }

            if (bundle != null && bundle.containsKey("show_tile")){
                showTile=bundle.getBoolean("show_tile")
            }

            if (bundle != null && bundle.containsKey("image_shape")){
                imageShape=bundle.getString("image_shape")?:"soft_corner"
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        amsTitleBar = findViewById(R.id.amstitlebar)!!
        scaleGestureDetector = ScaleGestureDetector(this, PinchZoomListener())
        viewPagerImage = findViewById(R.id.imageViewPager)!!
        rootView = findViewById(R.id.root_view)
        val adapter = GalleryImageAdapter(imageList, this,this,CategoryClickTracker)


        viewPagerImage.adapter = adapter
        // Swiping is enabled only with two or more images; with zero or one image the pager
        // ignores drags.
        viewPagerImage.isUserInputEnabled = imageList.size > 1

        closeImageView = findViewById(R.id.imageCross)!!
        closeImageView.setOnClickListener(ToolbarClickListener(this, 0))

         rootView?.setBackgroundColor((if(ThemeColors.currentTheme == AdsConfigHolder.ThemeMode.DARK) ThemeColors.black else ThemeColors.white).toArgb())


        // The close icon follows AppFlags.themeMode(this), a separate check from the
        // ThemeColors.currentTheme used for the background and dots.
        if (AppFlags.themeMode(this) === AdsConfigHolder.ThemeMode.DARK) {
            closeImageView.setImageResource(R.drawable.cross_light_dark)
        } else {
            closeImageView.setImageResource(R.drawable.cross_light)
        }
        pagerDots = findViewById(R.id.pager_dots)
        smallTileView = findViewById(R.id.cv_small_tile)

            viewPagerImage.registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {
                    // For example, with three images and position 2 selected, dots 0 and 1 get the
                    // unselected drawable and dot 2 the selected one; all share dotColor. In tile
                    // mode the Compose content is set again instead.
                    override fun onPageSelected(position: Int) {
                        viewPosition = position
                        if(!showImageTile) {
                            for (i in imageList.indices) {
                                ivArrayDotsPager[i].setImageResource(R.drawable.page_indicator_unselected)
                                ivArrayDotsPager[i].setColorFilter(dotColor.toArgb())
                            }
                            ivArrayDotsPager[position].setImageResource(R.drawable.page_indicator_selected)
                            ivArrayDotsPager[position].setColorFilter(dotColor.toArgb())
                        }else{
                            smallTileView!!.setContent {
                                GalleryScreenContent(this@GalleryActivity)
                            }
                        }
                    }
                })

            Logger.log("ValueOfPosition",viewPosition.toString())
            // Tile mode only sets the Compose content; dot mode shows the dot row, hides the tile
            // view and builds one dot per image.
            if(showImageTile) {
                smallTileView!!.setContent {
                    GalleryScreenContent(this)
                }
            }else {
                pagerDots!!.setVisibility(View.VISIBLE)
                smallTileView!!.setVisibility(View.GONE)
                ivArrayDotsPager = ArrayList(imageList.size)
                for (i in imageList.indices) {
                    ivArrayDotsPager.add(i, ImageView(this))
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // Margins are in pixels, 7 on each side of every dot.
                    params.setMargins(7, 0, 7, 0)
                    ivArrayDotsPager[i].layoutParams = params
                    ivArrayDotsPager[i].setImageResource(R.drawable.page_indicator_unselected)
                    ivArrayDotsPager[i].setColorFilter(dotColor.toArgb())
                    ivArrayDotsPager[i].setOnClickListener(GalleryItemClickListener(this, i))
                    pagerDots!!.addView(ivArrayDotsPager[i])
                    // Raises the dot row above its siblings in the root layout so the pager does
                    // not cover it.
                    pagerDots!!.bringToFront()
                }
            }

        amsTitleBar.setTitleVisibility(View.GONE)

        // When showTile is false, both indicators are hidden whichever mode was chosen.
        if(!showTile) {
            pagerDots!!.setVisibility(View.GONE)
            smallTileView!!.setVisibility(View.GONE)
        }

        allAps= findViewById(R.id.img_all_apps)!!
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = network?.let { connectivityManager.getNetworkCapabilities(it) }
        // Counts as connected only with an active network that has Wi-Fi or cellular transport, so
        // an Ethernet-only link counts as offline.
        val isConnected = network != null && capabilities != null && (
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))


        // The all-apps button is hidden when online; offline, its visibility is left as the layout
        // sets it.
        if(isConnected) allAps.setVisibility(View.GONE)

        allAps.setOnClickListener(MenuClickListener(this, 0))

    }


    override fun onDestroy() {
        super.onDestroy()
        viewPagerImage.unregisterOnPageChangeCallback(EmptyPageChangeCallback())
    }

    /**
     * Multiplies the running factor by each gesture step, then clamps it; for example 8 × 1.5 = 12
     * becomes 10, and 0.2 × 0.4 = 0.08 becomes 0.1.
     */
    inner class PinchZoomListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {
            scaleFactor *= scaleGestureDetector.scaleFactor
            scaleFactor = Math.max(
                0.1f,
                Math.min(scaleFactor, 10.0f)
            )
            viewPagerImage.scaleX = scaleFactor
            viewPagerImage.scaleY = scaleFactor
            return true
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplies either the page requested by the intent or the last page selected before
        // pausing.
        if(viewPosition!=-1) {
            viewPagerImage.currentItem = viewPosition
        }
        // The status bar is made transparent and the layout extends beyond the system bars, with
        // insets handled by DispatchingListener; this runs again on every resume.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor= android.graphics.Color.TRANSPARENT
        //changes to handle edge to edge
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val mainView : RelativeLayout = findViewById(R.id.root_view)!!
        ViewCompat.setOnApplyWindowInsetsListener(mainView, DispatchingListener(Ref.IntRef()))
    }

    /**
     * Feeds every touch reaching the activity to the pinch detector and always reports it as
     * consumed.
     */
    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        scaleGestureDetector.onTouchEvent(motionEvent)
        return true
    }

    val viewPager: ViewPager2
        get() = viewPagerImage
}
