/*
 * Handles a failed model download by logging the exception message and reporting false to the
 * supplied callback.
 */
package app.ui.shared;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.functions.Function1;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadFailureListener implements OnFailureListener {
    public final Function1 callback;

    public DownloadFailureListener(Function1 callback) {
        this.callback = callback;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception it) {
        Function1 isDownloaded = this.callback;
        Intrinsics.checkNotNullParameter(isDownloaded, "$isDownloaded");
        Intrinsics.checkNotNullParameter(it, "it");
        Logger.log("MLKitDownload", "Model download failed: " + it.getMessage());
        // The failure reaches the caller as a plain false result instead of an exception.
        isDownloaded.invoke(Boolean.FALSE);
    }
}
