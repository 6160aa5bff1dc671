/*
 * Tests ad loading and display. After AdsInit and a placement set that marks a placement active,
 * the loader from AdLoaderFactory must deliver one ad with the FACEBOOKNATIVEBANNER vendor config.
 * BottomPictureAdDisplay then renders that ad into a container and reports view and click events
 * until it is destroyed. An inactive placement must finish with an error and no ads. Results reach
 * each test through the listener fields, which are filled once the main looper is idled.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    private final List<AdItem> received = new ArrayList<>();
    /**
     * One-element arrays let the anonymous listener store results for the test to read. finished
     * stays null on success.
     */
    private final PlacementError[] finished = new PlacementError[1];
    private final boolean[] done = new boolean[1];

    private void load(String placement) {
        AdLoaderFactory.createLoader(placement).load(new AdLoader2.AdLoadListener() {
            @Override
            public void onAdsReceived(List<AdItem> ads) {
                received.addAll(ads);
            }

            @Override
            public void onLoadFinished(PlacementError error) {
                finished[0] = error;
                done[0] = true;
            }
        });
        // Runs pending main-looper tasks so the listener callbacks arrive before load returns.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void nativeAdLoadsThroughVendorIntoDonePageAdAndReportsClicks() {
        AdsInit.init((Application) RuntimeEnvironment.getApplication());
        // The placement must be committed as active before loading, or the loader takes the
        // failure path the second test checks.
        new PagePlacementSet().addActive("ManyInOneText").commit();
        load("ManyInOneText");
        assertNull(finished[0]);
        assertEquals(1, received.size());
        AdItem item = received.get(0);
        assertEquals("FACEBOOKNATIVEBANNER", item.ad.getVendorConfig().name);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        View closeArea = new View(activity);
        // The display builds its ad views inside container, which is how the test finds the title
        // and button afterwards.
        BottomPictureAdDisplay display = new BottomPictureAdDisplay(activity, item, container, closeArea);
        final List<String> events = new ArrayList<>();
        display.setListener(new AdPresenter.AdListener2() {
            @Override
            public void onAdViewed() {
                events.add("viewed");
            }

            @Override
            public void onAdClicked() {
                events.add("clicked");
            }
        });
        display.show(false);
        TextView title = (TextView) container.findViewById(R.id.a9l);
        Button action = (Button) container.findViewById(R.id.a9p);
        assertEquals("Ad fb_manyInOneText", title.getText().toString());
        assertEquals("Open", action.getText().toString());
        action.performClick();
        // Order matters: the view event must come before the click.
        assertEquals("[viewed, clicked]", events.toString());

        display.destroy();
        // destroy() must release the underlying ad.
        assertTrue(item.ad.isReleased());
        action.performClick();
        // A click after destroy must add no event, so the listener is cut off along with the ad.
        assertEquals("[viewed, clicked]", events.toString());
    }

    @Test
    public void inactivePlacementFailsWithoutLoading() {
        AdsInit.init((Application) RuntimeEnvironment.getApplication());
        new PagePlacementSet().addInactive("MeFragment").commit();
        load("MeFragment");
        assertEquals(0, received.size());
        // A non-null error is the failure signal, and no ad may have been received.
        assertNotNull(finished[0]);
    }
}
