package com.google.mlkit.nl.translate

import com.google.mlkit.common.model.RemoteModel
import com.google.mlkit.common.sdkinternal.ModelType

/**
 * Stand-in for ML Kit's TranslateRemoteModel (com.google.mlkit:translate): the translation model of
 * one language, as handed to the real RemoteModelManager of com.google.mlkit:common.
 */
class TranslateRemoteModel internal constructor(val language: String) :
    RemoteModel(language, null, ModelType.TRANSLATE) {

    class Builder(private val language: String) {
        fun build() = TranslateRemoteModel(language)
    }
}
