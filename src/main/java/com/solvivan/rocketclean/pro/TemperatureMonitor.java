package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * The battery temperature in degrees Celsius, read from the last battery broadcast on update().
 */
public final class TemperatureMonitor {
    private static final TemperatureMonitor INSTANCE = new TemperatureMonitor();

    public float batteryTemperature;

    public static TemperatureMonitor getInstance() {
        return INSTANCE;
    }

    public void update() {
        Intent battery = AppContext.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            // EXTRA_TEMPERATURE is in tenths of a degree.
            batteryTemperature = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
        }
    }
}
