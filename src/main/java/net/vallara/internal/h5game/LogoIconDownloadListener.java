/*
 * Handles the icon download result: a failure is logged and ends the chain, while success decodes
 * the downloaded file and passes the bitmap to LogoIconBitmapCallback.
 */
package net.vallara.internal.h5game;

import com.solvivan.rocketclean.pro.CompletionCallback;
import com.solvivan.rocketclean.pro.GameFileDownloader;
import com.solvivan.rocketclean.pro.FileUtils2;
import com.solvivan.rocketclean.pro.ServiceException;

final class LogoIconDownloadListener implements CompletionCallback {
    final LogoIconLoadCallback owner;

    @Override
    public void onComplete(Object taskObj, Object error) {
        GameFileDownloader task = (GameFileDownloader) taskObj;
        ServiceException e = (ServiceException) error;
        if (e != null) {
            owner.view.logger.log("download icon failed", e);
            return;
        }

        // The decode callback reaches the view through this listener's owner.
        FileUtils2.loadBitmap(task.filePath, new LogoIconBitmapCallback(this));
    }

    LogoIconDownloadListener(LogoIconLoadCallback owner) {
        this.owner = owner;
    }
}
