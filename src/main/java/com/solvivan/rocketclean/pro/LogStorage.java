/*
 * Finds, names, lists and writes the SDK's log files. The constructor resolves the process name
 * first because buildLogPath puts it in each file name. It then derives the current log path and
 * the heart-beat path, moving to a higher-numbered file once a file would pass 20480 bytes.
 * getLogFiles scans every directory registered through addLogDir, filters by the type bits and
 * sorts the result newest first. writeHeartBeat encrypts a heart-beat behind the secret key under
 * the read lock, and isLogFile decides which lock a file needs for upload.
 */
package com.solvivan.rocketclean.pro;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class LogStorage {
    private final String logFilePrefix;
    private final String logDir;
    private final String fileTag;
    private final StorageConfig sdkModule;
    private final String processName;
    private final LogConfig config;
    private String currentLogFile;
    final String appKey;
    final Encryptor encryptor;
    final int maxFileCount;
    String heartBeatPath;

    public LogStorage(LogConfig logCfg) {
        sdkModule = logCfg.getSdkModule();
        config = logCfg;
        // The prefix, tag and directory are taken from the configuration's app id, app key and
        // channel values, in that order.
        logFilePrefix = logCfg.getAppId();
        fileTag = logCfg.getAppKey();
        logDir = logCfg.getChannel();
        int logConfigMax = logCfg.getLogLimit();
        // A log limit of 0 is replaced by 100.
        if (logConfigMax == 0) {
            logConfigMax = 100;
        }
        maxFileCount = logConfigMax;
        processName = getProcessName(sdkModule.getContext());
        currentLogFile = buildLogPath(logFilePrefix);
        heartBeatPath = buildLogPath(fileTag);
        // appKey holds the process name reported by the configuration, not the configured app key;
        // LogUploader encrypts it into each upload.
        appKey = config.getProcessName(sdkModule.getContext());
        Encryptor encryptor = config.getEncryptor();
        if (encryptor == null) {
            encryptor = new DefaultEncryptor();
        }
        this.encryptor = encryptor;
    }

    private String buildLogPath(String fileTag) {
        String logDirectory = logDir;
        File logDir = new File(logDirectory);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        if (TextUtils.isEmpty(fileTag)) {
            fileTag = this.fileTag;
        }
        String processName = this.processName;

        // Dots and colons in the process name become underscores: process com.a:svc with tag T
        // gives com_a_svc_T_0.log, or a higher number if that file is full. Passing 0 as the
        // needed size means a file of exactly 20480 bytes is still used.
        String logFileName = getLogFileName(logDirectory, processName.replaceAll("[.:]", "_") + "_" + fileTag + "_0.log", 0L);
        return logDirectory + File.separator + logFileName;
    }

    private static String getProcessName(Context context) {
        String processName = context.getPackageName();
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo processInfo;
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processList = manager.getRunningAppProcesses();
            if (processList != null) {
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = processList.iterator();
                // Null entries are skipped. The first entry whose pid matches supplies the name,
                // and if none matches, the package name is returned.
                while (true) {
                    do {
                        if (!iterator.hasNext()) {
                            return processName;
                        }
                        processInfo = iterator.next();
                    } while (processInfo == null);
                    if (processInfo.pid == pid) {
                        processName = processInfo.processName;
                        break;
                    }
                }
            }
        }
        return processName;
    }

    /**
     * 根据给定的路径以及文件名，获取到可用的文件名，原则是：
     * 1. 如果文件不存在或者文件的大小满足需求，那么就直接使用。
     * 2. 如果文件存在，但是文件的大小不满足需求，那么使用序号更大的文件。
     * 如当前使用的是event_0.log文件，其大小已超过20K，则尝试event_1.log、event_2.log……
     *
     * @param logDir     存放日志的目录
     * @param logName    日志文件的名称
     * @param ensureSize 需要的空间大小
     * @return 得到的文件名
     */
    static String getLogFileName(String logDir, String logName, long ensureSize) {
        File logFile = new File(logDir, logName);
        // A missing file is always usable; an existing one is usable only while its length plus
        // ensureSize stays within 20480 bytes.
        if (!logFile.exists() || logFile.length() + ensureSize <= 20480L) {
            return logName;
        } else {
            // here we can get the real path for creating log files.
            int separator = logName.lastIndexOf('_');
            int index = 0;
            if (separator != -1) {
                // eg. event_0.log
                String filePrefix = logName.substring(0, separator + 1);
                separator++;
                // The number sits between the last underscore and the last dot. If event_0.log
                // holds 20000 bytes and ensureSize is 1000, the total of 21000 exceeds the limit,
                // so index 1 is tried next, then 2 and upward while each candidate is also full.
                String indexInfo = logName.substring(separator, logName.lastIndexOf('.'));
                try {
                    index = Integer.parseInt(indexInfo);
                    ++index;
                } catch (NumberFormatException e) {
                    Logger.error("LogStorage", "getLogFileName meets exception", e);
                }
                String path = filePrefix + index + ".log";
                logFile = new File(logDir, path);
                while (logFile.exists() && logFile.length() + ensureSize > 20480L) {
                    path = filePrefix + (++index) + ".log";
                    logFile = new File(logDir, path);
                }

                return path;
            }

            // A name without an underscore cannot be numbered, so the name of the full file is
            // returned unchanged.
            return logName;
        }
    }

    /**
     * 从文件夹下递归得到指定类型的日志文件
     * 接口返回的是无序的
     *
     * @param directory 需要数据日志的文件夹
     * @param type      想要的日志类型 可以多个参数进行组合
     * @return 日志文件列表，若没有则返回空集合
     */
    private ArrayList<File> listLogFiles(File directory, int type) {
        ArrayList<File> filesList = new ArrayList<>();
        File[] fileArray = directory.listFiles();

        if (fileArray != null) {
            for (File logFile : fileArray) {
                if (logFile.isDirectory()) {
                    // is a directory, so listLogFiles will be called recursively
                    filesList.addAll(listLogFiles(logFile, type));
                } else {
                    // is a file
                    String logFilePath = logFile.getAbsolutePath();
                    // Bit 1 keeps files whose absolute path contains the log prefix and bit 2
                    // keeps the rest, so type 3 returns every file in the tree.
                    if ((type & 1) != 0) {
                        if (logFilePath.contains(logFilePrefix)) {
                            filesList.add(logFile);
                        }
                    }

                    if ((type & 2) != 0) {
                        if (!logFilePath.contains(logFilePrefix)) {
                            filesList.add(logFile);
                        }
                    }
                }
            }
        }

        return filesList;
    }

    /**
     * 记录需要读取日志的文件夹
     *
     * @param logDir 需要记录的目录名
     */
    static void addLogDir(String logDir) {
        synchronized (LogStorage.class) {
            // cache the specified file directory
            // for getting the log files
            if (logDirs.indexOf(logDir) == -1) {
                logDirs.add(logDir);
            }
        }
    }

    private static final List<String> logDirs = new ArrayList<>();


    /**
     * 根据日志的类型，获取符合要求的文件列表
     *
     * @param type 日志类型
     * @return 文件的列表，如果没有则为空集合
     */
    public final ArrayList<File> getLogFiles(int type) {
        ArrayList<File> logs = new ArrayList<>();

        String path;
        ArrayList<String> cachedLogDirs;
        synchronized (LogStorage.class) {
            // copy the cached directories under the lock
            cachedLogDirs = new ArrayList<>(logDirs);
        }

        for (Object element : cachedLogDirs) {
            path = (String) element;
            File logDir = new File(path);
            if (logDir.exists()) {
                logs.addAll(listLogFiles(logDir, type));
            }
        }

        ArrayList<File> sortedLogs = logs;
        if (logs.size() > 1) {
            sortedLogs = new ArrayList<>(logs);

            try {
                Collections.sort(sortedLogs, new LogFileComparator(this));

            } catch (IllegalArgumentException ignored) {
                // 排序失败时返回未排序的列表
                sortedLogs = logs;
            }
        }
        logs = sortedLogs;

        return logs;
    }

    /**
     * 根据指定的路径判断是否是普通的sdk日志文件
     *
     * @param logFile 需要进行检测的文件
     * @return true表示是普通日志文件
     * false表示非普通日志文件
     */
    final boolean isLogFile(File logFile) {
        if (logFile != null) {
            String path = logFile.getParent();
            // Only the parent directory path is tested, whereas listLogFiles tests the whole
            // absolute path; a null or empty parent gives false.
            return !TextUtils.isEmpty(path) && path.contains(logFilePrefix);
        }
        return false;
    }

    /**
     * 将密钥信息与心跳内容拼接后进行加密处理
     *
     * @param data 需要写入的数据内容
     * @return 加密后的内容
     */
    final byte[] encryptHeartBeat(String data)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String toWrite = config.getSecretKey();
        toWrite = toWrite.concat("\n");
        toWrite = toWrite.concat(data);
        toWrite = toWrite.concat("\n");

        // The text is encrypted twice, first as a string and then as the resulting bytes, the same
        // sequence LogUploader applies to the app key.
        byte[] plainData = encryptor.encryptString(toWrite);
        return encryptor.encryptBytes(plainData);
    }

    /**
     * 写入心跳
     *
     * @param content 需要被写入心跳的内容
     * @return 心跳文件，内容为空或拿不到锁时为null
     */
    final File writeHeartBeat(String content) {
        // Empty content or an unavailable read lock returns null without touching the file.
        if (!TextUtils.isEmpty(content)) {
            Lock lock = LockManager.getReadLock();
            if (lock != null) {
                File logDir = new File(this.logDir);
                File heartBeatFile = new File(logDir, "heart_beat.log");
                lock.lock();

                try {
                    byte[] toWrite = encryptHeartBeat(content);
                    IoUtils.writeToFile(toWrite, heartBeatFile, false);
                } catch (IOException e) {
                    // Failures are printed and the file is removed, so it is then missing.
                    // Callers check exists().
                    e.printStackTrace();
                    heartBeatFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                    heartBeatFile.delete();
                } finally {
                    lock.unlock();
                }
                return heartBeatFile;
            }
        }
        return null;
    }

}
