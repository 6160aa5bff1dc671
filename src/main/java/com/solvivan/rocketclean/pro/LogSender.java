/*
 * Uploads stored log files and decides which of them are due. filterUnsent drops files that the
 * send strategy rejects or whose last send was too recent, then lets the strategy make the final
 * choice. uploadFiles takes the read and write locks the batch needs, sends it through LogUploader
 * and marks the files sent. Failures are written into the UploadResult passed in rather than
 * thrown. One static executor serves every instance and HttpPoster.
 */
package com.solvivan.rocketclean.pro;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.Lock;

public final class LogSender {
    static final Executor executor = new NamedThreadPool(1, "log-sender-thread");
    final String url;
    final LogStorage storage;
    final LogSenderBase sendStrategy;
    final StorageConfig sdkModule;

    /**
     * The error code depends only on whether the URL was malformed; every other IOException gets
     * the second code.
     */
    private static void recordError(Exception exception, UploadResult uploadResult) {
        if (exception instanceof java.net.MalformedURLException) {
            uploadResult.errorCode = ErrorCodes.build("3", "0202");
        } else {
            uploadResult.errorCode = ErrorCodes.build("3", "0201");
        }
        String appVersion = uploadResult.getAppVersion();
        ErrorReport errorReport = new ErrorReport();
        errorReport.time = System.currentTimeMillis();
        errorReport.setException(exception);
        errorReport.appVersion = appVersion;
    }

    /**
     * 根据配置的URL上传文件
     *
     * @param logFiles     待上传文件的列表
     * @param uploadResult 用于记录上传失败时的错误信息
     * @return 未发生异常时返回true
     */
    boolean uploadFiles(final List<File> logFiles, final UploadResult uploadResult) {
        boolean result = true;
        try {
            String url = this.url;
            boolean readFile = false;
            boolean writeFile = false;
            // Files in a directory containing the log prefix need the write lock and all others
            // the read lock; the scan stops once both kinds have been seen.
            for (File file : logFiles) {
                if (writeFile && readFile) {
                    break;
                }
                if (storage.isLogFile(file)) {
                    writeFile = true;
                } else {
                    readFile = true;
                }
            }
            List<Lock> locks = new ArrayList<>();
            if (readFile) {
                Lock lock = LockManager.getReadLock();
                if (lock != null) {
                    locks.add(lock);
                } else {
                    // A missing read lock empties the list and skips the write lock, so nothing is
                    // uploaded.
                    locks.clear();
                    // 拿不到读锁时不再申请写锁
                    writeFile = false;
                }
            }
            if (writeFile) {
                Lock writeLock = LockManager.getWriteLock();
                if (writeLock != null) {
                    locks.add(writeLock);
                } else {
                    // A missing write lock also drops a read lock already obtained, so a batch is
                    // sent either with every lock it needs or not at all.
                    locks.clear();
                }
            }
            if (!locks.isEmpty()) {
                // Locks are taken read first, then write, and all are released in the finally
                // block even when the upload throws.
                for (Lock lock : locks) {
                    lock.lock();
                }

                try {
                    LogStorage storage = this.storage;
                    HttpClient httpClient = LogUploader.createHttpClient();
                    LogUploader.upload(httpClient, url, logFiles, storage);
                } finally {
                    for (Lock lock : locks) {
                        lock.unlock();
                    }
                }
                // Only an upload that ran marks its files sent; skipped files stay for a later pass.
                this.sendStrategy.markFilesSent(logFiles);
            } else {
                Logger.info("can't get lock, stop uploadFile");
            }

            // True here also covers the case where no lock was obtained and nothing was sent; only
            // an exception yields false.
            return result;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            recordError(e, uploadResult);
            result = false;
        } catch (IOException e) {
            Logger.error("LogSender", "catch a IOException", e);
            recordError(e, uploadResult);
            result = false;
        } catch (UploadException e) {
            uploadResult.errorCode = e.code;
            uploadResult.setErrorMessage(e.getMessage());
            result = false;
        }
        return result;
    }

    final List<File> filterUnsent(List<File> files) {
        List<File> candidates = new ArrayList<>();
        for (File file : files) {
            boolean keep;
            LogSenderBase strategy = sendStrategy;
            if (!strategy.shouldSend(file)) {
                keep = false;
            } else {
                String timeKey = "log_last_send_time";
                long period = strategy.logPeriod;
                if (!strategy.strictMode && "heart_beat.log".equals(file.getName())) {
                    timeKey = "hb_last_send_time";
                    period = strategy.heartBeatPeriod;
                }
                long now = (new Date()).getTime();
                long lastTime = strategy.sdkModule.getPreferences().getLong(timeKey);
                // A zero timestamp means never sent, so the file is kept. With a period of 23
                // hours (82,800,000 ms) and a last send 10 hours ago, the file is dropped. All
                // regular files share one timestamp, so a single send delays them all.
                keep = lastTime == 0L || now - lastTime >= period;
            }
            if (keep) {
                candidates.add(file);
            }
        }
        return sendStrategy.selectFiles(candidates);
    }

    LogSender(LogStorage logStorage, LogConfig config) {
        this.sdkModule = config.getSdkModule();
        this.storage = logStorage;
        this.url = config.getUrl();
        LogSenderBase strategy = config.getLogSender();
        if (strategy == null) {
            // Without a configured strategy DefaultLogSender is used, so sendStrategy is never
            // null.
            strategy = new DefaultLogSender(this.sdkModule);
        }
        this.sendStrategy = strategy;
    }

    static Executor getExecutor() {
        return executor;
    }
}
