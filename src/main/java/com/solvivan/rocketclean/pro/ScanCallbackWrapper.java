/*
 * Pairs an image scan listener with a running flag, so the scan thread and other callers share one
 * on/off state.
 */
package com.solvivan.rocketclean.pro;

import android.os.RemoteException;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ScanCallbackWrapper {
    // 回调监听器
    public ImageScanListener callback;
    // 是否正在扫描
    public final AtomicBoolean running = new AtomicBoolean(false);


    public final void reportFailure(int errorId, String message) {
        // Reports only if this call is the one that clears the flag, then drops the callback so it
        // hears at most one end.
        if (running.compareAndSet(true, false)) {
            if (callback != null) {
                try {
                    callback.onFailed(errorId, message);
                    callback = null;
                } catch (RemoteException e) {
                    new StringBuilder("exception:").append(e.getMessage());
                }
            }
        }
    }
}
