package screens

import androidx.compose.runtime.Composable
import app.welvotix.android.MainActivity

@Composable
fun MainActivityContent(activity: MainActivity) {
    // Shows the activity's splash screen each time this composes.
    activity.showSplash()
}
