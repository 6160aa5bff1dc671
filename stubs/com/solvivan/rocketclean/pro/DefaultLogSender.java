package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's device-SDK default send strategy: every existing file is sent; on a
 * metered network only as many (newest first) as fit in the "sdk.mobileRestrict" size. Sent files
 * are deleted by the uploader, so nothing is left to mark.
 */
public final class DefaultLogSender extends LogSenderBase {
    public DefaultLogSender(StorageConfig sdkModule) {
        super(sdkModule);
    }

    @Override
    public List<File> selectFiles(List<File> candidates) {
        ConnectivityManager manager = (ConnectivityManager) sdkModule.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null || !manager.isActiveNetworkMetered()) {
            return candidates;
        }
        List<File> selected = new ArrayList<>();
        long size = 0L;
        for (File file : candidates) {
            size += file.length();
            if (size > mobileLimit) {
                break;
            }
            selected.add(file);
        }
        return selected;
    }

    @Override
    public boolean shouldSend(File logFile) {
        return logFile.isFile();
    }

    @Override
    public void markFileSent(File logFile) {
    }

    @Override
    public void markFilesSent(List<File> logFiles) {
    }
}
