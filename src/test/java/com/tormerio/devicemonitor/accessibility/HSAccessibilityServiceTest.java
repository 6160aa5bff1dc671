/*
 * Tests the accessibility service's static callback registry and its broadcasts. A callback
 * records each call into a list; the service is created, fed one window event and destroyed
 * through Robolectric. The test then checks the running flag, the exact order of callback calls,
 * and the "available" and "unavailable" broadcasts, the first aimed at the app's own package.
 */
package com.tormerio.devicemonitor.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;

import com.solvivan.rocketclean.pro.AccessibilityCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HSAccessibilityServiceTest {

    @Test
    public void serviceLifecycleAndEventsReachCallbacksAndBroadcasts() {
        final List<String> calls = new ArrayList<>();
        // The returned key is what unregisterCallback needs, since callbacks live in a static
        // registry beyond this service instance.
        int key = HSAccessibilityService.registerCallback(new AccessibilityCallback() {
            @Override
            public void onServiceAvailable() {
                calls.add("available");
            }

            @Override
            public void onAccessibilityEvent(AccessibilityEvent event) {
                calls.add("event " + event.getEventType());
            }

            @Override
            public void onServiceStatusChanged(int status, String message) {
                calls.add("status " + status);
            }
        });
        // create() runs onCreate only, which is expected to set the running flag and report
        // "available".
        ServiceController<HSAccessibilityService> controller = Robolectric.buildService(HSAccessibilityService.class).create();
        assertTrue(HSAccessibilityService.isRunning());
        controller.get().onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        controller.destroy();
        // Idling lets anything the service posted on the main looper run before the calls are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        HSAccessibilityService.unregisterCallback(key);

        assertFalse(HSAccessibilityService.isRunning());
        // Compares the list's toString, so order and exact status value both matter.
        assertEquals("[available, event " + AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED + ", status 2]", calls.toString());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.tormerio.device.accessibility.service.ACCESSIBILITY_SERVICE_AVAILABLE", sent.get(0).getAction());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sent.get(0).getPackage());
        assertEquals("com.tormerio.device.accessibility.service.ACCESSIBILITY_SERVICE_UNAVAILABLE", sent.get(1).getAction());
    }
}
