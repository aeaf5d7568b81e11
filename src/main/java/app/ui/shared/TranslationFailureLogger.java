/*
 * Treats a failed translation as the source text: the stored key goes to the callback unchanged,
 * followed by a log entry with the exception.
 */
package app.ui.shared;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.functions.Function1;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class TranslationFailureLogger implements OnFailureListener {
    public final Function1 callback;
    public final String key;

    public TranslationFailureLogger(String key, Function1 callback) {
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
        // Callers get a String either way, the same type the success listeners pass on.
        translation.invoke(string);
        Logger.log("MLKitError", "Translation failed " + e);
    }
}
