package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    private final List<AdItem> received = new ArrayList<>();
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
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void nativeAdLoadsThroughVendorIntoAdViewAndReportsClicks() {
        AdsInit.init((Application) RuntimeEnvironment.getApplication());
        new PagePlacementSet().addActive("ManyInOneText").commit();
        load("ManyInOneText");
        assertNull(finished[0]);
        assertEquals(1, received.size());
        AdItem item = received.get(0);
        assertEquals("FACEBOOKNATIVEBANNER", item.ad.getVendorConfig().name);

        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        final List<String> events = new ArrayList<>();
        AdPresenter2.show(item, container, new AdPresenter2.AdEventListener() {
            @Override
            public void onAdViewed() {
                events.add("viewed");
            }

            @Override
            public void onAdClicked() {
                events.add("clicked");
            }
        });
        TextView title = (TextView) container.findViewById(R.id.a9l);
        Button action = (Button) container.findViewById(R.id.a9p);
        assertEquals("Ad fb_manyInOneText", title.getText().toString());
        assertEquals("Open", action.getText().toString());
        action.performClick();
        assertEquals("[viewed, clicked]", events.toString());

        item.ad.release();
        action.performClick();
        assertEquals("[viewed, clicked]", events.toString());
    }

    @Test
    public void inactivePlacementFailsWithoutLoading() {
        AdsInit.init((Application) RuntimeEnvironment.getApplication());
        new PagePlacementSet().addInactive("MeFragment").commit();
        load("MeFragment");
        assertEquals(0, received.size());
        assertNotNull(finished[0]);
    }
}
