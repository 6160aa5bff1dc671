/*
 * Gathers the upload settings for one module: the absolute log directory under the module's data
 * directory, its channel, and an upload URL built from the sdk.logUrl setting. A null module is
 * rejected at once.
 */
package com.solvivan.rocketclean.pro;

import android.text.TextUtils;

import java.io.File;

/**
 * 日志上传的配置
 */
public final class LogUploadConfig {
    /**
     * 保存数据的目录
     */
    final String logDir;
    String logDirName;
    String logTag;
    String sdkName;
    int timeout;
    /**
     * 渠道
     */
    final String channel;
    /**
     * 上传的URL地址
     */
    String uploadUrl;
    Class callbackClass;
    int logCount = 3;
    int logLimit;
    Encryptor encryptor;
    LogSenderBase logSender;
    Class handlerClass;
    final StorageConfig sdkModule;
    public LogUploadConfig(StorageConfig sdkModule) {
        if (sdkModule == null) {
            throw new NullPointerException("sdkModule == null");
        }
        this.sdkModule = sdkModule;
        this.logDir = (new File(this.sdkModule.getDataDir(), this.sdkModule.getLogDirName())).getAbsolutePath();
        this.channel = this.sdkModule.getChannel();
        sdkModule = this.sdkModule;
        String logUrl = null;
        KeyValueStore store = sdkModule.getConfigStore();
        Object v = (new ConfigReader(store)).get("sdk.logUrl");
        // Only a String value is used; any other type, or an empty string, leaves uploadUrl null.
        if (v instanceof String) {
            logUrl = (String) v;
        }
        if (!TextUtils.isEmpty(logUrl)) {
            String channelStr = sdkModule.getChannel();
            String pkgName = sdkModule.getContext().getPackageName();
            StringBuffer sb = new StringBuffer();
            // Channel and package name are appended as given, with null written as empty: base B
            // with channel c and package p becomes B?channel=c&pkg=p.
            sb.append(logUrl).append("?channel=").append(channelStr == null ? "" : channelStr).append("&pkg=").append(pkgName == null ? "" : pkgName);
            logUrl = sb.toString();
        } else {
            logUrl = null;
        }

        this.uploadUrl = logUrl;
    }

}
