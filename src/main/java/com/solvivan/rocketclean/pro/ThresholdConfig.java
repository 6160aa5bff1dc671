/*
 * Holds the readings that toggles compare against remote-config alarm thresholds: memory use, CPU
 * and battery temperature, junk size and running-app count. refresh updates them in order: boost,
 * CPU, junk, battery, running apps, then optimized. After a recent or ongoing clean, a reading is
 * set just under its threshold instead of being measured. Junk size and running-app count can be
 * filled in later by asynchronous callbacks, so they may still hold older values right after
 * refresh returns.
 */
package com.solvivan.rocketclean.pro;

import java.util.Random;

// Current toggle values and their alarm thresholds
public final class ThresholdConfig {
    /**
     * When true, refreshBattery leaves batteryTemperature unchanged.
     */
    boolean batteryLocked;
    public boolean optimized;
    public int brightnessIndex;
    public int boostPercent;
    private float batteryTemperature;
    public int cpuTemperature;
    public long junkSize;
    public int runningAppCount;
    boolean junkScanEnabled;
    public int state = 0;

    void refresh() {
        refreshBoost();

        final long cpuOptimizedTimeInterval = System.currentTimeMillis() - CleanTimeRecord.getLastCleanTime();
        new StringBuilder("cpuTemperature = ").append(cpuTemperature).append(" cpuTem optimizerInterval = ").append(cpuOptimizedTimeInterval);
        // Counts as recently optimized when the last clean was under an hour ago, a clean is in
        // progress, or the last check was under two minutes ago; by default the CPU value then
        // becomes 45 - 1 = 44.
        if (cpuOptimizedTimeInterval < 3600000 || CleanTimeRecord.isOptimizing()
                || System.currentTimeMillis() - CleanTimeRecord.getLastCheckTime() < 120000) {
            // Recently optimized: keep the value just below the alarm threshold.
            cpuTemperature = DurationRemoteConfig.getInt(45, new String[]{"Application", "Modules", "Toggle", "CPUAlarm"}) - 1;
        } else {
            float temperature = MemoryInfo.getInstance().getCpuTemperature();
            // With the unit switch off, the reading is converted with the Celsius-to-Fahrenheit
            // formula, so 40 becomes 40 × 1.8 + 32 = 104.
            if (!SwitchSettingsProvider.isTemperatureUnitSwitchOn(AppContext.getContext())) {
                temperature = temperature * 1.8f + 32;
            }
            // The cast truncates, so 104.7 is stored as 104.
            int _cpuTemp = (int) temperature;
            if (cpuTemperature != _cpuTemp) {
                cpuTemperature = _cpuTemp;
            }
        }

        refreshJunk(junkScanEnabled);

        refreshBattery();

        final long batteryOptimizedTimeInterval = System.currentTimeMillis() - BatterySaverIgnoreProvider.getRealCleanTime();
        if (batteryOptimizedTimeInterval < 3600000
                || BatterySaverIgnoreProvider.isRealCleanInSession()
                || System.currentTimeMillis() - BatterySaverIgnoreProvider.getRealCleanSessionEndTime() < 120000) {
            int rand = new Random().nextInt(3);
            // With the default threshold of 4 and rand between 0 and 2, the count becomes 2, 3 or
            // 4.
            runningAppCount = DurationRemoteConfig.getInt(4, new String[]{"Application", "Modules", "Toggle", "BatteryAlarm"}) - rand;
        } else {
            AppUsageApi.AppUsageManager.getInstance().setRequest(CleanRequestBuilder.build(false));
            // loadApps reports back through AppUsageCallback, which overwrites runningAppCount
            // with the size of the loaded list.
            AppUsageApi.AppUsageManager.getInstance().loadApps(new AppUsageCallback(this));
        }
        optimized = BoostCalculator.isFlashlightOn();
    }

    /**
     * Outside the clean window, the scan is skipped when junk already exceeds the threshold or
     * scanning is off, so the previous size stays; otherwise the scan result replaces junkSize
     * once the scan finishes.
     */
    void refreshJunk(boolean scanJunk) {
        final long cleanOptimizedTimeInterval = System.currentTimeMillis() - AccountManager.getLastOptimizedTime();

        // CleanExpireTime is multiplied by 1000; with the default of 120 the window is 120000 ms
        // after the last clean.
        if (cleanOptimizedTimeInterval < 3600000
                || AccountManager.isOptimizing()
                || System.currentTimeMillis() - AccountManager.getLastCleanTime() < DurationRemoteConfig.getInt(120, new String[]{"Application", "Modules", "MemoryBoost", "CleanExpireTime"}) * 1000) {
            // With the default JunkAlarm of 2, this gives 2 × 10000 − 1 = 19999, one below
            // getJunkThreshold.
            junkSize = DurationRemoteConfig.getInt(2, new String[]{"Application", "Modules", "Toggle", "JunkAlarm"}) * 10000 - 1;
        } else {
            if (junkSize > DurationRemoteConfig.getInt(2, new String[]{"Application", "Modules", "Toggle", "JunkAlarm"}) * 10000) {
                return;
            }
            if (!scanJunk) {
                return;
            }
            JunkScanner.getInstance().startScan(new JunkScanner.ScanListener() {
                // A failed scan leaves junkSize as it was.
                @Override
                public void onScanFailed(JunkScanner.ScanError scanError) {

                }

                @Override
                public void onScanFinished(ScanResult scanResult) {
                    long junkSize = scanResult.getTotalSize();
                    if (ThresholdConfig.this.junkSize != junkSize) {
                        ThresholdConfig.this.junkSize = junkSize;
                    }
                }
            });

        }
    }

