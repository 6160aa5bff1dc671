/*
 * Handles the splash download result: an error is logged and ends the chain, while success decodes
 * the downloaded file and passes the bitmap to SplashBitmapCallback.
 */
package net.vallara.internal.h5game;

import com.solvivan.rocketclean.pro.CompletionCallback;
import com.solvivan.rocketclean.pro.GameFileDownloader;
import com.solvivan.rocketclean.pro.FileUtils2;
import com.solvivan.rocketclean.pro.ServiceException;

final class SplashDownloadListener implements CompletionCallback {
    final SplashLoadCallback owner;

    @Override
    public void onComplete(Object taskObj, Object error) {
        GameFileDownloader task = (GameFileDownloader) taskObj;
        ServiceException e = (ServiceException) error;
        if (e != null) {
            owner.view.logger.log("download splash failed", e);
            return;
        }

        // The decode callback reaches the view through this listener's owner.
        FileUtils2.loadBitmap(task.filePath, new SplashBitmapCallback(this));
    }

    SplashDownloadListener(SplashLoadCallback owner) {
        this.owner = owner;
    }
}
