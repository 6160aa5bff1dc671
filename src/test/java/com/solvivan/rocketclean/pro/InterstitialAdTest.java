/*
 * Runs the interstitial ad path under Robolectric after AdsInit sets up the ad stack and the main
 * looper is idled. One test activates the Wire placement, preloads one ad through
 * DonePageAdLoader, shows it and clicks the two children of its dialog view, expecting shown,
 * clicked and closed in order and an empty pending count afterwards. The others build an adapter
 * whose vendor config has no ids and expect a single load failure, and check that a deactivated
 * placement preloads nothing.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    @Test
    public void interstitialLoadsShowsReportsClickAndCloses() {
        AdsInit.init((Application) RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        // The placement is activated before preload; the third test deactivates it and expects an
        // empty list.
        InterstitialPlacements.getInstance().activatePlacements(new String[]{"Wire"});
        DonePageAdLoader.preload("Wire");
        ShadowLooper.idleMainLooper();
        // Idling after preload lets the load finish, which leaves exactly one ad pending for Wire.
        assertEquals(1, DonePageAdLoader.getPendingCount("Wire"));

        final List<String> events = new ArrayList<>();
        // Shows the first loaded ad; the listener appends each callback to events so their order
        // can be checked at the end.
        DonePageAdLoader.getAds("Wire").get(0).show(new InterstitialAd.Listener() {
            @Override
            public void onShown() {
                events.add("shown");
            }

            @Override
            public void onClicked() {
                events.add("clicked");
            }

            @Override
            public void onClosed() {
                events.add("closed");
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The ad's view is the first child of the dialog's content frame, and its first two
        // children are the ones clicked.
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        ViewGroup ad = (ViewGroup) root.getChildAt(0);
        // The first click is expected to report clicked and the second to close the dialog; idling
        // lets the close callback run.
        ad.getChildAt(0).performClick();
        ad.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("[shown, clicked, closed]", events.toString());
        // Showing the ad took it out of the pending set, so the count drops from 1 to 0.
        assertEquals(0, DonePageAdLoader.getPendingCount("Wire"));
    }

    @Test
    public void slotWithoutIdsFailsItsLoadAndCanThenBeCancelled() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        AdsInit.init(app);
        ShadowLooper.idleMainLooper();
        Map<String, Object> vendor = new HashMap<>();
        // The vendor key picks the adapter type, and ids is an empty list, so the slot has no unit
        // ids to load.
        vendor.put("vendor", "applovininterstitial");
        vendor.put("ids", new ArrayList<String>());
        BaseAdAdapter adapter = BaseAdAdapter.create(app, new AdBannerInfo("Wire", vendor, AdPlacementManager.INTERSTITIAL));
        final List<String> events = new ArrayList<>();
        adapter.loadListener = new BaseAdAdapter.LoadListener() {
            @Override
            public void onLoadFinished(List<BaseAd> ads, AdError3 error) {
                events.add("failed " + error.code);
            }
        };
        // load reports through loadListener once the looper idles; cancel afterwards adds no
        // further event.
        adapter.load();
        ShadowLooper.idleMainLooper();
        adapter.cancel();
        // Exactly one event, a failure with error code 15, and nothing after cancel.
        assertEquals("[failed 15]", events.toString());
    }

    @Test
    public void inactiveInterstitialPlacementFetchesNothing() {
        AdsInit.init((Application) RuntimeEnvironment.getApplication());
        // With Wire deactivated, preload fetches nothing, so getAds returns an empty list.
        InterstitialPlacements.getInstance().deactivatePlacements(new String[]{"Wire"});
        DonePageAdLoader.preload("Wire");
        ShadowLooper.idleMainLooper();
        assertTrue(DonePageAdLoader.getAds("Wire").isEmpty());
    }
}
