/*
 * First-run screen. The start button clears the first-entry flag that MainBaseActivity checks,
 * opens MainActivity and finishes; the underlined text opens the privacy policy. The first time
 * the main thread's queue goes idle after setup, the activity starts the legacy service on
 * versions before O. It then logs whether the call assistant has access, and when access is
 * missing on versions before M it runs a number lookup on a background thread.
 */
package com.bridazo.test.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.PreferenceHelper;
import com.solvivan.rocketclean.pro.CallAssistant;
import com.solvivan.rocketclean.pro.LegacyServiceStarter;
import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.PermissionUtils;
import com.solvivan.rocketclean.pro.StatusBarHelper;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.about.PrivacyPolicyActivity;

public class SplashGuideActivity extends HSAppCompatActivity {

    private Handler handler = new Handler();

    private void setupViews() {
        Button startScanButton = (Button) findViewById(R.id.vq);
        startScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before MainActivity starts, so MainBaseActivity sees it
                // cleared. From then on it handles jump intents and records launcher launches.
                PreferenceHelper.get(SplashGuideActivity.this, "rocket_clean_splash").putBoolean("PREF_KEY_SPLASH_ACTIVITY_FIRST_ENTRY", false);
                startActivity(new Intent(SplashGuideActivity.this, MainActivity.class));
                EventTracker.logEvent("Splash_Start_clicked");
                finish();
            }
        });

        TextView policyLink = (TextView) findViewById(R.id.vr);
        // Replaces the paint flags with only the underline flag, so any flags the text view
        // already had are dropped.
        policyLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        policyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SplashGuideActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });

        // The idle handler runs once the queue has nothing pending, after the startup work queued
        // around onCreate. Returning false removes it, so it runs only once.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    LegacyServiceStarter.start();
                }
                if (CallAssistant.isSupported()) {
                    if (CallAssistant.hasAccess()) {
                        EventTracker.logEvent("CallAss_IfAccess_Received", new String[]{"AccessType", "Allow"});
                    } else {
                        EventTracker.logEvent("CallAss_IfAccess_Received", new String[]{"AccessType", "NotAllow"});
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            // The lookup runs off the main thread and only when READ_CONTACTS is
                            // not granted. Any exception is caught and printed, so a failure does
                            // not end the app.
                            new Thread(new Runnable() {
                                @Override
                                @SuppressLint("MissingPermission")
                                public void run() {
                                    try {
                                        if (!PermissionUtils.hasPermission(Manifest.permission.READ_CONTACTS)) {
                                            CallAssistant.lookUp("911");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.makeTranslucent(this);
            StatusBarHelper.setColor(this, Color.TRANSPARENT);
            // Padding the root by the status bar height keeps the content below the translucent
            // bar; this needs R.id.vp to be present in the current layout.
            View layoutRoot = findViewById(R.id.vp);
            layoutRoot.setPadding(0, StatusBarHelper.getHeight(this), 0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl);
        setupViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logged on every resume, not only the first display.
        EventTracker.logEvent("Splash_FirstStart_Viewed");
    }

    @Override
    public int getThemeResId() {
        return R.style.gl;
    }
}
