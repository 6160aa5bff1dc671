/*
 * Settings screen with two tappable rows that flip persisted switches in BoostSettings and mirror
 * them on SwitchCompat widgets. The app-boost row is always wired; the boost-ball row is wired and
 * made visible only when a remote-config flag is on. Turning the boost ball on needs overlay
 * permission. Without it the row opens a guide dialog, and the dialog's callback re-checks the
 * permission, turns the ball on, logs the grant and brings this screen back to the front. Each
 * boost-ball change is logged to both EventLogger and Analytics.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

public class BoostBallSettingActivity extends ToolbarActivity {

    /**
     * Set only inside the remote-flag branch; it stays null when the flag is off.
     */
    private SwitchCompat boostBallSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.od);
        Toolbar toolbar = (Toolbar) findViewById(R.id.eu);
        setSupportActionBar(toolbar);
        getToolbarHelper().getActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final SwitchCompat appBoostSwitch = (SwitchCompat) findViewById(R.id.bh0);
        // The initial state comes from the stored setting; after that the row's click handler
        // keeps the two in step.
        appBoostSwitch.setChecked(BoostSettings.isAppBoostSwitchOn());
        findViewById(R.id.au1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides from the widget's checked state, not by re-reading BoostSettings, so the
                // widget must stay in sync with the stored value.
                if (appBoostSwitch.isChecked()) {
                    BoostSettings.setAppBoostSwitch(false);
                    appBoostSwitch.setChecked(false);
                } else {
                    BoostSettings.setAppBoostSwitch(true);
                    appBoostSwitch.setChecked(true);
                }
            }
        });

        // The default is false, so if the flag is absent the boost-ball row is neither made
        // visible nor given a listener.
        if (RemoteConfig2.getBoolean("topic-1533361549836-527", "if_open", false)) {
            RelativeLayout boostBallLayout = (RelativeLayout) findViewById(R.id.ats);
            boostBallSwitch = (SwitchCompat) findViewById(R.id.bgz);
            // Shown as off whenever overlay permission is missing, even if the stored setting is
            // on.
            if (!DeviceStateChecker.isOverlayPermissionGranted()) {
                boostBallSwitch.setChecked(false);
            } else {
                boostBallSwitch.setChecked(BoostSettings.isFloatBallSwitchOn());
            }
            boostBallLayout.setVisibility(View.VISIBLE);
            boostBallLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turning the ball off needs no permission check.
                    if (boostBallSwitch.isChecked()) {
                        BoostSettings.setFloatBallSwitch(false);
                        boostBallSwitch.setChecked(false);
                        EventLogger.logEvent("topic-1533361549836-527", "appbooster_boostball_turnoff");
                        Analytics.logEvent("AppBooster_BoostBall_TurnOff",
                                new String[]{"Origin", "setting"});
                    } else if (DeviceStateChecker.isOverlayPermissionGranted()) {
                        BoostSettings.setFloatBallSwitch(true);
                        boostBallSwitch.setChecked(true);
                        EventLogger.logEvent("topic-1533361549836-527", "appbooster_boostball_turnon");
                        Analytics.logEvent("AppBooster_BoostBall_TurnOn",
                                new String[]{"Origin", "setting"});
                    } else {
                        // Neither the setting nor the switch changes here. The callback does
                        // nothing unless overlay permission is granted by the time it runs.
                        DialogHelper.getInstance().
                                showPowerBoostGuide(BoostBallSettingActivity.this,
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                if (DeviceStateChecker.isOverlayPermissionGranted()) {
                                                    BoostSettings.setFloatBallSwitch(true);
                                                    boostBallSwitch.setChecked(true);
                                                    EventLogger.logEvent("topic-1533361549836-527",
                                                            "appbooster_boostball_turnon");
                                                    Analytics.logEvent("AppBooster_BoostBall_TurnOn",
                                                            new String[]{"Origin", "setting"});
                                                    EventLogger.logEvent("topic-1533361549836-527",
                                                            "float_permission_grantsuccess");
                                                    Analytics.logEvent("Float_Permission_GrantSuccess",
                                                            new String[]{"Origin", "setting"});
                                                    // CLEAR_TOP with SINGLE_TOP brings this activity
                                                    // back to the top, reusing the existing instance if
                                                    // it is already in the task instead of stacking a
                                                    // second copy.
                                                    Intent intent = new Intent(BoostBallSettingActivity.this,
                                                            BoostBallSettingActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    startActivity(intent);
                                                }

                                            }
                                        });
                        // Logged when the guide is shown, before any permission outcome is known.
                        EventLogger.logEvent("topic-1533361549836-527", "float_permission_viewed");
                        Analytics.logEvent("Float_Permission_Viewed",
                                new String[]{"Origin", "setting"});
                    }
                }
            });
        }
    }
}
