/*
 * Base for send strategies. Subclasses choose files and mark them sent. This class reads send
 * periods and limits from the module's configuration once, in the constructor, and stores
 * last-send times in the module's preferences.
 */
package com.solvivan.rocketclean.pro;

import java.io.File;
import java.util.Date;
import java.util.List;

public abstract class LogSenderBase {
    final long logPeriod;
    final long heartBeatPeriod;
    final boolean strictMode;
    final long mobileLimit;
    final StorageConfig sdkModule;

    /**
     * 从满足发送时间要求的文件中选择最终发送的文件
     *
     * @param candidates 满足发送时间要求的文件集合
     * @return 最终发送的文件集合
     */
    public abstract List<File> selectFiles(List<File> candidates);

    /**
     * 判断文件是否可以发送
     *
     * @param logFile 进行选择的文件
     * @return false表示此日志不进行发送
     */
    public abstract boolean shouldSend(File logFile);

    /**
     * 文件发送后更新文件的状态
     *
     * @param logFile 需要进行状态更新的文件
     */
    public abstract void markFileSent(File logFile);

    /**
     * 文件列表发送后更新文件的状态
     *
     * @param logFiles 需要被设置的集合
     */
    public abstract void markFilesSent(List<File> logFiles);

    public LogSenderBase(StorageConfig sdkModule) {
        this.sdkModule = sdkModule;
        ConfigReader configReader = new ConfigReader(sdkModule.getConfigStore());
        // Periods are configured in hours: the default 23 becomes 23 × 3600 × 1000 = 82,800,000
        // ms.
        logPeriod = ConfigReader.parseLong((String) configReader.get("sdk.logPeriod"), 23L) * 3600L * 1000L;
        heartBeatPeriod = ConfigReader.parseLong((String) configReader.get("sdk.heartBeatPeriod"), 23L) * 3600L * 1000L;
        // Strict mode is on only when sdk.logInStrictMode parses to 1, which is also the default.
        strictMode = ConfigReader.parseInt((String) configReader.get("sdk.logInStrictMode"), 1) == 1;
        // The configured value is multiplied by 1024, so the default 100 becomes 102,400.
        mobileLimit = ConfigReader.parseLong((String) configReader.get("sdk.mobileRestrict"), 100L) * 1024L;
    }

    /**
     * 更新文件的上次发送时间
     *
     * @param isHeartBeat 是否是心跳文件
     */
    final void updateSendTime(boolean isHeartBeat) {
        String k;
        // In strict mode a heart-beat send updates the ordinary log timestamp, which is the key
        // filterUnsent reads for it in that mode.
        if (!strictMode && isHeartBeat) {
            k = "hb_last_send_time";
        } else {
            k = "log_last_send_time";
        }
        sdkModule.getPreferences().putLong(k, (new Date()).getTime());
    }
}