    /**
     * The threshold getters read the same keys and defaults that the refresh methods use: 45, 4,
     * 0.6 × 100 = 60, and 2 × 10000 = 20000.
     */
    public static int getCpuThreshold() {
        return DurationRemoteConfig.getInt(45, new String[]{"Application", "Modules", "Toggle", "CPUAlarm"});
    }

    public static int getBatteryThreshold() {
        return DurationRemoteConfig.getInt(4, new String[]{"Application", "Modules", "Toggle", "BatteryAlarm"});
    }

    public static int getBoostThreshold() {
        return (int) (DurationRemoteConfig.getFloat(0.6f, new String[]{"Application", "Modules", "Toggle", "BoostAlarm"}) * 100);
    }

    public static int getJunkThreshold() {
        return DurationRemoteConfig.getInt(2, new String[]{"Application", "Modules", "Toggle", "JunkAlarm"}) * 10000;
    }

    void refreshBattery() {
        if (!batteryLocked) {
            final long batteryOptimizedTimeInterval = System.currentTimeMillis() - BatterySaverIgnoreProvider.getRealCleanTime();
            if (batteryOptimizedTimeInterval < 3600000
                    || BatterySaverIgnoreProvider.isRealCleanInSession()
                    || System.currentTimeMillis() - BatterySaverIgnoreProvider.getRealCleanSessionEndTime() < 120000) {
                // The recent-clean value is taken from the CPUAlarm key, so by default
                // batteryTemperature becomes 44.
                batteryTemperature = DurationRemoteConfig.getInt(45, new String[]{"Application", "Modules", "Toggle", "CPUAlarm"}) - 1;
            } else {
                TemperatureMonitor.getInstance().update();
                float _batteryTem = TemperatureMonitor.getInstance().batteryTemperature;
                if (batteryTemperature != _batteryTem) {
                    batteryTemperature = _batteryTem;
                }
            }
        }
    }

    /**
     * Inside the clean window, the value is only pulled below the threshold, or read fresh when it
     * is zero or less; outside the window a changed reading is taken and, within an hour of the
     * last boost, also capped below the threshold.
     */
    void refreshBoost() {
        new StringBuilder("updateBoostPercentData, boostPercent = ").append(boostPercent);
        // The default BoostAlarm of 0.6 gives a threshold of 60.
        int threshold = (int) (DurationRemoteConfig.getFloat(0.6f, new String[]{"Application", "Modules", "Toggle", "BoostAlarm"}) * 100);
        if (BoostPrefs.isRealCleanInSession() || System.currentTimeMillis() - BoostRecord.getLastCleanTime() < DurationRemoteConfig.getInt(120, new String[]{"Application", "Modules", "MemoryBoost", "CleanExpireTime"}) * 1000) {
            if (boostPercent >= threshold) {
                int rand = new Random().nextInt(3);
                // With threshold 60 and rand between 0 and 2, the result is 57, 58 or 59.
                boostPercent = threshold - rand - 1;
            } else if (boostPercent <= 0){
                boostPercent = BoostCalculator.getUsedMemoryPercent();
            }
        } else {
            final int latestBoostPercent = BoostCalculator.getUsedMemoryPercent();
            final long boostOptimizedTimeInterval = System.currentTimeMillis() - BoostRecord.getLastCleanTime();
            new StringBuilder("boostPercent = ").append(boostPercent).append("Boost optimizerInterval = ").append(boostOptimizedTimeInterval);
            // When the reading equals the stored value, nothing changes and no cap is applied.
            if (latestBoostPercent != boostPercent) {
                boostPercent = latestBoostPercent;
                if (boostOptimizedTimeInterval < 3600000
                        && boostPercent >= threshold) {
                    int rand = new Random().nextInt(3);
                    boostPercent = threshold - rand - 1;
                }
            }
        }
    }
}
