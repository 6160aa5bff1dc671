package com.solvivan.rocketclean.pro;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Device memory figures in bytes, read from ActivityManager each call.
 */
public final class MemoryInfo {

    private static final MemoryInfo INSTANCE = new MemoryInfo();

    public static MemoryInfo getInstance() {
        return INSTANCE;
    }

    /**
     * CPU temperature in degrees Celsius from the first readable thermal zone (the kernel writes
     * degrees or millidegrees), or 0 when none can be read.
     */
    public float getCpuTemperature() {
        File[] zones = new File("/sys/class/thermal").listFiles();
        if (zones != null) {
            for (File zone : zones) {
                try (BufferedReader reader = new BufferedReader(new FileReader(new File(zone, "temp")))) {
                    float value = Float.parseFloat(reader.readLine().trim());
                    if (value > 0) {
                        return value > 1000 ? value / 1000 : value;
                    }
                } catch (IOException | RuntimeException e) {
                    // Not a readable temperature zone: try the next one.
                }
            }
        }
        return 0;
    }

    /** The CPU temperature in whole degrees Celsius, as the home card and the CPU screen show it. */
    public int getUsagePercent() {
        return (int) getCpuTemperature();
    }

    public static long getTotalMemory() {
        return read().totalMem;
    }

    public static long getAvailableMemory() {
        return read().availMem;
    }

    private static ActivityManager.MemoryInfo read() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }
}
