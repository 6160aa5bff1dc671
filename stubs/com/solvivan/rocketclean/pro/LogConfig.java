package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * Stand-in for two of the maker's SDK types under this one name: the autopilot SDK's log settings
 * (its logcat tag) and the device SDK's log-upload settings that LogParams implements.
 */
public interface LogConfig {
    static String getTag() {
        return "AutoPilot";
    }

    Encryptor getEncryptor();

    int getLogLimit();

    String getFileTag();

    String getUrl();

    StorageConfig getSdkModule();

    String getAppKey();

    String getProcessName(Context context);

    String getChannel();

    String getAppId();

    LogSenderBase getLogSender();

    String getSecretKey();

    UploadHandler getUploadHandler();
}
