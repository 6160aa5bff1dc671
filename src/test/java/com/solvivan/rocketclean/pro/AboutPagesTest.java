/*
 * Robolectric test that the about screen's two rows start their pages: PrivacyPolicyActivity for
 * R.id.ev and TermsOfServiceActivity for R.id.ew. It also checks that each page's web view,
 * R.id.s3, loads the URL held in its string resource. Each page is built from the exact intent its
 * row sent and is destroyed before the next row is clicked, while the about screen stays alive
 * through both.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AboutPagesTest {
    @Test
    public void aboutRowsOpenPrivacyAndTermsPagesAtTheirUrls() {
        ActivityController<AboutActivity> aboutController = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity about = aboutController.get();

        about.findViewById(R.id.ev).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        ActivityController<PrivacyPolicyActivity> privacyController = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup();
        // The expected URL is read from R.string.a76, not written out, so the test follows the
        // resource. The shadow reports the last URL the web view was told to load.
        assertEquals(about.getString(R.string.a76),
                shadowOf((WebView) privacyController.get().findViewById(R.id.s3)).getLastLoadedUrl());
        privacyController.pause().stop().destroy();

        about.findViewById(R.id.ew).performClick();
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals(TermsOfServiceActivity.class.getName(), terms.getComponent().getClassName());
        ActivityController<TermsOfServiceActivity> termsController = Robolectric.buildActivity(TermsOfServiceActivity.class, terms).setup();
        // Same check for the terms page against R.string.a7n, reusing the about screen that is
        // still alive.
        assertEquals(about.getString(R.string.a7n),
                shadowOf((WebView) termsController.get().findViewById(R.id.s3)).getLastLoadedUrl());
        termsController.pause().stop().destroy();
        aboutController.pause().stop().destroy();
    }
}
