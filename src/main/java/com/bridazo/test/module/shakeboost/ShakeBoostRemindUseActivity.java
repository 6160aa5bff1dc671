/*
 * Shows a short reminder panel that slides down from above the screen and displays the clean
 * count. The panel goes away when either clickable view is tapped, the back key is pressed, the
 * phone is shaken at the user's stored sensitivity, or 5 seconds pass. All of these paths go
 * through dismiss. dismiss stops the slide-in, slides the panel back up once, and finishes the
 * activity after the 320 ms slide-out. A single Handler carries both the 5-second timer and the
 * delayed finish, and onDestroy clears it.
 */
package com.bridazo.test.module.shakeboost;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.BoostPrefs;
import com.solvivan.rocketclean.pro.DensityUtils;
import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.ShakeDetector;
import com.solvivan.rocketclean.pro.SlideInterpolator;
import com.solvivan.rocketclean.pro.TopicTracker;
import com.bridazo.test.ExternalAppCompatActivity;
import com.bridazo.test.module.setting.SettingProvider;

public class ShakeBoostRemindUseActivity extends ExternalAppCompatActivity {

    private ShakeDetector shakeDetector;
    /**
     * One Handler holds both posted tasks, so removeCallbacksAndMessages(null) cancels whichever
     * of them is still pending.
     */
    private Handler handler = new Handler();
    PercentRelativeLayout rootLayout;
    private ValueAnimator slideInAnimator;
    private ValueAnimator slideOutAnimator;

    @Override public int getThemeResId() {
        return R.style.jb;
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window transitions are turned off because the panel animates its own entry and exit.
        overridePendingTransition(0, 0);

        setContentView(R.layout.oc);

        findViewById(R.id.di).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView textView = (TextView) findViewById(R.id.bbd);
        // The clean count from BoostPrefs is inserted into the string resource's format.
        textView.setText(String.format(getString(R.string.ajx), BoostPrefs.getCleanCount()));

        ((ImageView) findViewById(R.id.ano)).setColorFilter(getResources()
                .getColor(R.color.og), PorterDuff.Mode.SRC_IN);
        findViewById(R.id.bcs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Auto-dismiss after 5000 ms if nothing else has dismissed the panel first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 5000);

        shakeDetector = new ShakeDetector();
        shakeDetector.setSensitivity(SettingProvider.getShakeBoostSensitivityIndex(this));
        shakeDetector.setShakeListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake() {
                dismiss();
                EventTracker.logEvent("ShakeToBoost_Shaked_OnRemindPush");
                TopicTracker.logTopicEvent("topic-72ha1kopm", "shaketoboost_shaked_onremindpush");
            }
        });
        shakeDetector.start();

        rootLayout = (PercentRelativeLayout) findViewById(R.id.bcg);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                // The listener is removed before anything else so later layout passes cannot
                // restart the slide-in.
                rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (isFinishing()) {
                    return;
                }
                // The panel starts 228 dp (converted by dpToPx) above its resting place and moves
                // to a translation of 0 over 320 ms.
                slideInAnimator = ValueAnimator.ofFloat(-DensityUtils.dpToPx(228), 0);
                slideInAnimator.setDuration(320);
                slideInAnimator.setInterpolator(new SlideInterpolator());
                slideInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        rootLayout.setTranslationY(value);
                    }
                });
                slideInAnimator.start();
            }
        });
    }

    /**
     * Removing all posted callbacks ensures neither the timer nor the delayed finish runs after
     * destroy, and the shake detector is stopped as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        shakeDetector.stop();
    }

    /**
     * slideOutAnimator is only null on the first call. Later calls from the timer, a shake or
     * another tap only cancel the slide-in again and do not restart the exit. The slide-in's
     * listeners are removed before it is cancelled so it stops moving the panel.
     */
    public void dismiss() {
        if (slideInAnimator != null) {
            slideInAnimator.removeAllUpdateListeners();
            slideInAnimator.removeAllListeners();
            slideInAnimator.cancel();
        }
        if (slideOutAnimator == null) {
            slideOutAnimator = ValueAnimator.ofFloat(0, -DensityUtils.dpToPx(228));
            slideOutAnimator.setDuration(320);
            slideOutAnimator.setInterpolator(new SlideInterpolator());
            slideOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    rootLayout.setTranslationY(value);
                }
            });
            slideOutAnimator.start();
            // The pending 5-second timer is cleared, and the finish is posted 320 ms later to
            // match the slide-out duration.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    // Turns off the exit transition so the slide-out is the only visible exit.
                    overridePendingTransition(0, 0);
                }
            }, 320);
        }
    }
}
