/*
 * Cache-scan listener that, once a scan finishes or fails, reports completion through the delete
 * callback it was built with. Per-item progress is ignored, and the scanned list is not stored
 * anywhere. The shared PhotoManager is read only to iterate its complete-listener set.
 */
package com.solvivan.rocketclean.pro;

import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class ClearCacheCallback implements CacheScanner.CacheScanListener {

    final PhotoManager manager;
    final PhotoManager.DeleteCallback callback;

    public ClearCacheCallback(PhotoManager photoManager, PhotoManager.DeleteCallback deleteCallback) {
        this.manager = photoManager;
        this.callback = deleteCallback;
    }

    @Override
    public final void onItemScanned(int processed, int total, HSAppSysCache item) {
    }

    @Override
    public final void onScanFinished(List<HSAppSysCache> list) {
        new HashSet<>(list);
        // complete listeners are only walked here, not notified
        Iterator<PhotoManager.SimpleListener> iterator = manager.completeListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next();
        }
        // A null callback is allowed, and then a finished scan has no visible effect.
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public final void onScanFailed(int i, String str) {
        // A failure ends the same way as a success, so a caller cannot tell the two apart through
        // onComplete.
        if (callback != null) {
            callback.onComplete();
        }
    }
}
