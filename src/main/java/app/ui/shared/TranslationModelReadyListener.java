/*
 * Once the translator is ready, translates the stored key with the shared translator and chains
 * listeners. They pass the result to the callback, or the original key if the translation fails.
 */
package app.ui.shared;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class TranslationModelReadyListener implements OnSuccessListener {
    public final Function1 callback;
    public final String key;

    public TranslationModelReadyListener(String key, Function1 callback) {
        this.key = key;
        this.callback = callback;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object result) {
        final String string = this.key;
        Intrinsics.checkNotNullParameter(string, "$string");
        final Function1 translation = this.callback;
        Intrinsics.checkNotNullParameter(translation, "$translation");
        // The success listener does not cache the result, and the failure listener falls back to
        // the untranslated string.
        LanguageTranslator.translator.translate(string).addOnSuccessListener(new TranslationSuccessListener(translation)).addOnFailureListener(new TranslationFailureCallback(string, translation));
    }
}
