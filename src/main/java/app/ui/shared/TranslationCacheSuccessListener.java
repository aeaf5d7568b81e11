/*
 * Stores a finished translation in TranslationCache and passes the translated text to the
 * callback.
 */
package app.ui.shared;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import cache.TranslationCache;

public final class TranslationCacheSuccessListener implements OnSuccessListener {
    public final Function1 callback;
    public final String key;

    public TranslationCacheSuccessListener(String key, Function1 callback) {
        this.key = key;
        this.callback = callback;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object result) {
        String translatedText = (String) result;
        String string = this.key;
        Intrinsics.checkNotNullParameter(string, "$string");
        Function1 translation = this.callback;
        Intrinsics.checkNotNullParameter(translation, "$translation");
        Intrinsics.checkNotNullExpressionValue(translatedText, "translatedText");
        // The cache key joins the source string and the current target language with an
        // underscore, for example Hello with target fr gives Hello_fr. The language is read when
        // the task completes, so a change made during the translation files the result under the
        // new language.
        TranslationCache.translations.put(string + "_" + LanguageTranslator.targetLanguage, translatedText);
        translation.invoke(translatedText);
    }
}
