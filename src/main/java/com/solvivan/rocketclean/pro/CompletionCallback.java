/*
 * Callback that receives a result and an error together in one call.
 */
package com.solvivan.rocketclean.pro;

public interface CompletionCallback<T, E> {
    void onComplete(T result, E error);
}
