/*
 * A full-screen page that offers a free trial to remove ads. On creation it stores the show time,
 * increments a show counter in the "optimizer_remove_ads" preferences, logs a view event tagged by
 * whether it was opened at app launch, and wires the close and upgrade buttons. The upgrade button
 * starts a purchase only when a network is available and shows a toast otherwise. A listener
 * registered with AdManager in onCreate, and removed in onDestroy, closes the page when AdManager
 * reports success.
 */
package com.bridazo.test.module.removead.freetrial;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.Toast;

import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.PreferenceHelper;
import com.solvivan.rocketclean.pro.AdManager;
import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.NetworkChecker;
import com.solvivan.rocketclean.pro.StatusBarHelper;
import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.HSAppCompatActivity;

import org.json.JSONObject;

public class PromoteFreeTrialActivity extends HSAppCompatActivity {

    /**
     * The placement is not checked, so success for any placement closes this page.
     */
    private AdManager.Listener promoteListener = new AdManager.SimpleListener() {
        @Override
        public void onSuccess(String placement, JSONObject result) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nz);

        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.ob));
        AppCompatImageView backIcon = (AppCompatImageView) findViewById(R.id.abp);
        backIcon.setImageDrawable(getResources().getDrawable(R.drawable.af0));
        AdManager.getInstance().addListener(promoteListener);
        // Each show updates both values: a counter of 2 becomes 3 and the time is overwritten with
        // now.
        PreferenceHelper remove = PreferenceHelper.getInstance(this, "optimizer_remove_ads");
        remove.putLong("PREF_KEY_LAST_FULL_SCREEN_PROMOTE_TIME", System.currentTimeMillis());
        int count = remove.getInt("PREF_KEY_HAVE_FULL_PROMOTE_COUNT", 0);
        remove.putInt("PREF_KEY_HAVE_FULL_PROMOTE_COUNT", count + 1);
        boolean fromLauncher = false;
        // The tag depends on the launch flag: an intent without INTENT_EXTRA_FROM_APP_LAUNCH logs
        // "backtomian", while a true flag, or no intent at all, logs "applauch".
        if (getIntent() != null && !getIntent().getBooleanExtra("INTENT_EXTRA_FROM_APP_LAUNCH", false)) {
            EventTracker.logEvent("IAP_FreeTrialPage_Viewed", new String[]{"backtomian"});
        } else {
            fromLauncher = true;
            EventTracker.logEvent("IAP_FreeTrialPage_Viewed", new String[]{"applauch"});
        }
        findViewById(R.id.za).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button upgradeBtn = (Button) findViewById(R.id.b2u);
        // A final copy is needed because the click listener below captures it.
        final boolean finalFromLauncher = fromLauncher;
        upgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click event is logged with its origin tag whether or not a purchase could
                // start.
                if (NetworkChecker.isNetworkAvailable()) {
                    AdManager.getInstance().startPurchase(AdManager.placement);
                    EventTracker.logEvent("IAP_FreeTrialButton_Submit");
                } else {
                    Toast.makeText(HSApplication.getContext(), getString(R.string.qc), Toast.LENGTH_SHORT).show();
                }
                if (finalFromLauncher) {
                    EventTracker.logEvent("IAP_FreeTrialButton_Clicked", new String[]{"applauch"});
                } else {
                    EventTracker.logEvent("IAP_FreeTrialButton_Clicked", new String[]{"backtomian"});
                }
            }
        });

        // Keyframes 0, 10, -10, 10, -10, 0 in pixels over 1000 ms with a linear interpolator,
        // starting 600 ms after creation; a repeat count of 1 plays it twice, so the shake lasts
        // 2000 ms and ends back at 0.
        ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(upgradeBtn, "translationY",
                0, 10, -10, 10, -10, 0);
        shakeAnimator.setDuration(1000);
        shakeAnimator.setStartDelay(600);
        shakeAnimator.setRepeatCount(1);
        shakeAnimator.setRepeatMode(ValueAnimator.RESTART);
        shakeAnimator.setInterpolator(new LinearInterpolator());
        shakeAnimator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AdManager is a singleton, so without this it would keep referencing this activity and
        // its listener after the activity is destroyed.
        AdManager.getInstance().removeListener(promoteListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
