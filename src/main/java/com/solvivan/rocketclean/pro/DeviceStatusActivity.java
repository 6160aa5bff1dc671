/*
 * Shows a device status screen with storage, RAM, battery and CPU readings, each with an action
 * button that switches to a warning style (a6e background, lz text) when its reading crosses a
 * threshold, plus a manage button. Battery figures arrive through a receiver registered in
 * onCreate. Storage, RAM and CPU figures, along with a fresh app-size scan, are read on every
 * onResume. The warning flags and progress values set there are read back in onClick to tag
 * analytics events as Red or Blue/Green before the matching action starts. The receiver and the
 * scan listener are released in onDestroy.
 */
package com.solvivan.rocketclean.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tormerio.device.common.HSAppInfo;
import com.bridazo.test.main.tabme.view.CircleProgressBarView;

import java.util.List;

public class DeviceStatusActivity extends BaseActivity implements View.OnClickListener {

    private CircleProgressBarView cleanProgressView;
    private CircleProgressBarView boostProgressView;
    private AppCompatImageView batteryIconView;
    private AppCompatImageView cpuIconView;
    private TextView memoryText;
    private TextView storageText;
    private TextView batteryLevelText;
    private TextView temperatureText;
    private TextView cpuTemperatureText;
    private TextView scanCountText;
    private TextView junkSizeText;
    private Button cleanButton;
    private Button boostButton;
    private Button optimizeButton;
    private Button coolButton;
    private Button manageButton;

    /**
     * These flags follow the style chosen for the battery and CPU buttons, so onClick can report
     * Red without reading the sensors again.
     */
    private boolean isBatteryWarning;
    private boolean isCpuHot;
    /**
     * Read from settings in onCreate; true shows Celsius strings, false converts to Fahrenheit
     * with 1.8 × C + 32.
     */
    private boolean useCelsius;

    /**
     * Running total of the sizes reported by the current scan; onResume resets it to zero before
     * each new scan starts.
     */
    private long junkSize = 0;
    private AppSizeScanner.AppSizeListener scanCallback = new AppSizeScanner.AppSizeListener() {

        @Override
        public void onScanStart() {
        }

        @Override
        public void onScanFinished(final List<HSAppInfo> hsAppInfos) {
        }

        @Override
        public void onAppSizeMeasured(final int index, final HSAppInfo appSizeInfo) {
            // index is zero-based, so the first measured app shows a count of 1.
            scanCountText.setText(getString(R.string.ags, index + 1));
            // Adds each app's size to the total; for example, sizes of 1000 and 2500 bytes give
            // 3500 after the second callback.
            junkSize += appSizeInfo.getSize();
            FileSizeFormatter formatter = new FileSizeFormatter(junkSize);
            //only update scan size information when size is not zero
            if (junkSize != 0) {
                junkSizeText.setText(getString(R.string.an8, formatter.size + formatter.unit));
            }
        }

        @Override
        public void onScanStop() {
        }
    };

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (TextUtils.equals(Intent.ACTION_BATTERY_CHANGED, intent.getAction())) {
                // Android reports EXTRA_TEMPERATURE in tenths of a degree Celsius; integer
                // division turns 325 into 32 and drops the fraction, and a missing extra yields 0.
                int termperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                // Fahrenheit is rounded from the already truncated Celsius value: 32 gives 1.8 ×
                // 32 + 32 = 89.6, shown as 90.
                temperatureText.setText(useCelsius ? getString(R.string.amz, termperature)
                        : getString(R.string.an0, Math.round(1.8 * termperature + 32)));
                batteryLevelText.setText(getString(R.string.acv, level));
                // A level below 20 or a temperature above 40 selects the warning style; level 15
                // at 30 degrees warns, but level 50 at exactly 40 does not, because both
                // comparisons are strict.
                if (level < 20 || termperature > 40) {
                    isBatteryWarning = true;
                    batteryIconView.setImageDrawable(getResources().getDrawable(R.drawable.aef));
                    batteryLevelText.setTextColor(getResources().getColor(R.color.ol));
                    temperatureText.setTextColor(getResources().getColor(R.color.ol));
                    optimizeButton.setBackgroundResource(R.drawable.a6e);
                    optimizeButton.setTextColor(getResources().getColor(R.color.lz));
                } else {
                    // Each branch sets every styled view, so a battery that recovers returns to
                    // the normal look on the next broadcast.
                    isBatteryWarning = false;
                    batteryIconView.setImageDrawable(getResources().getDrawable(R.drawable.aee));
                    batteryLevelText.setTextColor(getResources().getColor(R.color.kc));
                    temperatureText.setTextColor(getResources().getColor(R.color.kc));
                    optimizeButton.setBackgroundResource(R.drawable.a6d);
                    optimizeButton.setTextColor(getResources().getColor(R.color.ok));
                }
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nd);
        cleanButton = findViewById(R.id.o2);
        cleanButton.setOnClickListener(this);
        boostButton = findViewById(R.id.et);
        boostButton.setOnClickListener(this);
        optimizeButton = findViewById(R.id.auz);
        optimizeButton.setOnClickListener(this);
        coolButton = findViewById(R.id.a1_);
        coolButton.setOnClickListener(this);
        manageButton = findViewById(R.id.b_r);
        manageButton.setOnClickListener(this);
        cleanProgressView = findViewById(R.id.bip);
        boostProgressView = findViewById(R.id.baa);
        memoryText = findViewById(R.id.a15);
        storageText = findViewById(R.id.ba9);
        batteryIconView = findViewById(R.id.av0);
        cpuIconView = findViewById(R.id.b1g);
        batteryLevelText = findViewById(R.id.b1m);
        temperatureText = findViewById(R.id.av1);
        cpuTemperatureText = findViewById(R.id.b1i);
        scanCountText = findViewById(R.id.aul);
        // The counter starts at 0 until the first onAppSizeMeasured callback replaces it.
        scanCountText.setText(getString(R.string.ags, 0));
        junkSizeText = findViewById(R.id.aui);
        // Adds an origin name of Me to this activity's own launch intent, so later getIntent()
        // reads in this instance see it.
        getIntent().putExtra("EXTRA_ORIGIN_NAME", "Me");

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the latest battery
        // state without waiting for a change. The callback runs on the main thread after onCreate
        // returns, and by then useCelsius below is already set.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        useCelsius = SwitchSettingsProvider.isTemperatureUnitSwitchOn(DeviceStatusActivity.this);

