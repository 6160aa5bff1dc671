/*
 * Shows a device status screen with storage and memory usage rings, CPU and battery temperature,
 * battery level, and the count and size found by an app scan, plus buttons that open the matching
 * tools. refreshStatus reads storage, memory and CPU temperature on each onResume, and a
 * battery-changed receiver registered in onCreate drives updateBatteryStatus. Both set the
 * overheating and batteryWarning flags and the ring values that onClick later reads to tag its
 * click events Red, Green or Blue. onResume also resets the cleanable size and starts an app scan
 * whose progress callback fills the app count and size texts.
 */
package com.bridazo.test.main.tabme;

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

import com.solvivan.rocketclean.pro.AppScanManager;
import com.solvivan.rocketclean.pro.BoostStatus;
import com.solvivan.rocketclean.pro.ColorUtils;
import com.solvivan.rocketclean.pro.CpuTemperatureMonitor;
import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.FileSizeFormatter;
import com.solvivan.rocketclean.pro.FunctionLauncher;
import com.solvivan.rocketclean.pro.MemoryInfo;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.ScanFilters;
import com.solvivan.rocketclean.pro.StorageInfo;
import com.tormerio.device.common.HSAppInfo;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.main.tabme.view.CircleProgressBarView;
import com.bridazo.test.module.appmanagement.AppManagerActivity;
import com.bridazo.test.module.memoryboost.normalboost.NormalBoostProvider;
import com.bridazo.test.module.setting.SettingProvider;

import java.util.List;

public class DeviceStatusActivity extends HSAppCompatActivity implements View.OnClickListener {
    private TextView ramUsageText;
    private TextView memoryUsageText;
    private TextView batteryLevelText;
    private TextView cpuTemperatureText;
    private TextView batteryTemperatureText;
    private Button storageButton;
    private Button memoryButton;
    private Button batteryButton;
    private Button coolButton;
    private Button manageButton;
    private AppCompatImageView batteryIcon;
    private AppCompatImageView temperatureIcon;
    private CircleProgressBarView storageProgressBar;
    private CircleProgressBarView memoryProgressBar;

    /**
     * Read once in onCreate from SettingProvider.isTemperatureUnitMetric. When true, both
     * temperature texts use ak8 with the Celsius value; otherwise they use ak9 with the Fahrenheit
     * conversion.
     */
    private boolean useFahrenheit;
    private TextView appCountText;
    private TextView cleanedSizeText;
    /**
     * Running sum of scanned app sizes. onResume resets it to zero before each scan, so repeated
     * resumes do not add onto the previous total.
     */
    private long totalCleanableSize = 0;

    /**
     * Recomputes the storage, memory and CPU rows from current readings; it runs on every
     * onResume, so the values refresh whenever the screen returns to the front. The battery row is
     * not touched here.
     */
    private void refreshStatus() {
        float storageTotalSpace = toGigabytes(StorageInfo.getTotalBytes());
        // Total minus free gigabytes. For 64 GB total and 19 GB free this is 45, and 45/64 ≈ 0.703
        // exceeds 0.7, so the button gets a6d and lz.
        float storageAvailableSpace = storageTotalSpace - toGigabytes(StorageInfo.getFreeBytes());
        // The ratio is a fraction from 0 to 1, not a percentage; a total of zero bytes makes the
        // float division 0/0, which is NaN.
        storageProgressBar.setCurrentProgress((storageAvailableSpace) / storageTotalSpace);
        if ((storageAvailableSpace) / storageTotalSpace > 0.7) {
            storageButton.setBackgroundResource(R.drawable.a6d);
            storageButton.setTextColor(getResources().getColor(R.color.lz));
        } else {
            storageButton.setBackgroundResource(R.drawable.a6c);
            storageButton.setTextColor(getResources().getColor(R.color.oh));
        }
        ramUsageText.setText(String.format("%1.2f / %1.2f GB", storageAvailableSpace, storageTotalSpace));
        float memoryTotalSpace = toGigabytes(MemoryInfo.getTotalBytes());
        // Right after a boost, usage comes from BoostStatus instead of live free memory and is
        // treated as a fraction. The text then shows total times that fraction; for example, 0.5
        // of 4 GB shows 2.00 / 4.00 GB.
        if (NormalBoostProvider.isRecentlyBoosted()) {
            float percent = BoostStatus.getMemoryUsagePercent();
            memoryProgressBar.setCurrentProgress(percent);
            if (percent > 0.7) {
                memoryButton.setBackgroundResource(R.drawable.a6d);
                memoryButton.setTextColor(getResources().getColor(R.color.lz));
            } else {
                memoryButton.setBackgroundResource(R.drawable.a6c);
                memoryButton.setTextColor(getResources().getColor(R.color.oh));
            }
            memoryUsageText.setText(String.format("%1.2f / %1.2f GB", memoryTotalSpace * percent, memoryTotalSpace));
        } else {
            float memoryAvailableSpace = memoryTotalSpace - toGigabytes(MemoryInfo.getFreeBytes());
            memoryProgressBar.setCurrentProgress((memoryAvailableSpace) / memoryTotalSpace);
            if ((memoryAvailableSpace) / memoryTotalSpace > 0.7) {
                memoryButton.setBackgroundResource(R.drawable.a6d);
                memoryButton.setTextColor(getResources().getColor(R.color.lz));
            } else {
                memoryButton.setBackgroundResource(R.drawable.a6c);
                memoryButton.setTextColor(getResources().getColor(R.color.oh));
            }
            memoryUsageText.setText(String.format("%1.2f / %1.2f GB", memoryAvailableSpace, memoryTotalSpace));
        }


        float temperature = CpuTemperatureMonitor.getInstance().getTemperature();
        // In the ak9 branch, 35 °C gives Math.round(35*1.8+32) = 95. The ak8 branch casts the
        // float to int, so 35.9 shows as 35.
        cpuTemperatureText.setText(useFahrenheit ? getString(R.string.ak8, (int) temperature) : getString(R.string.ak9, Math.round(temperature * 1.8 + 32)));


        // The 40-degree test uses the raw reading whatever the display unit, and its result is
        // kept in overheating for the Cool button's click tag.
        if (temperature > 40) {
            overheating = true;
            temperatureIcon.setImageDrawable(getResources().getDrawable(R.drawable.aew));
            cpuTemperatureText.setTextColor(getResources().getColor(R.color.oi));
            coolButton.setBackgroundResource(R.drawable.a6d);
            coolButton.setTextColor(getResources().getColor(R.color.lz));
        } else {
            overheating = false;
            temperatureIcon.setImageDrawable(getResources().getDrawable(R.drawable.aev));
            cpuTemperatureText.setTextColor(getResources().getColor(R.color.kc));
            coolButton.setBackgroundResource(R.drawable.a6c);
            coolButton.setTextColor(getResources().getColor(R.color.oh));
        }
    }

