// Stand-in for the maker's junk-clean SDK cache scanner: it sizes each installed app's cache
// folder on external storage (Android/data/<package>/cache) on the real file system.
package com.solvivan.rocketclean.pro;

import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Handler;

import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CacheScanner {

    public interface CacheScanListener {
        void onItemScanned(int index, int total, HSAppSysCache item);

        void onScanFinished(List<HSAppSysCache> result);

        void onScanFailed(int errorCode, String message);
    }

    /**
     * A registered listener hears one scan, started by the registration, on its handler.
     */
    public static final class CacheScanManager {
        private static final CacheScanManager INSTANCE = new CacheScanManager();
        private final Map<CacheScanListener, Handler> listeners = new ConcurrentHashMap<>();

        public static CacheScanManager getInstance() {
            return INSTANCE;
        }

        public void registerListener(final CacheScanListener listener, final Handler handler) {
            listeners.put(listener, handler);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<HSAppSysCache> result = new ArrayList<>();
                    try {
                        List<ApplicationInfo> apps = AppContext.getContext().getPackageManager().getInstalledApplications(0);
                        File dataDir = new File(Environment.getExternalStorageDirectory(), "Android/data");
                        for (int i = 0; i < apps.size(); i++) {
                            File cacheDir = new File(new File(dataDir, apps.get(i).packageName), "cache");
                            final HSAppSysCache item = new HSAppSysCache(apps.get(i).packageName, cacheDir, sizeOf(cacheDir));
                            result.add(item);
                            final int index = i, total = apps.size();
                            post(listener, handler, new Runnable() {
                                @Override
                                public void run() {
                                    listener.onItemScanned(index, total, item);
                                }
                            });
                        }
                    } catch (final RuntimeException e) {
                        post(listener, handler, new Runnable() {
                            @Override
                            public void run() {
                                listener.onScanFailed(1, e.getMessage());
                            }
                        });
                        return;
                    }
                    post(listener, handler, new Runnable() {
                        @Override
                        public void run() {
                            listener.onScanFinished(result);
                        }
                    });
                }
            }).start();
        }

        public void unregisterListener(CacheScanListener listener) {
            listeners.remove(listener);
        }

        private void post(final CacheScanListener listener, Handler handler, final Runnable call) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.containsKey(listener)) {
                        call.run();
                    }
                }
            });
        }
    }

    static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
