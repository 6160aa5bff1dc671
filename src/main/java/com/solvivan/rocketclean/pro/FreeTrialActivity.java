/*
 * Shows a free-trial purchase page that closes when a purchase result arrives or its close control
 * is tapped. onCreate picks the banner from remote config, registers the purchase listener with
 * the AdConfig singleton, records the full-screen promotion time and count, and tags analytics by
 * whether the page came from app launch. onDestroy removes the listener that onCreate added.
 */
package com.solvivan.rocketclean.pro;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.Toast;

import org.json.JSONObject;

public class FreeTrialActivity extends ToolbarActivity {
    /**
     * Finishes the page on any purchase result, whatever product id or JSON is reported, so the
     * user goes back to the previous screen after the purchase flow.
     */
    private AdConfig.PurchaseListener callback = new AdConfig.PurchaseListenerAdapter() {
        @Override
        public final void onResult(String productId, JSONObject result) {
            FreeTrialActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        boolean isFromAppLaunch = false;
        super.onCreate(bundle);
        setContentView(R.layout.o2);
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.oa));
        AppCompatImageView appCompatImageView = (AppCompatImageView) findViewById(R.id.abp);
        // Page type "1", which is also the default when the key is unset, shows one banner; any
        // other value shows the other.
        if (RemoteConfig2.getString("topic-1535767998335-636", "iap_promotionpage_type", "1").equals("1")) {
            appCompatImageView.setImageDrawable(getResources().getDrawable(R.drawable.aek));
        } else {
            appCompatImageView.setImageDrawable(getResources().getDrawable(R.drawable.aeu));
        }
        AdConfig.getInstance().addPurchaseListener(this.callback);
        PreferenceStore preferenceStore = PreferenceStore.get(this, "optimizer_remove_ads");
        preferenceStore.putLong("PREF_KEY_LAST_FULL_SCREEN_PROMOTE_TIME", System.currentTimeMillis());
        preferenceStore.putInt("PREF_KEY_HAVE_FULL_PROMOTE_COUNT", preferenceStore.getInt("PREF_KEY_HAVE_FULL_PROMOTE_COUNT", 0) + 1);
        // A missing intent is treated like a start from app launch, so both get the "applauch"
        // label.
        if (getIntent() == null || getIntent().getBooleanExtra("INTENT_EXTRA_FROM_APP_LAUNCH", false)) {
            Analytics.logEvent("IAP_FreeTrialPage_Viewed", "applauch");
            isFromAppLaunch = true;
        } else {
            Analytics.logEvent("IAP_FreeTrialPage_Viewed", "backtomian");
        }
        findViewById(R.id.za).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FreeTrialActivity.this.finish();
            }
        });
        Button button = (Button) findViewById(R.id.b46);
        // The click listener below is an anonymous class and cannot capture the reassigned flag,
        // so the value is copied into a local that is never reassigned.
        boolean fromAppLaunch = isFromAppLaunch;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EventLogger.logEvent("topic-1535767998335-636", "iap_freetrialbutton_clicked");
                // Offline taps show a short toast instead of starting the purchase; the click
                // label below is logged in both cases.
                if (NetworkUtils.isNetworkConnected()) {
                    AdConfig.getInstance().purchase(AdConfig.FREE_TRIAL_ITEM);
                    Analytics.logEvent("IAP_FreeTrialButton_Submit");
                } else {
                    Toast.makeText(AppContext.get(), FreeTrialActivity.this.getString(R.string.qc), 0).show();
                }
                if (fromAppLaunch) {
                    Analytics.logEvent("IAP_FreeTrialButton_Clicked", "applauch");
                } else {
                    Analytics.logEvent("IAP_FreeTrialButton_Clicked", "backtomian");
                }
            }
        });
        // Shake the purchase button to draw attention
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(button, "translationY", new float[]{0.0f, 10.0f, -10.0f, 10.0f, -10.0f, 0.0f});
        // Each 1000 ms pass moves the button 10 px down and up twice. It starts 600 ms after
        // creation, and repeat count 1 in RESTART mode plays the pass twice, so the shaking lasts
        // about two seconds.
        ofFloat.setDuration(1000);
        ofFloat.setStartDelay(600);
        ofFloat.setRepeatCount(1);
        ofFloat.setRepeatMode(1);
        ofFloat.setInterpolator(new LinearInterpolator());
        ofFloat.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, while onCreate sends the Analytics view event only once per
        // creation.
        EventLogger.logEvent("topic-1535767998335-636", "iap_freetrialpage_viewed");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances addPurchaseListener in onCreate so the singleton stops calling into a destroyed
        // activity.
        AdConfig.getInstance().removePurchaseListener(this.callback);
    }
}
