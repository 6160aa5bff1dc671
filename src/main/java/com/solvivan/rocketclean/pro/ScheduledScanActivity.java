/*
 * Screen shown for a scheduled scan. It starts pass 1 of the shared security scanner and counts
 * matching threats as results arrive. ScanProgressRunnable animates the progress and shows the
 * result once it reaches 100. The progress bar doubles as the done button, which opens
 * MainActivity with extras naming the security function. The close button and the home key also
 * leave the screen, but back does nothing, and onDestroy detaches the receiver, scan listener,
 * handler posts and ad that onCreate attached.
 */
package com.solvivan.rocketclean.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tormerio.device.clean.security.HSSecurityInfo;
import com.bridazo.test.main.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScheduledScanActivity extends BaseActivity {
    /**
     * Created with the activity, so it is bound to that thread's looper; ScanProgressRunnable
     * posts to it and onDestroy clears it.
     */
    Handler handler = new Handler();
    TextView statusText;
    /**
     * Starts from the stored threat count and grows as pass 1 reports matches; the progress
     * runnable and the done button both read it.
     */
    int threatCount;
    /**
     * Owned by ScanProgressRunnable, which increments it from 0 to 100.
     */
    int scanProgress;
    private SecurityEngine.SecurityScanListener scanListener;
    private AdCardView adView;
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only a close-system-dialogs broadcast whose reason extra is "homekey" closes the
            // screen; other reasons are ignored.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                    && TextUtils.equals("homekey", intent.getStringExtra("reason"))) {
                finish();
                overridePendingTransition(R.anim.a7, R.anim.a7);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o8);
        LottieAnimationView lottieAnimationView = (LottieAnimationView) findViewById(R.id.bfd);
        lottieAnimationView.setImageAssetsFolder("lottie/images");
        lottieAnimationView.setAnimation("lottie/schedule_scan_scanning_shield.json");
        lottieAnimationView.playAnimation();
        findViewById(R.id.bh4).setVisibility(View.VISIBLE);
        findViewById(R.id.bh4).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ScheduledScanActivity.this.startActivity(new Intent(ScheduledScanActivity.this , ScheduledScanSettingsActivity.class));
                Analytics.logEvent("Scheduled_Btn_Other_Click", new String[]{"Btn", "Settings"});
                ScheduledScanActivity.this.overridePendingTransition(R.anim.a7, R.anim.a7);
            }
        });
        String appName = getResources().getString(R.string.a5y);
        ((TextView)findViewById(R.id.bcy)).setText(getString(R.string.aji, appName));
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        statusText = (TextView) findViewById(R.id.bd1);
        findViewById(R.id.za).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ScheduledScanActivity.this.finish();
                ScheduledScanActivity.this.overridePendingTransition(R.anim.a7, R.anim.a7);
                Analytics.logEvent("Scheduled_Btn_Other_Click", new String[]{"Btn", "X"});
            }
        });
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.jo);
        // Kept unclickable until progress reaches 100, after which it acts as the done button; the
        // button label sent to analytics depends on threatCount at click time.
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (ScheduledScanActivity.this.threatCount > 0) {
                    Analytics.logEvent("Scheduled_Btn_Done_Click", new String[]{"Btn", "FIX"});
                } else {
                    Analytics.logEvent("Scheduled_Btn_Done_Click", new String[]{"Btn", "DEEPLY SCAN"});
                }
                Intent triggerMainActivityIntent = new Intent(ScheduledScanActivity.this, MainActivity.class);
                triggerMainActivityIntent.setFlags(872415232);
                triggerMainActivityIntent.putExtra("EXTRA_ORIGIN_NAME" , "UserPresentScheduledScan");
                triggerMainActivityIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_SECURITY");
                ScheduledScanActivity.this.startActivity(triggerMainActivityIntent);
                ScheduledScanActivity.this.finish();
                ScheduledScanActivity.this.overridePendingTransition(R.anim.a7, R.anim.a7);
                EventLogger.logEvent("SCHEDULED_SCAN_20190111_TOPIC_ID", "scheduledscan_deeplyscan_clicked");
                Analytics.logEvent("ScheduledScan_Btn_Clicked", new String[]{"Btn", "DeeplyScan"});
            }
        });
        progressBar.setClickable(false);

        // Collects the types whose remote-config value is true. Any exception, such as a missing
        // map, a non-Boolean value or a null unboxed to boolean, ends the loop and keeps the types
        // added so far.
        final List<String> virusTypes = new ArrayList<>();
        try {
            for (Map.Entry<String, ?> entry : RemoteConfig.getMap("Application", "Modules", "Security", "VirusType").entrySet()) {
                if ((Boolean) entry.getValue()) {
                    virusTypes.add(entry.getKey());
                }
            }
        } catch (Exception e) {
        }
        // The stored count seeds the total before this scan adds to it.
        threatCount = threatCount + ScanStateStore.getThreatCount(this);
        final List<String> ignoredPackages = ScanStateStore.getIgnoredPackages(this);
        scanListener = new SecurityEngine.SecurityScanListener() {
            @Override
            public final void onProgress(int percent) {
                // Shows the animated scanProgress rather than the scanner's percent, so the text
                // stays in step with the bar.
                statusText.setText(getString(R.string.akz, scanProgress));
            }

            @Override
            public final void onAppInfo(int scannedCount, HSSecurityInfo scanInfo) {
                boolean isVirusType = false;
                // An entry counts when c is non-zero, its type matches a configured type ignoring
                // case (or any type while a deep scan is pending), and its package is not ignored.
                // Example: c=1, bv() "Adware", types ["adware"] and a package not in the list
                // gives threatCount +1.
                if (scanInfo.c != 0) {
                    if (ScanStateStore.isDeepScanPending(ScheduledScanActivity.this)) {
                        isVirusType = true;
                    } else {
                        for (String type : virusTypes) {
                            if (scanInfo.bv().equalsIgnoreCase(type)) {
                                isVirusType = true;
                                break;
                            }
                        }
                    }
                }
                if (isVirusType && !ignoredPackages.contains(scanInfo.getPackageName())) {
                    threatCount++;
                }
            }

            @Override
            public final void onFinished(List<HSSecurityInfo> resultList) {
            }

            @Override
            public final void onError(int errorCode, String errorMessage) {
            }
        };
        // Uses the same scanner and pass 1 as AppScanManager; onDestroy removes this listener.
        SecurityEngine.SecurityScannerHolder.getInstance().init(CleanRequestBuilder.build(false));
        SecurityEngine.SecurityScannerHolder.getInstance().scan(1, scanListener);
        AdConfig.refresh();
        // The ad card is created only when not ad-free, so adView may stay null, which is why
        // onDestroy checks it.
        if (!AdConfig.isAdFree()) {
            ViewGroup container = (ViewGroup)findViewById(R.id.bff);
            container.setVisibility(View.VISIBLE);
            adView = new AdCardView(this, "ScheduleScan");
            adView.setAutoSwitchAd(0);
            adView.setExpressAdViewListener(new ScheduledScanAdListener(this));
            container.removeAllViews();
            container.addView(adView, -2, -2);
            AdLogger.logAdRequest("ScheduleScan");
            adView.loadAd();
        }
        Analytics.logEvent("Scheduled_Scan_Start");
        // The first tick comes after 100 ms, and the runnable keeps posting itself until progress
        // reaches 100.
        ScanProgressRunnable progressRunnable = new ScanProgressRunnable(this, progressBar);
        handler.postDelayed(progressRunnable, 100L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(homeKeyReceiver);
        SecurityEngine.SecurityScannerHolder.getInstance().removeListener(scanListener);
        // Passing null removes every pending post, which stops the progress runnable from touching
        // a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        if (adView != null) {
            adView.release();
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public final int getThemeResId() {
        return R.style.ob;
    }
}
