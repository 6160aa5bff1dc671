/*
 * Tests the in-app purchase flows: the subscription page, the free-trial offer, a second buy
 * during a running one, the promotion delay after a buy, the back-press video offer and the
 * rewarded-video prompt. setStorePaying binds PayingStore to the billing intent so that a buy
 * receives a buy intent. runLaunchpad picks up the PurchaseLaunchpad the buy started, lets it run
 * and, when asked, feeds it a confirmed store result. Tests that skip the confirmation see the buy
 * come back unpaid. Each test then refreshes AdConfig and checks its ad-free, VIP, trial or pro
 * flags.
 */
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
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.tormerio.iap.workflow.task.PurchaseLaunchpad;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * This is the action of the billing bind intent that setStorePaying answers for the
     * com.android.vending package.
     */
    static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";

    /** The store as a test sets it: it answers every buy with a buy intent. */
    static class PayingStore extends IInAppBillingService.Stub {
        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            Bundle bundle = new Bundle();
            // Response code 0 reports success, and the buy intent's target is never started,
            // because runLaunchpad only reads the request the launchpad sent.
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("store.BUY"), PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        @Override
        public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String sku,
                                                String type, String payload) {
            // Replacing an owned plan is answered the same way as a plain buy.
            return getBuyIntent(apiVersion, packageName, sku, type, payload);
        }
    }

    static void setStorePaying(Application app) {
        // Any bind to this intent and package now connects to a new PayingStore.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BIND).setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "Billing"), new PayingStore());
    }

    /** Runs the launchpad the buy started; with a paying store the user confirms the buy. */
    static ActivityController<PurchaseLaunchpad> runLaunchpad(Application app, boolean confirm) {
        // The buy's launchpad is the next activity the application recorded as started, and it
        // must be a PurchaseLaunchpad.
        Intent launch = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(PurchaseLaunchpad.class.getName(), launch.getComponent().getClassName());
        ActivityController<PurchaseLaunchpad> controller = Robolectric.buildActivity(PurchaseLaunchpad.class, launch).setup();
        PurchaseLaunchpad pad = controller.get();
        // Lets the launchpad's posted work run before any result is given.
        ShadowLooper.idleMainLooper();
        if (confirm) {
            ShadowActivity shadow = Shadows.shadowOf(pad);
            // Yields the thread until the launchpad has sent the store's buy intent, bounded by
            // five seconds of SystemClock uptime.
            long end = SystemClock.uptimeMillis() + 5000;
            while (shadow.getLastIntentSenderRequest() == null && SystemClock.uptimeMillis() < end) {
                Thread.yield();
            }
            // The launchpad must send the buy intent under request code 10001, and the confirmed
            // result is returned under the same code.
            assertEquals(10001, shadow.getLastIntentSenderRequest().requestCode);
            // The confirmed purchase echoes the launch intent's sku as productId, so it matches
            // the product that was asked for.
            Intent data = new Intent()
                    .putExtra("RESPONSE_CODE", 0)
                    .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + launch.getStringExtra("sku") + "\"}")
                    .putExtra("INAPP_DATA_SIGNATURE", "sig");
            shadow.callOnActivityResult(10001, Activity.RESULT_OK, data);
        }
        // Runs the work the result posted, such as listener calls and finishing the launchpad.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void subscriptionPageBuyComesBackUnpaidAndAdsStayOn() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<IapPageActivity> page = Robolectric.buildActivity(IapPageActivity.class).setup();
        IapPageActivity activity = page.get();
        // Clicking blp shows panel b6_, and bdf then starts a buy of the yearly plan.
        activity.findViewById(R.id.blp).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.b6_).getVisibility());
        activity.findViewById(R.id.bdf).performClick();
        // Without setStorePaying nothing is confirmed. The launchpad finishes, the button keeps
        // its adl label and AdConfig gains neither ad-free nor VIP.
        PurchaseLaunchpad pad = runLaunchpad(app, false).get();
        assertEquals(AdConfig.PLAN_YEAR, pad.getIntent().getStringExtra("sku"));
        assertTrue(pad.isFinishing());
        assertEquals(activity.getString(R.string.adl), ((Button) activity.findViewById(R.id.bdf)).getText().toString());
        AdConfig.refresh();
        assertFalse(AdConfig.isAdFree());
        assertFalse(AdConfig.isVip());
        page.destroy();
    }

    @Test
    public void paidStoreTurnsTheAppAdFreeThroughTheTrialPlan() {
        Application app = RuntimeEnvironment.getApplication();
        setStorePaying(app);
        ActivityController<IapPageActivity> page = Robolectric.buildActivity(IapPageActivity.class,
                new Intent(app, IapPageActivity.class).putExtra("INTENT_EXTRA_FREE_TRIAL", true)).setup();
        TextView days = page.get().findViewById(R.id.azj);
        // The trial extra makes the page show 7, and after the confirmed trial buy it shows 3.
        assertEquals("7", days.getText().toString());
        page.get().findViewById(R.id.bdf).performClick();
        runLaunchpad(app, true);
        assertEquals("3", days.getText().toString());
        AdConfig.refresh();
        // A trial purchase turns on ad-free and the trial, but not pro.
        assertTrue(AdConfig.isAdFree());
        assertTrue(AdConfig.load().isTrialActive());
        assertFalse(AdConfig.load().isPro());
        page.destroy();
    }

    @Test
    public void freeTrialOfferCountsItsShowAndClosesOnAnUnpaidBuy() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<FreeTrialActivity> offer = Robolectric.buildActivity(FreeTrialActivity.class,
                new Intent(app, FreeTrialActivity.class).putExtra("INTENT_EXTRA_FROM_APP_LAUNCH", true)).setup();
        // Opening the offer from app launch counts one showing in the optimizer_remove_ads store,
        // so the count goes from 0 to 1 in this test's fresh preferences.
        assertEquals(1, PreferenceStore.get(app, "optimizer_remove_ads").getInt("PREF_KEY_HAVE_FULL_PROMOTE_COUNT", 0));
        // b46 buys the free-trial item, and the unpaid result closes the offer.
        offer.get().findViewById(R.id.b46).performClick();
        PurchaseLaunchpad pad = runLaunchpad(app, false).get();
        assertEquals(AdConfig.FREE_TRIAL_ITEM, pad.getIntent().getStringExtra("sku"));
        assertTrue(offer.get().isFinishing());
        AdConfig.refresh();
        assertFalse(AdConfig.isVip());
        offer.destroy();
    }

    @Test
    public void secondBuyWhileOneRunsIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> results = new ArrayList<>();
        AdConfig.PurchaseListener listener = new AdConfig.PurchaseAdapter() {
            @Override
            public void onResult(String productId, JSONObject result) {
                results.add(productId + " " + result.optInt("code"));
            }
        };
        AdConfig.getInstance().addPurchaseListener(listener);
        // The monthly buy holds the running slot, so the yearly one is refused at once with code
        // -2000, before the monthly buy has any result.
        AdConfig.getInstance().startPurchase(AdConfig.PLAN_MONTH);
        AdConfig.getInstance().startPurchase(AdConfig.PLAN_YEAR);
        ShadowLooper.idleMainLooper();
        assertEquals("[" + AdConfig.PLAN_YEAR + " -2000]", results.toString());
        runLaunchpad(app, false);
        // After the launchpad ends unconfirmed, the monthly buy reports code 2, listed after the
        // refused yearly one.
        assertEquals("[" + AdConfig.PLAN_YEAR + " -2000, " + AdConfig.PLAN_MONTH + " 2]", results.toString());
        // AdConfig is shared across tests, so the listener is removed to keep it from hearing
        // later ones.
        AdConfig.getInstance().removePurchaseListener(listener);
    }

    @Test
    public void promotionsWaitSixHoursAfterABuyIsStarted() {
        Application app = RuntimeEnvironment.getApplication();
        // Both singletons are created up front so they exist while the activities below start and
        // stop.
        AppLifecycleMonitor.getInstance();
        PromoteTimeManager.getInstance();
        AdConfig.getInstance().startPurchase(AdConfig.PLAN_MONTH);
        runLaunchpad(app, false).pause().stop();
        // Neither right after the buy nor after another activity starts and stops does the promote
        // window open.
        assertFalse(AdConfig.isPromoteWindowOpen());
        Robolectric.buildActivity(Activity.class).setup().stop();
        assertFalse(AdConfig.isPromoteWindowOpen());
        // Backdating the timestamp by 25,200,000 ms (seven hours) passes the six-hour wait, so the
        // next activity start opens the window.
        AdConfig.setPromoteTimestamp(System.currentTimeMillis() - 7 * 3600 * 1000L);
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(AdConfig.isPromoteWindowOpen());
    }

    @Test
    public void leavingRemoveAdsAfterAnInterstitialOffersTheVideo() {
        ActivityController<IapPageActivity> page = Robolectric.buildActivity(IapPageActivity.class).setup();
        // With no interstitial counted, pressing back closes the page.
        page.get().onBackPressed();
        assertTrue(page.get().isFinishing());
        // As the done page counts a shown interstitial.
        PreferenceStore.get(AppContext.getInstance(), "optimizer_done_page_interstitial_ad_info").putInt("PREF_KEY_DONE_PAGE_INTERSTITIAL_AD_SHOW_COUNT", 1);
        page = Robolectric.buildActivity(IapPageActivity.class).setup();
        page.get().onBackPressed();
        // With one counted interstitial, pressing back keeps the page and shows the video dialog
        // instead.
        assertFalse(page.get().isFinishing());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        page.destroy();
    }

    @Test
    public void rewardedVideoFromThePromptGrantsAdFreeTimeAndAnUnrewardedOneDoesNot() {
        ActivityController<IapPageActivity> page = Robolectric.buildActivity(IapPageActivity.class).setup();
        VideoStimulateDialog prompt = new VideoStimulateDialog(page.get());
        prompt.show();
        // Closing without a reward leaves the prompt showing and grants no ad-free time.
        new RewardAdCallback(prompt).onAdClosed();
        assertTrue(prompt.dialog.isShowing());
        AdConfig.refresh();
        assertFalse(AdConfig.isAdFree());
        RewardAdCallback watched = new RewardAdCallback(prompt);
        // onRewarded before onAdClosed grants ad-free time and dismisses the prompt, but not VIP.
        watched.onRewarded();
        watched.onAdClosed();
        assertFalse(prompt.dialog.isShowing());
        AdConfig.refresh();
        assertTrue(AdConfig.isAdFree());
        assertFalse(AdConfig.isVip());
        page.destroy();
    }
}
