package com.solvivan.rocketclean.pro;

/** The running process's id, which tells records of this process from those of an earlier one. */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    public static int getProcessId() {
        return android.os.Process.myPid();
    }
}
