/*
 * Holds the state one clarity run shares with its runnables: a Handler on a dedicated, already
 * started looper thread, the running flag that gates every terminal callback, the list of issued
 * work tasks and the listener.
 */
package com.solvivan.rocketclean.pro;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageClarityCalcTask {
    public final Handler workHandler;
    public final AtomicBoolean running = new AtomicBoolean(false);
    public final List<AsyncWorkTask> callbacks = new CopyOnWriteArrayList<>();
    public ImageClarityCalcListener listener;

    public ImageClarityCalcTask() {
        HandlerThread workThread = new HandlerThread("ImageClarityCalcTask Work Thread");
        workThread.start();
        this.workHandler = new Handler(workThread.getLooper());
    }

}
