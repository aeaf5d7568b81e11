/*
 * Passes a successful translation's text straight to the callback without caching it.
 */
package app.ui.shared;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class TranslationResultListener implements OnSuccessListener {
    public final Function1 callback;

    public TranslationResultListener(Function1 callback) {
        this.callback = callback;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object result) {
        // The task result is cast to String, and a null result fails the not-null check before the
        // callback is reached.
        String translatedText = (String) result;
        Function1 translation = this.callback;
        Intrinsics.checkNotNullParameter(translation, "$translation");
        Intrinsics.checkNotNullExpressionValue(translatedText, "translatedText");
        translation.invoke(translatedText);
    }
}
