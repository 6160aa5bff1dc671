/*
 * Downloads one URL with an HTTP GET into a file at a fixed save path, creating missing parent
 * directories first, and tells an optional listener when the transfer succeeds. Each call to start
 * builds a fresh DownloadTask, attaches progress and completion callbacks, then executes it. A
 * call made while the previous task is still running returns without doing anything. The
 * package-visible listener field is read inside the success callback, so a listener set after
 * start but before completion is still notified.
 */
package com.solvivan.rocketclean.pro;

import android.text.TextUtils;

import java.io.File;

public final class FileDownloader {

    private DownloadTask downloadTask;
    private String url, savePath;
    DownloadListener listener;

    public FileDownloader(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    public final void start() {

        // A null or empty url makes start a no-op, so no task is created and no callback can fire.
        if (!TextUtils.isEmpty(this.url)) {
            if (this.downloadTask != null) {
                if (this.downloadTask.isRunning()) {
                    return;
                }
                // A previous task that is no longer running is cancelled before the field is
                // overwritten with the new one.
                this.downloadTask.cancel();
            }

            this.downloadTask = new DownloadTask(this.url, HttpRequest.Method.GET);
            File DownloadFilePath = new File(this.savePath);
            // savePath must contain a directory part, because getParentFile is used without a null
            // check; a bare name such as "a.apk" has no parent here.
            if (!DownloadFilePath.getParentFile().exists()) {
                DownloadFilePath.getParentFile().mkdirs();
            }
            this.downloadTask.setTargetFile(DownloadFilePath);

            new StringBuilder("FileDownloadTask downloadFilePath:").append(DownloadFilePath.getAbsolutePath());

            this.downloadTask.setProgressCallback(new DownloadTask.ProgressCallback() {
                @Override
                public final void onProgress(long l, long l1) {
                    new StringBuilder("FileDownloadTask onDataReceived l:").append(l).append("  l1:").append(l1);
                }
            });

            this.downloadTask.setDownloadCallback(new DownloadTask.DownloadCallback() {
                @Override
                public final void onSuccess(DownloadTask downloadTask) {
                    if (listener != null) {
                        listener.onDownloadSuccess();
                    }
                }

                @Override
                public final void onFailure(DownloadTask downloadTask, HttpError downloadErr) {
                    new StringBuilder("FileDownloadTask onConnectionFailed:").append(downloadErr);
                }
            });

            this.downloadTask.execute();
        }
    }

    /**
     * Callback used by FileDownloader, with a single method for a finished download.
     */
    public interface DownloadListener {
        void onDownloadSuccess();
    }
}
