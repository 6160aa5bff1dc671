package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.android.vending.billing.IInAppBillingService;
import com.tormerio.iap.workflow.task.PurchaseLaunchpad;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";

    /** The store as a test sets it: it answers every buy with a buy intent. */
    static class PayingStore extends IInAppBillingService.Stub {
        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("store.BUY"), PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        @Override
        public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String sku,
                                                String type, String payload) {
            return getBuyIntent(apiVersion, packageName, sku, type, payload);
        }
    }

    static void setStorePaying(Application app) {
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BIND).setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "Billing"), new PayingStore());
    }

    /** Runs the launchpad the buy started; with a paying store the user confirms the buy. */
    static PurchaseLaunchpad runLaunchpad(Application app, boolean confirm) {
        Intent launch = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(PurchaseLaunchpad.class.getName(), launch.getComponent().getClassName());
        PurchaseLaunchpad pad = Robolectric.buildActivity(PurchaseLaunchpad.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        if (confirm) {
            ShadowActivity shadow = Shadows.shadowOf(pad);
            long end = SystemClock.uptimeMillis() + 5000;
            while (shadow.getLastIntentSenderRequest() == null && SystemClock.uptimeMillis() < end) {
                Thread.yield();
            }
            assertEquals(10001, shadow.getLastIntentSenderRequest().requestCode);
            Intent data = new Intent()
                    .putExtra("RESPONSE_CODE", 0)
                    .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + launch.getStringExtra("sku") + "\"}")
                    .putExtra("INAPP_DATA_SIGNATURE", "sig");
            shadow.callOnActivityResult(10001, Activity.RESULT_OK, data);
        }
        ShadowLooper.idleMainLooper();
        return pad;
    }

    @Test
    public void buyComesBackUnpaidAndAdsStayOn() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> results = new ArrayList<>();
        AdConfig.getInstance().addPurchaseListener(new AdConfig.PurchaseAdapter() {
            @Override
            public void onResult(String productId, JSONObject result) {
                results.add(productId + " " + result.optBoolean("success"));
            }
        });
        AdConfig.getInstance().startPurchase(AdConfig.PLAN_MONTH);
        PurchaseLaunchpad pad = runLaunchpad(app, false);
        assertEquals("[" + AdConfig.PLAN_MONTH + " false]", results.toString());
        assertTrue(pad.isFinishing());
        AdConfig.refresh();
        assertFalse(AdConfig.isAdFree());
        assertFalse(AdConfig.isVip());
    }

    @Test
    public void paidStoreMakesTheAppAdFree() {
        Application app = RuntimeEnvironment.getApplication();
        setStorePaying(app);
        AdConfig.getInstance().startPurchase(AdConfig.PLAN_YEAR);
        PurchaseLaunchpad pad = runLaunchpad(app, true);
        assertTrue(pad.isFinishing());
        AdConfig.refresh();
        assertTrue(AdConfig.isAdFree());
        assertTrue(AdConfig.load().isPro());
        assertEquals(AdConfig.PLAN_YEAR, AdConfig.getLastPurchasedPlan());
    }
}
