/*
 * Posts a completion result to a Handler made in the constructor, so onComplete runs on the thread
 * that built this object, which needs a Looper. A null callback makes dispatch do nothing.
 */
package com.solvivan.rocketclean.pro;

import android.os.Handler;

public final class MainThreadCallback<T> {
    /*package*/ final CompletionCallback<T, ServiceException> callback;
    private final Handler handler;

    public MainThreadCallback(CompletionCallback<T, ServiceException> callback) {
        this.callback = callback;
        this.handler = callback == null ? null : new Handler();
    }

    public final void dispatch(T result, ServiceException error) {
        if (this.callback != null) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    MainThreadCallback.this.callback.onComplete(result, error);
                }
            });
        }
    }
}
