// Stand-in for the maker's junk-clean SDK cache cleaner: it empties the given apps' cache folders
// on the real file system and reports the cleaned list on the caller's handler.
package com.solvivan.rocketclean.pro;

import android.os.Handler;

import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class CacheCleaner {

    public static final class Holder {
        private static final CacheCleaner INSTANCE = new CacheCleaner();

        public static CacheCleaner getInstance() {
            return INSTANCE;
        }
    }

    public void clean(List<HSAppSysCache> caches, final CacheScanner.CacheScanListener listener, final Handler handler) {
        final List<HSAppSysCache> cleaned = new ArrayList<>(caches);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (HSAppSysCache cache : cleaned) {
                    File[] children = cache.getCacheDir().listFiles();
                    if (children != null) {
                        for (File child : children) {
                            delete(child);
                        }
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onScanFinished(cleaned);
                    }
                });
            }
        }).start();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
