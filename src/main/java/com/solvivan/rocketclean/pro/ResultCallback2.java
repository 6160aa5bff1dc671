/*
 * Single-value callback, for example receiving a bitmap or null.
 */
package com.solvivan.rocketclean.pro;

public interface ResultCallback2<T> {
    void onResult(T result);
}
