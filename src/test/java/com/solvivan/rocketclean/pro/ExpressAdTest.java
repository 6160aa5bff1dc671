/*
 * Tests the express ad card in three situations. With its placement active, the card loads,
 * reports shown and clicked only after being attached and tapped, adds its eCPM to NativeAdHolder,
 * and stops being ready once released. An animated display destroyed before layout leaves its
 * frame transparent without throwing. With the placement deactivated, a load fails with code 1 and
 * the card is not ready.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExpressAdTest {
    @Test
    public void expressAdShowsVendorBannerAndReportsShownAndClick() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        AdsInit.init(app);
        ShadowLooper.idleMainLooper();
        // The placement is activated and committed before loading; the last test shows that a
        // deactivated placement fails instead.
        new PlacementChanges().activatePlacements("DonePageExpress").commit();
        AdCardView card = new AdCardView(app, "DonePageExpress");
        final List<String> events = new ArrayList<>();
        card.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
            @Override
            public void onAdShown() {
                events.add("shown");
            }

            @Override
            public void onAdClicked() {
                events.add("clicked");
            }
        });
        card.loadAd();
        ShadowLooper.idleMainLooper();
        assertTrue(card.isReady());
        // Loading alone fires no events; shown only comes once the card is in an activity's
        // content view and the banner is clicked.
        assertEquals("[]", events.toString());
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(card);
        View banner = card.getChildAt(0);
        banner.performClick();
        assertEquals("[shown, clicked]", events.toString());
        // The card joins the holder's list only for the eCPM read, which is expected to be 1.5
        // with this one card, and is removed again so the shared holder does not keep it.
        NativeAdHolder.getInstance().cardListExpressAds.add(card);
        assertEquals(1.5f, NativeAdHolder.getInstance().getExpressEcpm(), 0.001f);
        NativeAdHolder.getInstance().cardListExpressAds.remove(card);

        card.release();
        assertFalse(card.isReady());
    }

    @Test
    public void pageClosedBeforeTheAnimatedExpressAdIsLaidOutDoesNotCrash() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(page);
        page.setContentView(frame);
        ExpressAdDisplay display = new ExpressAdDisplay(page, new AdCardView(page, "DonePageExpress"), frame, new View(page));
        // show(true) is the animated show. Destroying it before the page lays out and then idling
        // must not throw, and the frame's alpha is expected to stay 0.
        display.show(true);
        display.destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(0f, frame.getAlpha(), 0f);
    }

    @Test
    public void deactivatedExpressPlacementShowsNothing() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        AdsInit.init(app);
        new PlacementChanges().deactivatePlacements("DonePageExpress").commit();
        AdCardView card = new AdCardView(app, "DonePageExpress");
        final List<String> events = new ArrayList<>();
        card.loadAd(new AdObject.AdLoadListener() {
            @Override
            public void onAdLoaded(AdObject ad) {
                events.add("loaded");
            }

            @Override
            public void onAdFailed(AdObject ad, AdError3 error) {
                events.add("failed " + error.code);
            }
        });
        ShadowLooper.idleMainLooper();
        assertFalse(card.isReady());
        // Code 1 is the error the card reports for a deactivated placement; the listener gets only
        // the failure, never a load.
        assertEquals("[failed 1]", events.toString());
    }
}
