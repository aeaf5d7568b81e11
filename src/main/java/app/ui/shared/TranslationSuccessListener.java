/*
 * Forwards the translated text from a completed translation task to the callback, with no caching
 * or logging.
 */
package app.ui.shared;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class TranslationSuccessListener implements OnSuccessListener {
    public final Function1 callback;

    public TranslationSuccessListener(Function1 callback) {
        this.callback = callback;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object result) {
        String translatedText = (String) result;
        Function1 translation = this.callback;
        Intrinsics.checkNotNullParameter(translation, "$translation");
        // A null translatedText throws here, so the callback is only ever invoked with a non-null
        // String.
        Intrinsics.checkNotNullExpressionValue(translatedText, "translatedText");
        translation.invoke(translatedText);
    }
}
