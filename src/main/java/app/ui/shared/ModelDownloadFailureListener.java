/*
 * When a translation model download fails, hands the untranslated key string back to the callback
 * and then logs the exception.
 */
package app.ui.shared;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.functions.Function1;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class ModelDownloadFailureListener implements OnFailureListener {
    public final Function1 callback;
    public final String key;

    public ModelDownloadFailureListener(String key, Function1 callback) {
        this.callback = callback;
        this.key = key;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception e) {
        Function1 translation = this.callback;
        Intrinsics.checkNotNullParameter(translation, "$translation");
        String string = this.key;
        Intrinsics.checkNotNullParameter(string, "$string");
        Intrinsics.checkNotNullParameter(e, "e");
        // The callback receives the original key unchanged, so it always gets a string even when
        // no translation exists; it runs before the log line.
        translation.invoke(string);
        Logger.log("MLKitError", "Failed to download translation model " + e);
    }
}
