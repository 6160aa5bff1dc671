/*
 * Runs one upload pass on behalf of a LogSender. It collects every stored log file, keeps those
 * that the send strategy allows and whose send period has passed, and uploads them in batches.
 * When no batch succeeds, it writes a heart-beat file and tries to upload that instead. Each
 * success updates the matching last-send time, and the callback then receives the result with the
 * elapsed time. Nothing is sent and the callback is not called when there is no upload URL or no
 * stored file, or when a RuntimeException escapes.
 */
package com.solvivan.rocketclean.pro;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;

final class LogSendTask implements Runnable {
    final LogSender sender;
    private final LogSendCallback callback;

    public LogSendTask(LogSender logSender, LogSendCallback sendCallback) {
        this.sender = logSender;
        this.callback = sendCallback;
    }

    @Override
    public final void run() {
        boolean sentSuccessfully = false;
        if (sender.url != null) {
            try {
                // Type 3 sets both bits, so files whose path contains the log prefix and files
                // whose path does not are both listed, newest first.
                ArrayList<File> logFiles = sender.storage.getLogFiles(3);
                if (!logFiles.isEmpty()) {
                    UploadResult uploadResult = new UploadResult();
                    uploadResult.time = System.currentTimeMillis();
                    uploadResult.appKey = sender.sdkModule.getAppInfo().getAppKey();
                    uploadResult.deviceId = Utils.getDeviceId(sender.sdkModule.getContext());
                    uploadResult.sdkType = 16;
                    uploadResult.url = sender.url;
                    uploadResult.errorCode = "00000";
                    // The measured duration starts here, after the files were listed, and ends
                    // after the heart-beat step.
                    long startTime = System.currentTimeMillis();
                    List<File> filteredFiles = sender.filterUnsent(logFiles);
                    if (!filteredFiles.isEmpty()) {
                        List<File> batch = new ArrayList<>();
                        // Batch size comes from sdk.logLimPerReq with a default of 30; a value of
                        // zero or below disables batching and sends all files at once.
                        int maxBatchSize = ConfigReader.parseInt((String) new ConfigReader(sender.sdkModule.getConfigStore()).get("sdk.logLimPerReq"), 30);
                        sentSuccessfully = false;

                        while (!filteredFiles.isEmpty()) {
                            // With 70 files and a limit of 30, the batches hold 30, 30 and 10
                            // files; removing each batch from the list is what ends the loop.
                            if (filteredFiles.size() > maxBatchSize && maxBatchSize > 0) {
                                for (int index = 0; index < maxBatchSize; ++index) {
                                    batch.add(filteredFiles.get(index));
                                }
                            } else {
                                batch.addAll(filteredFiles);
                            }

                            // One batch that returns true is enough to count the pass as sent,
                            // even if other batches failed. A failing batch writes its error into
                            // uploadResult, replacing any earlier one.
                            if (sender.uploadFiles(batch, uploadResult)) {
                                sentSuccessfully = true;
                            }

                            filteredFiles.removeAll(batch);
                            batch.clear();
                        }
                    } else {
                        sentSuccessfully = false;
                    }

                    if (sentSuccessfully) {
                        // false selects the ordinary log timestamp, which gates every regular log
                        // file in filterUnsent.
                        sender.sendStrategy.updateSendTime(false);
                    } else {
                        File heartBeatFile = sender.storage.writeHeartBeat("heart_beat");
                        if (heartBeatFile != null && heartBeatFile.exists()) {
                            List<File> heartBeatList = new ArrayList<>();
                            heartBeatList.add(heartBeatFile);

                            // The heart-beat file passes through the same time gate, using the
                            // heart-beat period unless strict mode is on.
                            if (!sender.filterUnsent(heartBeatList).isEmpty()) {
                                try {
                                    String url = sender.url;
                                    Lock lock;
                                    // The lock is chosen from the file's directory, by the same
                                    // rule uploadFiles applies to a whole batch.
                                    if (sender.storage.isLogFile(heartBeatFile)) {
                                        lock = LockManager.getWriteLock();
                                    } else {
                                        lock = LockManager.getReadLock();
                                    }
                                    if (lock != null) {
                                        lock.lock();

                                        try {
                                            LogStorage storage = sender.storage;
                                            HttpClient httpClient = LogUploader.createHttpClient();

                                            List<File> singleFileList = new ArrayList<>();
                                            singleFileList.add(heartBeatFile);

                                            LogUploader.upload(httpClient, url, singleFileList, storage);
                                        } finally {
                                            lock.unlock();
                                        }
                                    }

                                    sender.sendStrategy.markFileSent(heartBeatFile);
                                    sentSuccessfully = true;
                                } catch (IOException e) {
                                    Logger.error("LogSender", "catch a IOException", e);
                                    sentSuccessfully = false;
                                } catch (UploadException e) {
                                    Logger.error("LogSender", "catch a ResponseError", e);
                                    sentSuccessfully = false;
                                }

                                if (sentSuccessfully) {
                                    sender.sendStrategy.updateSendTime(true);
                                }
                            }
                        }
                    }
                    uploadResult.duration = System.currentTimeMillis() - startTime;
                    if (callback != null) {
                        callback.onResult(uploadResult);
                    }
                }
            } catch (RuntimeException e) {
                Logger.warn("LogSender", "catch a RuntimeException", e);
            }
        }
    }
}
