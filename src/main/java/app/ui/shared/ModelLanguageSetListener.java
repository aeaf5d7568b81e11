/*
 * After a model download succeeds, makes languageCode the translator's target language and starts
 * a translation of the word Success. The callback is passed on, wrapped in SuccessCallback.
 */
package app.ui.shared;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class ModelLanguageSetListener implements OnSuccessListener {
    public final Function1 callback;
    public final String languageCode;

    public ModelLanguageSetListener(String languageCode, Function1 callback) {
        this.languageCode = languageCode;
        this.callback = callback;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object result) {
        String languageCode = this.languageCode;
        Intrinsics.checkNotNullParameter(languageCode, "$languageCode");
        Function1 isDownloaded = this.callback;
        Intrinsics.checkNotNullParameter(isDownloaded, "$isDownloaded");
        Logger.log("MLKitDownload", "Model download Sucess:");
        // The target language is a shared static field set before translateAfterSetup is called,
        // and it stays set for later translations and for cache keys.
        LanguageTranslator.targetLanguage = languageCode;
        LanguageTranslator.translateAfterSetup("Success", new SuccessCallback(isDownloaded));
    }
}
