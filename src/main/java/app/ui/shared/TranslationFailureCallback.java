/*
 * Handles a failed translation by passing the untranslated key back to the callback and then
 * logging the exception under MLKitError.
 */
package app.ui.shared;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.functions.Function1;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class TranslationFailureCallback implements OnFailureListener {
    public final Function1 callback;
    public final String key;

    public TranslationFailureCallback(String key, Function1 callback) {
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
        // Because the source string is sent, the callback always receives text, whether the
        // translation succeeds or fails.
        translation.invoke(string);
        Logger.log("MLKitError", "Translation failed " + e);
    }
}
