package com.solvivan.rocketclean.pro;

/**
 * Stand-in for the maker's device-SDK error record: when, in which app version, what failed.
 */
public final class ErrorReport {
    public long time;
    public String appVersion;
    public Exception exception;

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
