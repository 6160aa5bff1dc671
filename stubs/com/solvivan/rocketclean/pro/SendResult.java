package com.solvivan.rocketclean.pro;

/**
 * Stand-in for the maker's device-SDK send result handed to a LogSendCallback.
 */
public class SendResult {
    public long time;
    public String appKey;
    public String deviceId;
    public int sdkType;
    public String url;
    public long duration;
}
