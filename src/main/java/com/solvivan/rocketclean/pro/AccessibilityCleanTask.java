package com.solvivan.rocketclean.pro;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.List;

/**
 * One power-boost run: stops the given apps one after the other, STEP_MS apart, each through
 * ActivityManager.killBackgroundProcesses (what an app may do itself; driving each app's Settings
 * page through the accessibility service is not rebuilt here). The listener hears each stopped app
 * and then the end, on the main thread: code 0 when all are stopped, or the code given to
 * notifyFinished, after which no more apps are stopped.
 */
public final class AccessibilityCleanTask {
    public interface Listener {
        void onProgress(int stoppedCount, int totalCount, String packageName);

        void onFinished(int code, String message);
    }

    static final long STEP_MS = 600;

    private final List<String> packages;
    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int stoppedCount;
    private boolean finished;

    private final Runnable stopNext = new Runnable() {
        @Override
        public void run() {
            if (finished) {
                return;
            }
            String packageName = packages.get(stoppedCount++);
            ((ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE))
                    .killBackgroundProcesses(packageName);
            listener.onProgress(stoppedCount, packages.size(), packageName);
            if (stoppedCount < packages.size()) {
                handler.postDelayed(this, STEP_MS);
            } else {
                notifyFinished(0, "");
            }
        }
    };

    AccessibilityCleanTask(List<String> packages, Listener listener) {
        this.packages = packages;
        this.listener = listener;
    }

    void start() {
        handler.postDelayed(stopNext, STEP_MS);
    }

    /** Ends the run once; later calls do nothing. */
    void notifyFinished(int code, String message) {
        if (finished) {
            return;
        }
        finished = true;
        handler.removeCallbacks(stopNext);
        listener.onFinished(code, message);
    }

    /**
     * Sent to the accessibility task service when a run is cancelled. The run happens in the app,
     * so the task is already stopped; the service is let go as soon as it is reached.
     */
    static final class CancelCallback implements ServiceConnector.Callback {
        private final AccessibilityCleanTask task;
        private final ServiceConnector connector;

        CancelCallback(AccessibilityCleanTask task, ServiceConnector connector) {
            this.task = task;
            this.connector = connector;
        }

        @Override
        public void onServiceConnected(IBinder binder) {
            task.handler.removeCallbacks(task.stopNext);
            connector.unbind();
        }
    }
}
