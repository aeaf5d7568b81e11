package app.welvotix.android.ui.activities

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.shared.LanguageTranslator
import app.ui.shared.ModelDownloadCallback
import app.ui.shared.ThemeColors
import app.welvotix.android.base.BaseActivity
import com.google.android.gms.tasks.OnFailureListener
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.TranslateRemoteModel
import java.util.Locale
import listeners.DownloadCallback
import listeners.LanguageSuccessListener

/**
 * The language chooser: the languages that can be translated to, each under its own name. A choice
 * downloads its model, with a progress screen while that runs, and then restarts the app in it.
 */
class EmptyActivity : BaseActivity() {

    @JvmField
    var isReady = false
    @JvmField
    var languageName = ""
    @JvmField
    var languageTitle = ""
    @JvmField
    var langLocal = ""

    /**
     * Backed by Compose state. Setting it in chooseLanguage recomposes setContent, which switches
     * between the list and the progress screen.
     */
    var downloading by mutableStateOf(false)

    private val progressContent: @Composable () -> Unit = { DownloadProgress() }
    private val languageListContent: @Composable () -> Unit = { LanguageList() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            if (downloading) {
                // The changed value 0 never passes the content classes' skip test (0 and 0xb is 0,
                // not 2), so the content always renders.
                EmptyActivityProgressContent(this).invoke(currentComposer, 0)
            } else {
                EmptyActivityLanguageListContent(this).invoke(currentComposer, 0)
            }
        }
    }

    /** Saves the choice and makes its model ready, downloading it only when it is not there yet. */
    fun chooseLanguage(locale: Locale) {
        // For example, for the locale "de" this gives "German", languageTitle gives "Deutsch", and
        // langLocal gives "de".
        languageName = locale.getDisplayName(Locale.ENGLISH)
        languageTitle = locale.getDisplayName(locale)
        langLocal = locale.toLanguageTag()
        // Only the language part reaches the model, so regional variants of one language share a
        // single model.
        val code = locale.language
        val model = TranslateRemoteModel.Builder(code).build()
        val ready = DownloadCallback(this)
        // This is registered for both the check's success and its failure. Anything other than
        // true, including a failed check, starts a download.
        val onChecked = ModelDownloadCallback { present: Any? ->
            if (present == true) {
                // This is the same listener that runs after a download, called at once because
                // nothing has to be fetched.
                LanguageSuccessListener(this, code, ready).onSuccess(null)
            } else {
                // Set before the download starts so that the progress screen is showing while it
                // runs.
                downloading = true
                RemoteModelManager.getInstance()
                    .download(model, DownloadConditions.Builder().build())
                    .addOnSuccessListener(LanguageSuccessListener(this, code, ready))
                    .addOnFailureListener(OnFailureListener { ready.invoke(false) })
            }
        }
        RemoteModelManager.getInstance().isModelDownloaded(model)
            .addOnSuccessListener(onChecked)
            .addOnFailureListener(onChecked)
    }

    @Composable
    private fun LanguageList() {
        // Each translatable language code becomes a Locale, so it can be named in its own language
        // and in English.
        val locales = TranslateLanguage.getAllLanguages().map { Locale.forLanguageTag(it) }
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(ThemeColors.getBackgroundColor())
        ) {
            items(locales) { locale ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { chooseLanguage(locale) }
                        .padding(horizontal = 20.dp, vertical = 14.dp)
                ) {
                    // The language's own name is shown above its English name.
                    Text(text = locale.getDisplayName(locale), fontSize = 16.sp)
                    Text(text = locale.getDisplayName(Locale.ENGLISH), fontSize = 12.sp)
                }
            }
        }
    }

    @Composable
    private fun DownloadProgress() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(ThemeColors.getBackgroundColor()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(modifier = Modifier.size(64.dp))
            // Shows the chosen language in its own name while its model downloads.
            Text(text = languageTitle, modifier = Modifier.padding(top = 16.dp))
        }
    }

    companion object {
        /**
         * These let the content classes call the private composable lambdas from outside a
         * composable call, passing the Composer and changed flags through.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun renderDownloadProgress(activity: EmptyActivity, composer: Composer, changed: Int) {
            (activity.progressContent as (Composer, Int) -> Unit).invoke(composer, changed)
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun renderLanguageList(activity: EmptyActivity, composer: Composer, changed: Int) {
            (activity.languageListContent as (Composer, Int) -> Unit).invoke(composer, changed)
        }
    }
}
