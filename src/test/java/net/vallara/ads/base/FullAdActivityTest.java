/*
 * Shows one loaded native ad full screen. The placement is activated and committed, the factory's
 * loader is run and the main looper idled to deliver its ads, and the first ad is handed over
 * through the static FullAdActivity.pendingAd before the activity is built. Clicking close must
 * finish the screen, and destroying it must release the ad.
 */
package net.vallara.ads.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.solvivan.rocketclean.pro.AdItem;
import com.solvivan.rocketclean.pro.AdLoader2;
import com.solvivan.rocketclean.pro.AdLoaderFactory;
import com.solvivan.rocketclean.pro.AdResources;
import com.solvivan.rocketclean.pro.PagePlacementSet;
import com.solvivan.rocketclean.pro.PlacementError;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FullAdActivityTest {
    @Test
    public void showsTheHandedNativeAdFullScreenAndReleasesItOnClose() {
        // The placement must be active before the factory builds a loader for it.
        new PagePlacementSet().addActive("ManyInOneText").commit();
        final List<AdItem> received = new ArrayList<>();
        AdLoaderFactory.createLoader("ManyInOneText").load(new AdLoader2.AdLoadListener() {
            @Override
            public void onAdsReceived(List<AdItem> ads) {
                received.addAll(ads);
            }

            @Override
            public void onLoadFinished(PlacementError error) {
            }
        });
        // The loader answers on the main looper; idling delivers onAdsReceived, without which
        // received.get(0) would throw.
        ShadowLooper.idleMainLooper();
        // Set before buildActivity because setup() runs onCreate, which takes the ad from this
        // static field.
        FullAdActivity.pendingAd = received.get(0).ad;

        ActivityController<FullAdActivity> controller = Robolectric.buildActivity(FullAdActivity.class).setup();
        FullAdActivity screen = controller.get();
        // The expected title is "Ad " followed by the placement id of the loaded ad.
        assertEquals("Ad fb_manyInOneText", ((TextView) screen.findViewById(AdResources.id.ad_title)).getText().toString());
        screen.findViewById(AdResources.id.close_btn).performClick();
        assertTrue(screen.isFinishing());
        // Release is checked only after the full pause, stop and destroy sequence, since close
        // only finishes the activity.
        controller.pause().stop().destroy();
        assertTrue(received.get(0).ad.isReleased());
    }
}
