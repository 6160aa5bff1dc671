package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutPagesTest {
    @Test
    public void aboutRowsOpenPrivacyAndTermsPagesAtTheirUrls() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        about.findViewById(R.id.ev).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        PrivacyPolicyActivity privacyPage = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        assertEquals(privacyPage.getString(R.string.a76),
                shadowOf((WebView) privacyPage.findViewById(R.id.s3)).getLastLoadedUrl());

        about.findViewById(R.id.ew).performClick();
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals(TermsOfServiceActivity.class.getName(), terms.getComponent().getClassName());
        TermsOfServiceActivity termsPage = Robolectric.buildActivity(TermsOfServiceActivity.class, terms).setup().get();
        assertEquals(termsPage.getString(R.string.a7n),
                shadowOf((WebView) termsPage.findViewById(R.id.s3)).getLastLoadedUrl());
    }
}
