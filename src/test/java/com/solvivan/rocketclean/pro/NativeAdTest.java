package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.widget.Button;
import android.widget.LinearLayout;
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

        NativeAdView adView = new NativeAdView(RuntimeEnvironment.getApplication());
        LinearLayout layout = new LinearLayout(RuntimeEnvironment.getApplication());
        TextView title = new TextView(RuntimeEnvironment.getApplication());
        Button action = new Button(RuntimeEnvironment.getApplication());
        layout.addView(title);
        layout.addView(action);
        adView.addContentView(layout);
        adView.setAdTitleView(title);
        adView.setAdActionView(action);
        final int[] clicks = new int[1];
        item.setAdListener(new AdItem.AdWrapperListener() {
            @Override
            public void onAdClicked() {
                clicks[0]++;
            }
        });
        adView.fillNativeAd(item);
        assertEquals("Ad fb_manyInOneText", title.getText().toString());
        assertEquals("Open", action.getText().toString());
        action.performClick();
        assertEquals(1, clicks[0]);

        item.ad.release();
        action.performClick();
        assertEquals(1, clicks[0]);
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
