/*
 * startScan registers the listener, then starts a worker thread unless one is running; the
 * scanning flag, guarded by the instance lock, decides. The worker totals this app's cache dir
 * plus each package's cache folder under shared storage's Android/data. It then posts to the main
 * looper, where the flag is cleared and each registered listener is removed and told the total. A
 * SecurityException while listing storage marks the scan failed, but the bytes counted so far are
 * still reported.
 */
package com.solvivan.rocketclean.pro;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Junk scan: sums the app caches on shared storage (Android/data/&lt;package&gt;/cache) and this
 * app's own cache off the main thread. A scan asked for while one runs joins it; each listener
 * hears the outcome once, on the main thread.
 */
public final class JunkScanner {

    public interface ScanListener {
        void onScanFailed(ScanError error);

        void onScanFinished(ScanResult result);
    }

    /** A scan stopped early (storage not readable), with the size counted until then. */
    public static final class ScanError {
        private final long size;

        ScanError(long size) {
            this.size = size;
        }

        public long getSize() {
            return size;
        }
    }

    private static final JunkScanner INSTANCE = new JunkScanner();

    private final List<ScanListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean scanning;

    public static JunkScanner getInstance() {
        return INSTANCE;
    }

    public void startScan(ScanListener listener) {
        // Listeners are deduplicated, so a repeated startScan from the same listener still gets
        // one callback.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        synchronized (this) {
            // A caller arriving during a scan only adds its listener and returns; it hears the
            // running scan's total.
            if (scanning) {
                return;
            }
            scanning = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This app's cache is counted before the try, so it is included even when the
                // storage listing fails.
                long size = sizeOf(AppContext.getContext().getCacheDir());
                boolean failed = false;
                try {
                    File[] packages = new File(Environment.getExternalStorageDirectory(), "Android/data").listFiles();
                    // listFiles gives null when Android/data cannot be listed. That case counts as
                    // zero, not as a failure.
                    if (packages != null) {
                        for (File packageDir : packages) {
                            size += sizeOf(new File(packageDir, "cache"));
                        }
                    }
                } catch (SecurityException e) {
                    failed = true;
                }
                final long total = size;
                final boolean scanFailed = failed;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is cleared before listeners run, so a listener that starts a
                        // scan from its callback gets a fresh thread.
                        synchronized (JunkScanner.this) {
                            scanning = false;
                        }
                        for (ScanListener l : listeners) {
                            // The list is copy-on-write, so removing while iterating is allowed,
                            // and each listener is dropped before it is told.
                            listeners.remove(l);
                            if (scanFailed) {
                                l.onScanFailed(new ScanError(total));
                            } else {
                                l.onScanFinished(new ScanResult(total));
                            }
                        }
                    }
                });
            }
        }).start();
    }

    public void removeListener(ScanListener listener) {
        listeners.remove(listener);
    }

    private static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        // A null listing means a plain file, whose length counts, or an unreadable or missing
        // directory, which counts as zero. Subdirectories are summed recursively.
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
