/*
 * Holds the shared state of one hash-and-group run: a worker thread with its handler, the started
 * async tasks, the listener and a running flag. abortTask and finishTask both end a run through
 * the same compareAndSet, so whichever comes first reports and the other does nothing.
 */
package com.solvivan.rocketclean.pro;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PHashCalcTask {
    // 工作线程Handler
    public final Handler handler;
    public final List<AsyncWorkTask> runningTasks = new CopyOnWriteArrayList<>();// 已开启的异步任务列表，便于取消
    public ImagePHashCalcListener listener;// 回调监听器
    public final AtomicBoolean running = new AtomicBoolean(false);// 是否正在扫描

    public PHashCalcTask() {
        HandlerThread handlerThread = new HandlerThread("ImagePHashCalcTask Work Thread");
        // The thread must be started before getLooper so the handler can bind to its looper.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    void abortTask(int errorId, String message) {
        if (running.compareAndSet(true, false)) {
            for (AsyncWorkTask task : runningTasks) {
                if (task != null) {
                    try {
                        task.cancel(true);
                    } catch (Exception e) {
                        new StringBuilder("callBackOnFailed:").append(e.getMessage());
                    }
                }
            }
            runningTasks.clear();
            if (listener != null) {
                try {
                    listener.onFailed(errorId, message);
                    // Cleared only after onFailed returns, so one run's listener is notified at
                    // most once; if it throws, the reference stays.
                    listener = null;
                } catch (RemoteException e) {
                    new StringBuilder("exception:").append(e.getMessage());
                }
            }
        }
    }

    void finishTask() {
        if (running.compareAndSet(true, false) && listener != null) {
            try {
                listener.onSucceeded();
                // Same rule as abortTask: once onSucceeded returns, the listener is dropped.
                listener = null;
            } catch (RemoteException e) {
                new StringBuilder("exception:").append(e.getMessage());
            }
        }
    }
}
