/*
 * On a translation failure, falls back to the original key string by invoking the callback with
 * it, then logs the exception.
 */
package app.ui.shared;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.functions.Function1;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class TranslationFailureHandler implements OnFailureListener {
    public final Function1 callback;
    public final String key;

    public TranslationFailureHandler(String key, Function1 callback) {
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
        // The callback runs before logging, so an exception thrown by the callback skips the log
        // line entirely.
        translation.invoke(string);
        Logger.log("MLKitError", "Translation failed " + e);
    }
}
