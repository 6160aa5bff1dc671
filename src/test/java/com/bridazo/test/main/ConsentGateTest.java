package com.bridazo.test.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentGateTest {
    @Test
    public void withoutConsentTheMainScreenSendsTheUserToTheConsentScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GDPRActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
