/*
 * Covers the notification toggle bar. The first test turns the toggle on and remakes the
 * ScanTracker singleton, which starts the foreground service. It checks the posted notification
 * and its boost text, then sends the close broadcast. The close opens the alert screen, whose
 * close button stops the service. The second test sets the selected card and the entered flag in
 * the toggle preferences. Those values pick a single-page layout, or a two-page layout whose
 * second page carries the edit item's name.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowService;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ToggleBarTest {

    @Test
    public void barIsPostedAndItsCloseButtonTurnsTheToggleOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Turning the toggle on first is what makes the new tracker start the service.
        SwitchSettingsProvider.setNotificationToggleOn(app, true);
        // The tracker is a process-wide singleton: make it anew against this test's application.
        Field instance = ScanTracker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Building the tracker again sends the start-service intent read below.
        ScanTracker.getInstance();

        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(NotificationToggleService.class.getName(), start.getComponent().getClassName());
        ServiceController<NotificationToggleService> service =
                Robolectric.buildService(NotificationToggleService.class, start).create().startCommand(0, 1);
        ShadowService shadowService = shadowOf(service.get());
        // The service must be in the foreground with notification id 53912.
        assertEquals(53912, shadowService.getLastForegroundNotificationId());
        Notification bar = shadowService.getLastForegroundNotification();
        // Inflating the RemoteViews into a real view lets the test read the shown text.
        View barView = bar.contentView.apply(app, new FrameLayout(app));
        // The axw text is the tracker's boost percent followed by a percent sign.
        assertEquals(ScanTracker.getInstance().state.boostPercent + "%",
                ((TextView) barView.findViewById(R.id.axw)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // setPackage limits the close broadcast to this app's receivers.
        app.sendBroadcast(new Intent("notification_toggle.ACTION_CLICK_CLOSE").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // The close does not stop the service directly; it opens the alert screen.
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(ToggleAlertActivity.class.getName(), alert.getComponent().getClassName());

        Robolectric.buildActivity(ToggleAlertActivity.class, alert).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ade).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming in the alert stops the foreground state and the service itself.
        assertTrue(shadowService.isForegroundStopped());
        assertTrue(shadowService.isStoppedBySelf());
    }

    @Test
    public void customBarShowsOnePageUntilTheCustomScreenWasEnteredThenStacksPages() {
        PreferenceStore prefs = PreferenceStore.get(RuntimeEnvironment.getApplication(), "optimizer_notification_toggle");
        // Card id 1 with the custom screen never entered gives one page with layout ro.
        prefs.putInt("optimizer_notification_toggle_selected_card_id", 1);
        prefs.putBoolean("optimizer_notification_custom_toggle_has_entered", false);
        ToggleNotificationBuilder builder = new ToggleNotificationBuilder(ScanTracker.getInstance().state);
        RemoteViews[] pages = builder.getViews();
        assertEquals(1, pages.length);
        assertEquals(R.layout.ro, pages[0].getLayoutId());

        // Once the custom screen was entered, the same builder returns two pages: rp, then rn.
        prefs.putBoolean("optimizer_notification_custom_toggle_has_entered", true);
        pages = builder.getViews();
        assertEquals(2, pages.length);
        assertEquals(R.layout.rp, pages[0].getLayoutId());
        assertEquals(R.layout.rn, pages[1].getLayoutId());
        // Page 0's last slot is the more item, which keeps the layout's label.
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(new ToggleService(app).editItem.name,
                ((TextView) pages[1].apply(app, new FrameLayout(app)).findViewById(R.id.bam)).getText().toString());
    }
}
