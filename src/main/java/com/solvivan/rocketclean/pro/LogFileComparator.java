/*
 * Orders log files newest first by last-modified time, placing null or missing files after
 * existing ones and treating two missing files as equal.
 */
package com.solvivan.rocketclean.pro;

import java.io.File;
import java.util.Comparator;

/**
 * 按最后修改时间从新到旧排序，不存在的文件排在后面
 */
final class LogFileComparator implements Comparator {
    final LogStorage storage;

    LogFileComparator(LogStorage storage) {
        this.storage = storage;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        File file1 = (File) o1;
        File file2 = (File) o2;
        int ret = 0;

        boolean file1Invalid = (file1 == null || !file1.exists());
        boolean file2Invalid = (file2 == null || !file2.exists());
        if (!(file1Invalid && file2Invalid)) {
            if (file1Invalid) {
                ret = 1;
            } else if (file2Invalid) {
                ret = -1;
            } else {
                // Reversing the ascending comparison gives newest first: times 100 and 200 compare
                // to -1, and times -1 gives 1, so the older file1 sorts after file2.
                ret = Long.valueOf(file1.lastModified()).compareTo(Long.valueOf(file2.lastModified())) * -1;
            }
        }
        return ret;
    }

}
