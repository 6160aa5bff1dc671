package com.solvivan.rocketclean.pro;

import android.os.Handler;
import android.os.Looper;

/**
 * A registered callback with the handler it is called on: the looper of the thread that
 * registered it, or the main looper when that thread has none.
 */
public final class CallbackHolder<T> {
    public final T callback;
    public final Handler handler;

    public CallbackHolder(T callback) {
        this.callback = callback;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }
}