    /**
     * Divides by 1024 three times, so 2147483648 bytes gives 2.0; float precision is enough for
     * the two-decimal display.
     */
    private float toGigabytes(float bytes) {
        return bytes / 1024 / 1024 / 1024;
    }

    /**
     * temperature is in whole degrees Celsius from the receiver, and level is the raw EXTRA_LEVEL
     * value. A level below 20 or a temperature above 40 switches the row to warning colors and
     * sets batteryWarning; for example, level 15 at 30 degrees warns, and so does level 80 at 41.
     */
    private void updateBatteryStatus(int temperature, int level) {
        batteryTemperatureText.setText(useFahrenheit ? getString(R.string.ak8, temperature) : getString(R.string.ak9, Math.round(temperature * 1.8 + 32)));
        batteryLevelText.setText(getString(R.string.aae, level));
        if (level < 20 || temperature > 40) {
            batteryWarning = true;
            batteryIcon.setImageDrawable(getResources().getDrawable(R.drawable.aeu));
            batteryLevelText.setTextColor(getResources().getColor(R.color.oi));
            batteryTemperatureText.setTextColor(getResources().getColor(R.color.oi));
            batteryButton.setBackgroundResource(R.drawable.a6d);
            batteryButton.setTextColor(getResources().getColor(R.color.lz));
        } else {
            batteryWarning = false;
            batteryIcon.setImageDrawable(getResources().getDrawable(R.drawable.aet));
            batteryLevelText.setTextColor(getResources().getColor(R.color.kc));
            batteryTemperatureText.setTextColor(getResources().getColor(R.color.kc));
            batteryButton.setBackgroundResource(R.drawable.a6c);
            batteryButton.setTextColor(getResources().getColor(R.color.oh));
        }
    }

    @Override
    public void onClick(View view) {
        // Each tool button logs Red when its row was last drawn in the warning state, otherwise
        // Green for battery and Blue for the rest, and then launches the tool. Storage and memory
        // compare the ring's current progress against the same 0.7 threshold that refreshStatus
        // uses.
        switch (view.getId()) {
            case R.id.au8:
                if (batteryWarning) {
                    EventTracker.logEvent("Me_DeviceStatus_Optimize_Clicked", new String[]{"Type", "Red"});
                } else {

                    EventTracker.logEvent("Me_DeviceStatus_Optimize_Clicked", new String[]{"Type", "Green"});
                }
                FunctionLauncher.startBatterySaver(this);
                break;
            case R.id.et:
                if (memoryProgressBar.getCurrentProgress() > 0.7) {
                    EventTracker.logEvent("Me_DeviceStatus_Boost_Clicked", new String[]{"Type", "Red"});
                } else {
                    EventTracker.logEvent("Me_DeviceStatus_Boost_Clicked", new String[]{"Type", "Blue"});
                }
                FunctionLauncher.startMemoryBoost(this);
                break;
            case R.id.o2:
                if (storageProgressBar.getCurrentProgress() > 0.7) {
                    EventTracker.logEvent("Me_DeviceStatus_Clean_Clicked", new String[]{"Type", "Red"});
                } else {
                    EventTracker.logEvent("Me_DeviceStatus_Clean_Clicked", new String[]{"Type", "Blue"});
                }
                FunctionLauncher.startJunkClean(this);
                break;

            case R.id.a1_:
                if (overheating) {
                    EventTracker.logEvent("Me_DeviceStatus_Cool_Clicked", new String[]{"Type", "Red"});
                } else {
                    EventTracker.logEvent("Me_DeviceStatus_Cool_Clicked", new String[]{"Type", "Blue"});
                }

                FunctionLauncher.startCpuCooler(this);
                break;
            case R.id.b82:
                EventTracker.logEvent("Me_DeviceStatus_Manage_Clicked");
                startActivity(new Intent(this, AppManagerActivity.class));
                break;
        }
    }

