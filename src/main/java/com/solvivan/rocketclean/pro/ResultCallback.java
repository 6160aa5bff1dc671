/*
 * Receives either a ServiceException or a successful result of type T.
 */
package com.solvivan.rocketclean.pro;

public interface ResultCallback<T> {

    void onError(ServiceException error);

    void onSuccess(T result);
}
