/*
 * Reports a failed model download to a ComposeVisibilityHandler by logging the exception message
 * and invoking the handler with false.
 */
package app.ui.shared;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.functions.Function1;

import myapps.ComposeVisibilityHandler;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class ModelDownloadErrorListener implements OnFailureListener {
    public final Function1 callback;

    /**
     * The handler is stored as a plain Function1, and onFailure only ever invokes it with a
     * Boolean argument.
     */
    public ModelDownloadErrorListener(ComposeVisibilityHandler composeVisibilityHandler) {
        this.callback = composeVisibilityHandler;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception it) {
        Function1 isDownloaded = this.callback;
        Intrinsics.checkNotNullParameter(isDownloaded, "$isDownloaded");
        Intrinsics.checkNotNullParameter(it, "it");
        Logger.log("MLKitDownload-----------", "Model download failed: " + it.getMessage());
        isDownloaded.invoke(Boolean.FALSE);
    }
}
