/*
 * When a language download task succeeds, and only while the activity's isReady is false, sets the
 * translator's target language, reports true to the download callback, and saves the activity's
 * language name, title and short locale to preferences.
 */
package listeners;

import app.welvotix.android.ui.activities.EmptyActivity;

import com.google.android.gms.tasks.OnSuccessListener;

import app.ui.shared.LanguageTranslator;

import utils.PreferenceStore;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class LanguageSuccessListener implements OnSuccessListener<Void> {
    public final EmptyActivity activity;
    public final String code;
    public final Function1<Object, Object> isDownloaded;

    public LanguageSuccessListener(EmptyActivity activity, String code, DownloadCallback isDownloaded) {
        this.activity = activity;
        this.code = code;
        this.isDownloaded = isDownloaded;
    }

    @Override
    public void onSuccess(Void unused) {
        // If isReady is already true, the success is ignored entirely.
        if (!activity.isReady) {
            LanguageTranslator.targetLanguage = code;
            isDownloaded.invoke(true);
            PreferenceStore.putString(activity, activity.languageName, "languageName");
            PreferenceStore.putString(activity, activity.languageTitle, "languageTitle");
            // Only the part before the first "-" is stored: "en-US" becomes "en", and a locale
            // with no hyphen is stored whole.
            PreferenceStore.putString(activity, StringsKt.split(activity.langLocal, new String[]{"-"}, false, 0).get(0), "langLocal");
        }
    }
}
