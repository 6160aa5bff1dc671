/*
 * Downloads a request's body into a file on a new thread. execute first installs a body callback
 * and a finish callback, then runs HttpRequest.execute on that thread. The body callback opens
 * targetFile on the first chunk and appends each chunk. The finish callback closes the stream and
 * picks success or failure. setTargetFile must come before execute, since the stream is opened
 * lazily from targetFile.
 */
package com.solvivan.rocketclean.pro;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * An HttpRequest run on its own thread that writes the body into a target file, reports progress
 * and ends with success (a 2xx answer fully written) or failure.
 */
public class DownloadTask extends HttpRequest {
    public interface ProgressCallback {
        void onProgress(long received, long total);
    }

    public interface DownloadCallback {
        void onSuccess(DownloadTask task);

        void onFailure(DownloadTask task, HttpError error);
    }

    private File targetFile;
    private FileOutputStream out;
    /**
     * Bytes written so far across all chunks; onProgress reports this value.
     */
    private long received;
    private ProgressCallback progressCallback;
    private DownloadCallback downloadCallback;

    public DownloadTask(String url, Method method) {
        super(url, method);
    }

    public void setTargetFile(File file) {
        targetFile = file;
    }

    public void setProgressCallback(ProgressCallback callback) {
        progressCallback = callback;
    }

    public void setDownloadCallback(DownloadCallback callback) {
        downloadCallback = callback;
    }

    public boolean isRunning() {
        return getState() == State.RUNNING;
    }

    @Override
    public void execute() {
        setBodyCallback(new BodyCallback() {
            @Override
            public void onData(HttpRequest req, byte[] data) {
                try {
                    if (out == null) {
                        out = new FileOutputStream(targetFile);
                    }
                    out.write(data);
                    // After chunks of 4096 and 1000 bytes, onProgress gets 5096 along with
                    // getContentLength as the total.
                    received += data.length;
                    if (progressCallback != null) {
                        progressCallback.onProgress(received, getContentLength());
                    }
                } catch (IOException e) {
                    // A failed open or write cancels the request, so no further data goes to a
                    // broken stream.
                    cancel();
                }
            }
        });
        setFinishCallback(new FinishCallback() {
            @Override
            public void onFinish(HttpRequest req) {
                // Success needs the stream closed without error, state FINISHED, no HttpError, a
                // 2xx status and a download callback. For example, status 404 gives 404/100 = 4
                // and takes the failure path.
                boolean written = close() && getState() == State.FINISHED;
                if (written && getError() == null && statusCode / 100 == 2 && downloadCallback != null) {
                    downloadCallback.onSuccess(DownloadTask.this);
                } else {
                    // When the request carries no error of its own, a new HttpError is made with
                    // the status code and "download incomplete".
                    onError(req, getError() != null ? getError() : new HttpError(statusCode, "download incomplete"));
                }
            }

            @Override
            public void onError(HttpRequest req, HttpError error) {
                close();
                if (downloadCallback != null) {
                    downloadCallback.onFailure(DownloadTask.this, error);
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                DownloadTask.super.execute();
            }
        }).start();
    }

    private boolean close() {
        try {
            if (out != null) {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
