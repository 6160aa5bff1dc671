/*
 * Guides the user through shake-to-boost by playing a Lottie animation and answering each detected
 * shake with haptic feedback. onCreate sets the return-to-main flag that the promote page reads,
 * and also records that the guide was shown. Leaving the page by the back key, the toolbar arrow,
 * or coming back via onRestart opens a dialog instead of exiting. The dialog's turn-on button
 * enables the feature the same way the promote page does. Any way the dialog closes clears the
 * flag and finishes this activity.
 */
package com.bridazo.test.module.shakeboost;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.airbnb.lottie.LottieAnimationView;
import com.solvivan.rocketclean.pro.ColorUtils;
import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.ShakeDetector;
import com.solvivan.rocketclean.pro.ShakeRemindPrefs;
import com.solvivan.rocketclean.pro.ToastHelper;
import com.solvivan.rocketclean.pro.TopicTracker;
import com.solvivan.rocketclean.pro.VibrationHelper;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.setting.SettingProvider;

public class ShakeBoostGuideActivity extends HSAppCompatActivity {

    /**
     * Created and started in onCreate, and stopped in onDestroy.
     */
    private ShakeDetector shakeDetector;
    /**
     * Holds the most recently built dialog and stays null until the first one is shown. It is
     * checked so a second dialog is not stacked on a visible one.
     */
    private AlertDialog dialog;

    /**
     * Each call inflates and builds a new dialog and replaces the field with it.
     */
    private void showGuideDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = View.inflate(this, R.layout.om, null);
        builder.setView(v);
        final Button buttonLater = (Button) v.findViewById(R.id.ax8);
        final Button buttonTurnOn = (Button) v.findViewById(R.id.ax_);
        buttonTurnOn.setText(getString(R.string.ke));
        dialog = builder.create();
        // Touching outside the dialog does not close it. The back key can still cancel it, and
        // cancelling also runs the dismiss listener below.
        dialog.setCanceledOnTouchOutside(false);

        buttonLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                EventTracker.logEvent("ShakeToBoost_Alert_NotNow_Clicked");
            }
        });

        buttonTurnOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingProvider.setShakeBoostEnabled(ShakeBoostGuideActivity.this, true);
                ShakeRemindPrefs.setShakeBoostEnabledTime(ShakeBoostGuideActivity.this, System.currentTimeMillis());
                TopicTracker.logTopicEvent("topic-72jtdvnho", "shaketoboost_enabled");
                EventTracker.logEvent("ShakeToBoost_Enabled");
                SettingProvider.setShakeBoostSensitivityIndex(ShakeBoostGuideActivity.this,
                        SettingProvider.getShakeBoostSensitivityIndex(ShakeBoostGuideActivity.this));
                ToastHelper.show(ShakeBoostGuideActivity.this.getResources()
                        .getString(R.string.ajz));
                dialog.dismiss();
                EventTracker.logEvent("ShakeToBoost_Alert_Enable_Clicked");
            }
        });

        // Every way the dialog closes ends here: either button, or a back-key cancel. So closing
        // the dialog always clears the flag and ends the guide.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                ShakeRemindPrefs.setReturnToMainPending(ShakeBoostGuideActivity.this, false);
                ShakeBoostGuideActivity.this.finish();
            }
        });
        // The window background is made transparent so only the inflated layout's own background
        // is visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        showActivityDialog(dialog);
        EventTracker.logEvent("ShakeToBoost_Alert_Viewed");
    }

    /**
     * super is not called, so the back key never closes the page directly. It only opens the
     * dialog when none is showing. The event is logged on every press, even when a dialog is
     * already showing.
     */
    @Override
    public void onBackPressed() {
        if (null == dialog || !dialog.isShowing()) {
            showGuideDialog();
        }
        EventTracker.logEvent("ShakeToBoost_InterstitialAnim_Back");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flavor check; always true in this build
        if ("rocketCleanPro".equals("rocketCleanPro")) {
            setContentView(R.layout.ob);
        } else {
            setContentView(R.layout.oa);
        }
        Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        toolbar.setTitleTextColor(ColorUtils.getColor(this, R.color.mf));
        toolbar.setTitle(getString(R.string.adq));
        // The navigation icon is tinted with the same color as the title text.
        Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.f8, null);
        drawable.setColorFilter(ColorUtils.getColor(this, R.color.mf), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showGuideDialog();
                EventTracker.logEvent("ShakeToBoost_InterstitialAnim_Back");
            }
        });
        LottieAnimationView animationView = (LottieAnimationView) findViewById(R.id.bey);

        animationView.setImageAssetsFolder("lottie/images");
        animationView.setAnimation("lottie/shake_boost.json");
        animationView.playAnimation();

        shakeDetector = new ShakeDetector();
        // The guide uses a fixed sensitivity of 0 instead of the user's stored index.
        shakeDetector.setSensitivity(0);
        shakeDetector.setShakeListener(new ShakeDetector.ShakeListener() {
            @Override public void onShake() {
                VibrationHelper.playFeedback(ShakeBoostGuideActivity.this);
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                if (null != vibrator) {
                    // The pattern waits 100 ms, vibrates 100 ms, pauses 100 ms, vibrates 100 ms,
                    // pauses 700 ms, then vibrates 500 ms. A repeat index of -1 plays it once.
                    vibrator.vibrate(new long[]{100, 100, 100, 100, 700, 500}, -1);
                }
                EventTracker.logEvent("ShakeToBoost_InterstitialAnim_Shaken");
            }
        });
        shakeDetector.start();

        // The flag stays set while the guide is open and is cleared when the dialog is dismissed.
        // The promote page's exits also read and clear it.
        ShakeRemindPrefs.setReturnToMainPending(this, true);
        ShakeRemindPrefs.setGuideShown(this, true);
        TopicTracker.logTopicEvent("topic-72jtdvnho", "shaketoboost_interstitialanim_viewed");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shakeDetector.stop();
    }

    /**
     * Returning to this page after it was stopped shows the dialog again, unless one is already
     * showing.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (null == dialog || !dialog.isShowing()) {
            showGuideDialog();
        }
    }
}
