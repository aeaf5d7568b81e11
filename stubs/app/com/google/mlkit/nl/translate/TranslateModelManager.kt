package com.google.mlkit.nl.translate

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.sdkinternal.model.RemoteModelManagerInterface

/**
 * Stand-in for ML Kit's translation model manager (com.google.mlkit:translate): the languages whose
 * models are downloaded, behind the real RemoteModelManager. A download marks the model present.
 */
internal object TranslateModelManager : RemoteModelManagerInterface<TranslateRemoteModel> {
    val downloaded = mutableSetOf<String>()

    /**
     * Ignores the conditions and finishes at once, unlike ML Kit's download.
     */
    override fun download(model: TranslateRemoteModel, conditions: DownloadConditions): Task<Void> {
        downloaded += model.language
        return Tasks.forResult(null)
    }

    override fun isModelDownloaded(model: TranslateRemoteModel): Task<Boolean> =
        Tasks.forResult(model.language in downloaded)

    override fun deleteDownloadedModel(model: TranslateRemoteModel): Task<Void> {
        downloaded -= model.language
        return Tasks.forResult(null)
    }

    override fun getDownloadedModels(): Task<Set<TranslateRemoteModel>> =
        Tasks.forResult(downloaded.map { TranslateRemoteModel(it) }.toSet())
}
