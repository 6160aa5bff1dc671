/*
 * Runs one image-list scan for a ScanCallbackWrapper. For type 1 it reports start, then each image
 * from ImageUtils.queryAllImages, then finish, to the wrapper's callback. Each report is sent only
 * while the wrapper's running flag is set, so a scan stopped elsewhere goes quiet. Any other type
 * does nothing.
 */
package com.solvivan.rocketclean.pro;

import android.os.RemoteException;

import com.bridazo.test.module.photomanager.model.ImageInfo;
import com.bridazo.test.module.photomanager.utils.ImageUtils;

public final class ImageListScanRunnable implements Runnable {
    final int type;
    final ScanCallbackWrapper wrapper;

    public ImageListScanRunnable(ScanCallbackWrapper wrapper, int type) {
        this.wrapper = wrapper;
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 1:
                if (wrapper.running.get()) {
                    if (wrapper.callback != null) {
                        try {
                            wrapper.callback.onStart();
                        } catch (RemoteException e) {
                            new StringBuilder("exception:").append(e.getMessage());
                        }
                    }
                }
                try {
                    for (ImageInfo image : ImageUtils.queryAllImages()) {
                        if (wrapper.running.get()) {
                            if (wrapper.callback != null) {
                                try {
                                    wrapper.callback.onImageScanned(image);
                                } catch (RemoteException e) {
                                    new StringBuilder("exception:").append(e.getMessage());
                                }
                            }
                        }
                    }
                    // compareAndSet lets only one party end the scan: if reportFailure has already
                    // cleared the flag, onFinished is not sent.
                    if (wrapper.running.compareAndSet(true, false)) {
                        if (wrapper.callback != null) {
                            try {
                                wrapper.callback.onFinished();
                                // Reached only when onFinished returns normally; if it throws, the
                                // callback reference is kept.
                                wrapper.callback = null;
                            } catch (RemoteException e) {
                                new StringBuilder("exception:").append(e.getMessage());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Errors from the query or the loop end the scan with code 4, and
                    // reportFailure reports them only if the flag is still set.
                    wrapper.reportFailure(4, e.getMessage());
                }
        }
    }
}