        Toolbar toolbar = findViewById(R.id.eu);
        toolbar.setTitleTextColor(ColorUtils.getColor(this, R.color.mf));
        toolbar.setTitle(getString(R.string.adb));
        // The back-arrow vector is tinted with the same color as the title text.
        Drawable d = VectorDrawableCompat.create(getResources(), R.drawable.f8, null);
        d.setColorFilter(ColorUtils.getColor(this, R.color.mf), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(d);
        m(toolbar);
        n().m().m(true);
    }

    /**
     * Converts bytes to binary gigabytes by dividing by 1024 three times, so 2,147,483,648 bytes
     * gives 2.0; long arguments widen to float, so very large sizes lose low-order precision.
     */
    private static float bytesToGb(float bytes) {
        return bytes / 1024 / 1024 / 1024;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.logEvent("Me_DeviceStatus_Viewed");
        // The total is reset before the scan starts so the figure shown covers only this visit's
        // scan.
        junkSize = 0;
        AppSizeScanner.AppSizeScannerHolder.getInstance().addListener(scanCallback);
        AppSizeScanner.AppSizeScannerHolder.getInstance().startScan(CleanRequestBuilder.build(false));

        // Storage example: a 64 GB total with 16 GB free gives 48 GB used and a ratio of 0.75,
        // which is above 0.7 and picks the warning style.
        float totalStorage = bytesToGb(StorageUtils.getTotalSize());
        float freeStorage = bytesToGb(StorageUtils.getAvailableSize());
        float usedStorage = totalStorage - freeStorage;
        cleanProgressView.setCurrentProgress(usedStorage / totalStorage);
        if (usedStorage / totalStorage > 0.7) {
            cleanButton.setBackgroundResource(R.drawable.a6e);
            cleanButton.setTextColor(getResources().getColor(R.color.lz));
        } else {
            cleanButton.setBackgroundResource(R.drawable.a6d);
            cleanButton.setTextColor(getResources().getColor(R.color.ok));
        }
        // memoryText carries the storage figures, for example "48.00 / 64.00 GB"; String.format
        // uses the default locale, so the decimal separator can differ.
        memoryText.setText(String.format("%1.2f / %1.2f GB", usedStorage, totalStorage));

        float totalRam = bytesToGb(MemoryInfo.getTotalMemory());
        // After a recent boost, the stored post-clean fraction replaces live memory; 0.5 of 4 GB
        // shows as "2.00 / 4.00 GB" in storageText.
        if (BoostRecord.isBoostedRecently()) {
            float ramPercent = BoostPrefs.getAfterCleanedMemoryPercent();
            boostProgressView.setCurrentProgress(ramPercent);
            if (ramPercent > 0.7) {
                boostButton.setBackgroundResource(R.drawable.a6e);
                boostButton.setTextColor(getResources().getColor(R.color.lz));
            } else {
                boostButton.setBackgroundResource(R.drawable.a6d);
                boostButton.setTextColor(getResources().getColor(R.color.ok));
            }
            storageText.setText(String.format("%1.2f / %1.2f GB", ramPercent * totalRam, totalRam));
        } else {
            // Otherwise, used RAM is total minus available, and the same 0.7 ratio threshold picks
            // the button style.
            float usedRam = totalRam - bytesToGb(MemoryInfo.getAvailableMemory());
            boostProgressView.setCurrentProgress(usedRam / totalRam);
            if (usedRam / totalRam > 0.7) {
                boostButton.setBackgroundResource(R.drawable.a6e);
                boostButton.setTextColor(getResources().getColor(R.color.lz));
            } else {
                boostButton.setBackgroundResource(R.drawable.a6d);
                boostButton.setTextColor(getResources().getColor(R.color.ok));
            }
            storageText.setText(String.format("%1.2f / %1.2f GB", usedRam, totalRam));
        }

        // The Celsius string truncates with an int cast, while Fahrenheit rounds the unrounded
        // value: 45.6 shows 45 in Celsius and round(114.08) = 114 in Fahrenheit.
        float cpuTemprature = MemoryInfo.getInstance().getCpuTemperature();
        cpuTemperatureText.setText(useCelsius ? getString(R.string.amz, (int) cpuTemprature)
                : getString(R.string.an0, Math.round(1.8 * cpuTemprature + 32)));
        // Above 40 degrees marks the CPU as hot; exactly 40 stays normal.
        if (cpuTemprature > 40) {
            isCpuHot = true;
            cpuIconView.setImageDrawable(getResources().getDrawable(R.drawable.aeh));
            cpuTemperatureText.setTextColor(getResources().getColor(R.color.ol));
            coolButton.setBackgroundResource(R.drawable.a6e);
            coolButton.setTextColor(getResources().getColor(R.color.lz));
        } else {
            isCpuHot = false;
            cpuIconView.setImageDrawable(getResources().getDrawable(R.drawable.aeg));
            cpuTemperatureText.setTextColor(getResources().getColor(R.color.kc));
            coolButton.setBackgroundResource(R.drawable.a6d);
            coolButton.setTextColor(getResources().getColor(R.color.ok));
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.o2:
                // The Red/Blue type uses the same 0.7 cut as the style applied in onResume, read
                // back from the progress view.
                if (cleanProgressView.getCurrentProgress() > 0.7) {
                    Analytics.logEvent("Me_DeviceStatus_Clean_Clicked",
                            new String[]{"Type", "Red"});
                } else {
                    Analytics.logEvent("Me_DeviceStatus_Clean_Clicked",
                            new String[]{"Type", "Blue"});
                }
                CpuPromoteManager.startJunkClean(this);
                break;
            case R.id.et:
                if (boostProgressView.getCurrentProgress() > 0.7) {
                    Analytics.logEvent("Me_DeviceStatus_Boost_Clicked",
                            new String[]{"Type", "Red"});
                } else {
                    Analytics.logEvent("Me_DeviceStatus_Boost_Clicked",
                            new String[]{"Type", "Blue"});
                }
                CpuPromoteManager.startBoost(this);
                break;
            case R.id.auz:
                // Optimize reports Green rather than Blue when the battery is not in warning.
                if (isBatteryWarning) {
                    Analytics.logEvent("Me_DeviceStatus_Optimize_Clicked",
                            new String[]{"Type", "Red"});
                } else {
                    Analytics.logEvent("Me_DeviceStatus_Optimize_Clicked",
                            new String[]{"Type", "Green"});
                }
                CpuPromoteManager.startBatteryOptimize(DeviceStatusActivity.this);
                break;
            case R.id.a1_:
                if (isCpuHot) {
                    Analytics.logEvent("Me_DeviceStatus_Cool_Clicked",
                            new String[]{"Type", "Red"});
                } else {
                    Analytics.logEvent("Me_DeviceStatus_Cool_Clicked",
                            new String[]{"Type", "Blue"});
                }
                CpuPromoteManager.startCpuCooler(this);
                break;
            // This case has no break and falls into default, which only breaks.
            case R.id.b_r:
                Analytics.logEvent("Me_DeviceStatus_Manage_Clicked");
                Intent intent = new Intent(this, AppManagerActivity.class);
                startActivity(intent);
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's home arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate and the scan listener added in onResume, so
        // neither calls back into a destroyed activity.
        unregisterReceiver(batteryReceiver);
        AppSizeScanner.AppSizeScannerHolder.getInstance().removeListener(scanCallback);
    }
}
