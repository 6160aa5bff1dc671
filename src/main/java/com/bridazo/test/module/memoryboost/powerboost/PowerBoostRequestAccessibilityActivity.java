/*
 * Asks the user to grant accessibility permission and then overlay permission, then moves on to
 * PowerBoostScanActivity. onCreate records a promote time and count in the
 * "optimizer_power_boost_request" preferences. Tapping view atb counts a click and shows the
 * accessibility guide. The guide's callback brings this activity back to the front and marks
 * accessibility as granted. It then shows the overlay guide, or opens the scan screen if overlay
 * permission is already granted. When the launching intent carries INTENT_FROM_NORMAL_BOOST,
 * leaving through back, the toolbar or the overlay guide's second callback first launches
 * NormalBoostLauncher.
 */
package com.bridazo.test.module.memoryboost.powerboost;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.BoostDataManager;
import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.NormalBoostLauncher;
import com.solvivan.rocketclean.pro.OverlayPermission;
import com.solvivan.rocketclean.pro.PermissionDialog;
import com.solvivan.rocketclean.pro.PermissionUtils;
import com.solvivan.rocketclean.pro.PreferenceHelper;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.StatusBarHelper;
import com.bridazo.test.HSAppCompatActivity;

public class PowerBoostRequestAccessibilityActivity extends HSAppCompatActivity {
    /**
     * Set in onCreate before the click listener that reads it is attached.
     */
    private PreferenceHelper prefs;

    @Override
    public void onBackPressed() {
        // NormalBoostLauncher is launched before super.onBackPressed finishes this screen. That
        // only happens when the caller came from normal boost.
        if (getIntent() != null && getIntent().getBooleanExtra("INTENT_FROM_NORMAL_BOOST", false)) {
            NormalBoostLauncher.launch(this);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nv);
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#162d95"));

        final Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.lz));
        toolbar.setTitle(getString(R.string.sp));

        VectorDrawableCompat backIcon = VectorDrawableCompat.create(
                getResources(), R.drawable.f8, null);
        backIcon.setColorFilter(getResources().getColor(R.color.lz), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(backIcon);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.m(true);

        // Mirrors the back-press behaviour but ends with finish() directly.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent() != null && getIntent().getBooleanExtra("INTENT_FROM_NORMAL_BOOST", false)) {
                    NormalBoostLauncher.launch(PowerBoostRequestAccessibilityActivity.this);
                }
                finish();
            }
        });

        prefs = PreferenceHelper.getInstance(this, "optimizer_power_boost_request");

        // Each onCreate stamps the time and raises the promote count, for example from 2 to 3.
        prefs.putLong("PREF_KEY_NAME_LAST_PROMOTE_TIME", System.currentTimeMillis());

        int promoteCount = prefs.getInt("PREF_KEY_NAME_PROMOTE_COUNT", 0);
        promoteCount++;
        prefs.putInt("PREF_KEY_NAME_PROMOTE_COUNT", promoteCount);

        final TextView promoteText = (TextView) findViewById(R.id.bgy);
        // The message is formatted with the device's Android release string.
        promoteText.setText(getString(R.string.aan, Build.VERSION.RELEASE));

        findViewById(R.id.atb).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.logEvent("PowerBoost_Alert_Clicked", "position", "FuncIcon");

                // Incremented before the guide is shown, so this counts taps, not grants.
                int promoteClickCount = prefs.getInt("PREF_KEY_NAME_PROMOTE_CLICK_COUNT", 0);
                promoteClickCount++;
                prefs.putInt("PREF_KEY_NAME_PROMOTE_CLICK_COUNT", promoteClickCount);

                PermissionDialog.getInstance().showAccessibilityGuide(PowerBoostRequestAccessibilityActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        // CLEAR_TOP together with SINGLE_TOP brings the existing instance of this
                        // activity forward and drops anything above it, instead of stacking a new
                        // copy.
                        Intent intent = new Intent(PowerBoostRequestAccessibilityActivity.this, PowerBoostRequestAccessibilityActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                        // The normal-boost flag is copied so that the relaunched screen keeps the
                        // same back behaviour.
                        if (getIntent() != null) {
                            if (getIntent().getBooleanExtra("INTENT_FROM_NORMAL_BOOST", false)) {
                                intent.putExtra("INTENT_FROM_NORMAL_BOOST", true);
                            }
                        }

                        startActivity(intent);

                        EventTracker.logEvent("ACC_Permission_GrantSuccess");
                        BoostDataManager.getInstance().markAccessibilityGranted(PowerBoostRequestAccessibilityActivity.this);
                        if (!OverlayPermission.isGranted()) {
                            requestAccessibilityPermission();
                        } else {
                            openScanActivity();
                        }
                    }
                });
            }
        });
        // Covers returning here with accessibility already on but overlay missing: the overlay
        // guide is shown straight away.
        if (PermissionUtils.isAccessibilityGranted() && !OverlayPermission.isGranted()) {
            requestAccessibilityPermission();
        }
        if (!PermissionUtils.isAccessibilityGranted()) {
            // ACC_Permission_Lost is logged only if a grant was recorded earlier and accessibility
            // is now off.
            if (BoostDataManager.getInstance().wasAccessibilityGranted(this)) {
                EventTracker.logEvent("ACC_Permission_Lost");
            }
        }
    }

    private void requestAccessibilityPermission() {
        // Shows the overlay guide with two callbacks. The first brings this activity forward, logs
        // the grant and opens the scan. The second relaunches normal boost when flagged and closes
        // this screen.
        EventTracker.logEvent("Float_Alert_Viewed", "position", "LastStep");

        PermissionDialog.getInstance().showOverlayGuide(PowerBoostRequestAccessibilityActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(PowerBoostRequestAccessibilityActivity.this, PowerBoostRequestAccessibilityActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        EventTracker.logEvent("Float_Permission_GrantSuccess");
                        openScanActivity();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        if (getIntent() != null && getIntent().getBooleanExtra("INTENT_FROM_NORMAL_BOOST", false)) {
                            NormalBoostLauncher.launch(PowerBoostRequestAccessibilityActivity.this);
                        }
                        finish();
                    }
                });
    }

    private void openScanActivity() {
        // finish() follows the start, so going back from the scan screen does not return here.
        startActivity(new Intent(PowerBoostRequestAccessibilityActivity.this, PowerBoostScanActivity.class));
        finish();
    }
}
