package app.ui.shared

import androidx.core.content.res.ResourcesCompat
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppFontsTest {

    @Test
    fun theAppFontIsBundledWithTheResources() {
        val context = ApplicationProvider.getApplicationContext<Context>()

        // getFont fails here if the font resource is not packaged.
        assertNotNull(ResourcesCompat.getFont(context, AppFonts.regularFontResId))
    }
}
