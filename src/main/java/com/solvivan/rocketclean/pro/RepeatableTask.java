/*
 * Pairs a runnable with the handler that posts it.
 */
package com.solvivan.rocketclean.pro;

import android.os.Handler;

public final class RepeatableTask {


    public Runnable runnable;
    public Handler handler;
}