    /**
     * Set by refreshStatus and updateBatteryStatus respectively. Both start false, so a battery
     * click before the first broadcast is tagged Green.
     */
    private boolean overheating;
    private boolean batteryWarning;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n_);

        // All five buttons share onClick, which dispatches on these view ids.
        storageButton = findViewById(R.id.o2);
        storageButton.setOnClickListener(this);
        memoryButton = findViewById(R.id.et);
        memoryButton.setOnClickListener(this);
        batteryButton = findViewById(R.id.au8);
        batteryButton.setOnClickListener(this);
        coolButton = findViewById(R.id.a1_);
        coolButton.setOnClickListener(this);
        manageButton = findViewById(R.id.b82);
        manageButton.setOnClickListener(this);

        storageProgressBar = findViewById(R.id.bgj);
        memoryProgressBar = findViewById(R.id.b8k);
        ramUsageText = findViewById(R.id.a15);
        memoryUsageText = findViewById(R.id.b8j);
        batteryIcon = findViewById(R.id.au_);
        temperatureIcon = findViewById(R.id.b05);
        batteryLevelText = findViewById(R.id.b0b);
        batteryTemperatureText = findViewById(R.id.aua);
        cpuTemperatureText = findViewById(R.id.b07);

        appCountText = findViewById(R.id.aty);
        // Shows zero apps until the first scan progress callback replaces the text.
        appCountText.setText(getString(R.string.adr, 0));


        cleanedSizeText = findViewById(R.id.atv);


        // Adds an origin name of Me to this activity's own launch intent.
        getIntent().putExtra("EXTRA_ORIGIN_NAME", "Me");


        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the last battery
        // state at once and the battery row fills without waiting for a change. The receiver stays
        // registered until onDestroy.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        useFahrenheit = SettingProvider.isTemperatureUnitMetric(DeviceStatusActivity.this);

        Toolbar mToolbar = findViewById(R.id.toolbar);

        mToolbar.setTitleTextColor(ColorUtils.getColor(this, R.color.mf));
        mToolbar.setTitle(getString(R.string.aam));

        // Tints the vector back arrow with the title color before it becomes the navigation icon.
        Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.f8, null);
        drawable.setColorFilter(ColorUtils.getColor(this, R.color.mf), PorterDuff.Mode.SRC_ATOP);
        mToolbar.setNavigationIcon(drawable);


        setSupportActionBar(mToolbar);
        // getSupportActionBar returns this toolbar only after setSupportActionBar, and the up
        // arrow then arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, so no battery update reaches the views of a
        // destroyed activity.
        unregisterReceiver(batteryReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(Intent.ACTION_BATTERY_CHANGED, intent.getAction())) {

                // reported in tenths of a degree
                int mTemperatureInCelsius = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                // Integer division truncates, so 345 becomes 34 degrees. Missing extras default to
                // 0, giving 0 degrees and level 0, which shows the warning state.
                int temperature = mTemperatureInCelsius / 10;
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);


                updateBatteryStatus(temperature, level);


            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();

        EventTracker.logEvent("Me_DeviceStatus_Viewed");

        // Reset before the scan starts so onScanProgress sums only this pass.
        totalCleanableSize = 0;
        // The filter is set before startScan so this scan runs with the default filter.
        AppScanManager.getInstance().setFilter(ScanFilters.getDefaultFilter());
        AppScanManager.getInstance().startScan(appScanListener);
        refreshStatus();
    }


    private AppScanManager.AppScanListener appScanListener = new AppScanManager.AppScanListener() {
        @Override
        public void onScanStarted() {

        }

        @Override
        public void onScanFailed(int errorCode, String errorMessage) {

        }

        @Override
        public void onScanSucceeded(List<HSAppInfo> result, long totalSize) {

        }

        @Override
        public void onScanProgress(int progress, int total, HSAppInfo currentScanningApp) {

            // The shown app count is the scan's total rather than the progress index, so the full
            // count appears from the first callback.
            int cleanableAppCount = total;
            appCountText.setText(getString(R.string.adr, cleanableAppCount));
            // Adds each scanned app's size to the total. The size text keeps its layout value
            // until the sum is nonzero; for example, apps of 3 MB and 5 MB give a formatted total
            // of about 8 MB after the second callback.
            totalCleanableSize += currentScanningApp.getSize();
            FileSizeFormatter formatter = new FileSizeFormatter(totalCleanableSize);
            if (totalCleanableSize != 0) {
                cleanedSizeText.setText(getString(R.string.akg, formatter.size + formatter.unit));
            }
        }
    };
}
