/*
 * Acts as both the success and the failure listener for a model download task, forwarding the
 * outcome to one callback as a Boolean. On success the callback gets the task's own result, and on
 * failure it gets false.
 */
package app.ui.shared;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class ModelDownloadCallback implements OnSuccessListener, OnFailureListener {
    public final Function1 callback;

    public ModelDownloadCallback(Function1 lambda) {
        this.callback = lambda;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception it) {
        Intrinsics.checkNotNullParameter(this.callback, "$isDownloaded");
        Intrinsics.checkNotNullParameter(it, "it");
        Logger.log("MLKit", "Model download failed: " + it.getMessage());
        // The failure path logs under the tag MLKit, while the success path uses a different tag.
        this.callback.invoke(Boolean.FALSE);
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object result) {
        // The task result is cast to Boolean; the not-null check below makes a null result fail
        // before the callback runs.
        Boolean bool = (Boolean) result;
        Function1 isDownloaded = this.callback;
        Intrinsics.checkNotNullParameter(isDownloaded, "$isDownloaded");
        Logger.log("MLKitDownload --------------------", "Model download Sucess: " + bool);
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        isDownloaded.invoke(bool);
    }
}
