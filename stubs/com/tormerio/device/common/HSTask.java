package com.tormerio.device.common;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's device SDK task runner that its scan and clean managers share: lists
 * the items on a worker thread, handles each in turn, and reports start, each item, the result
 * (with the items' total size) or a failure to the listener on the main thread.
 */
public abstract class HSTask<T> {
    public interface Listener<T> {
        void onStarted();

        void onProgress(int processed, int total, T item);

        void onSucceeded(List<T> items, long totalSize);

        void onFailed(int code, String message);
    }

    public static final int FAIL_CANCELED = 1;
    public static final int FAIL_EXCEPTION = 2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean canceled;

    /** The items this task covers (worker thread). */
    protected abstract List<T> items() throws Exception;

    /** Handles one item (worker thread): a scan measures it, a clean removes it. */
    protected void process(T item) throws Exception {
    }

    /** Size in bytes that an item adds to the total. */
    protected abstract long sizeOf(T item);

    public final HSTask<T> start(final Listener<T> listener) {
        post(listener, new Runnable() {
            @Override
            public void run() {
                listener.onStarted();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<T> items = new ArrayList<>(items());
                    long total = 0;
                    for (int i = 0; i < items.size(); i++) {
                        if (canceled) {
                            fail(listener, FAIL_CANCELED, "Canceled");
                            return;
                        }
                        final T item = items.get(i);
                        process(item);
                        total += sizeOf(item);
                        final int processed = i + 1;
                        post(listener, new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(processed, items.size(), item);
                            }
                        });
                    }
                    final long totalSize = total;
                    post(listener, new Runnable() {
                        @Override
                        public void run() {
                            listener.onSucceeded(items, totalSize);
                        }
                    });
                } catch (Exception e) {
                    fail(listener, FAIL_EXCEPTION, String.valueOf(e.getMessage()));
                }
            }
        }, getClass().getSimpleName()).start();
        return this;
    }

    /** Stops the task before its next item; the listener gets onFailed(FAIL_CANCELED). */
    public final void cancel() {
        canceled = true;
    }

    private void fail(Listener<T> listener, final int code, final String message) {
        final Listener<T> l = listener;
        post(listener, new Runnable() {
            @Override
            public void run() {
                l.onFailed(code, message);
            }
        });
    }

    private void post(Listener<T> listener, Runnable runnable) {
        if (listener != null) {
            mainHandler.post(runnable);
        }
    }
}
