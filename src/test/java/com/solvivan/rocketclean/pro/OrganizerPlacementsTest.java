/*
 * Tests each route into the notification organizer: the launch page, the main-screen entry button
 * followed by the guide done page, the back-press promotion of the blocked-notification count on
 * the main screen, the unlock promotion card, and the fallback layout for an unknown card style.
 * @Before removes notification listener access, and grantAccess restores it when a test reaches
 * that step. ActivationManager, consent, BlockedNotificationProvider and remote config are shared
 * singletons, so the order of steps within each test matters.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.blockednotificationdata.BlockedNotificationProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OrganizerPlacementsTest {
    private Application app;

    @Before
    public void noAccess() {
        app = RuntimeEnvironment.getApplication();
        // An empty setting also clears the support library's static listener cache.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
    }

    /**
     * Any component name under the app's package makes the app count as an enabled listener.
     */
    private void grantAccess() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/x.Listener");
    }

    @Test
    public void launchPageStartsTheAccessFlowAndForwardsOnceActive() {
        ActivityController<NotificationOrganizerLaunchActivity> controller =
                Robolectric.buildActivity(NotificationOrganizerLaunchActivity.class).setup();
        NotificationOrganizerLaunchActivity page = controller.get();
        // The R.id.iq click must start the proxy and raise the stored promoted count from 0 to 1.
        page.findViewById(R.id.iq).performClick();
        assertEquals(NotificationAuthProxyActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, PreferenceStore.open(app, "optimizer_notification_organizer_content")
                .readInt("ORGANIZER_HAS_PROMOTED_COUNT", 0));

        grantAccess();
        // Access and the activated flag are both set before resume, because the page forwards when
        // it resumes.
        ActivationManager.setActivated(true);
        controller.pause().resume();
        assertEquals(NotificationOrganizerActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void mainButtonAsksForAccessThenTheDonePageTurnsTheOrganizerOn() {
        // Starts deactivated so that the done page's button is what turns the organizer on.
        ActivationManager.setActivated(false);
        View button = new NotificationOrganizerEntry().createContent().getView();
        button.findViewById(R.id.b07).performClick();
        ShadowApplication shadowApp = shadowOf(app);
        // Unlike the launch page, the entry button starts the settings intent directly rather than
        // through the proxy.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowApp.getNextStartedActivity().getAction());
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(1002));

        grantAccess();
        // One second of looper time lets the granted access be seen and the done page started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent donePage = shadowApp.getNextStartedActivity();
        assertEquals(NotificationOrganizerGuideActivity.class.getName(), donePage.getComponent().getClassName());
        assertTrue(donePage.getBooleanExtra(NotificationOrganizerGuideActivity.EXTRA_IS_AUTHORIZATION_SUCCESS, false));

        ActivityController<NotificationOrganizerGuideActivity> controller =
                Robolectric.buildActivity(NotificationOrganizerGuideActivity.class, donePage).setup();
        NotificationOrganizerGuideActivity page = controller.get();
        // Five seconds let the guide's timed steps finish before R.id.qy is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        page.findViewById(R.id.qy).performClick();
        assertTrue(ActivationManager.isActivated());
        assertEquals(NotificationOrganizerActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void backOnTheMainScreenPromotesTheOrganizedCountOncePerDayAndItsExitClosesTheMainScreen() {
        ConsentManager.Holder.getInstance().setConsentGranted(true);
        PreferenceStore.getInstance(app, "rocket_clean_splash").putBoolean("PREF_KEY_SPLASH_ACTIVITY_FIRST_ENTRY", false);
        OrganizerPromoteContent rules = new OrganizerPromoteContent();
        // Two blocked notifications (ids 0 and 1) are not enough for shouldShow. A third (id 2) is
        // added, and with three the back press does show the card.
        for (int i = 0; i < 2; i++) {
            BlockedNotificationProvider.addBlockedNotification("a.b", "t", "x", i, null);
        }
        assertFalse(rules.shouldShow());
        BlockedNotificationProvider.addBlockedNotification("a.b", "t", "x", 2, null);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Drains every intent queued while the main screen started, so the next read is the
        // back-press result. The empty body is on purpose.
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // what the main screen opened on its start
        }
        main.get().onBackPressed();
        Intent card = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(OrganizerPromoteActivity.class.getName(), card.getComponent().getClassName());
        // Once the card has shown, shouldShow is false again even though the count has not
        // changed.
        assertFalse(rules.shouldShow());

        ActivityController<OrganizerPromoteActivity> promote =
                Robolectric.buildActivity(OrganizerPromoteActivity.class, card).setup();
        // The R.id.mu exit must close both the card and the main screen beneath it.
        promote.get().findViewById(R.id.mu).performClick();
        assertTrue(promote.get().isFinishing());
        assertTrue(main.get().isFinishing());
        promote.pause().stop().destroy();
        main.pause().stop().destroy();
        // This test has no @After, so consent is reset here by hand.
        ConsentManager.Holder.getInstance().setConsentGranted(false);
    }

    @Test
    public void unlockPromotionWaitsForTheNewPlanAndItsCardAsksForAccess() {
        // Starts true, so the false assertion below proves the callback ran and gave false.
        final boolean[] eligible = {true};
        NotificationOrganizerPromotion promotion = new NotificationOrganizerPromotion();
        promotion.checkEligibility(new PromotionBack.Callback() {
            @Override
            public void onResult(boolean shouldRun) {
                eligible[0] = shouldRun;
            }
        });
        // The promotion is not eligible in this state, and the test launches it anyway to reach
        // the card.
        assertFalse(eligible[0]);

        promotion.launch();
        Intent card = shadowOf(app).getNextStartedActivity();
        ActivityController<NotificationExternalActivity> controller =
                Robolectric.buildActivity(NotificationExternalActivity.class, card).setup();
        NotificationExternalActivity page = controller.get();
        // Two seconds of looper time before the R.id.a9j button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        page.findViewById(R.id.a9j).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
        // Activation happens on the card click, before access is granted.
        assertTrue(ActivationManager.isActivated());

        grantAccess();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent success = shadowOf(app).getNextStartedActivity();
        assertTrue(success.getBooleanExtra("EXTRA_IS_AUTHORIZATION_SUCCESS", false));
        // The success intent goes back to the existing card, which must then open the organizer.
        controller.newIntent(success);
        assertEquals(NotificationOrganizerActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void anUnknownCardStyleShowsTheFirstLayout() throws Exception {
        // Style 4 is not a known layout. The config is needed only while the page is created, so
        // it is removed right after setup, and the first layout is recognised by R.id.a9j.
        RemoteConfig.root().put("topic-70252putr", new JSONObject("{\"external_content_style\":4}"));
        NotificationExternalActivity page = Robolectric.buildActivity(NotificationExternalActivity.class).setup().get();
        RemoteConfig.root().remove("topic-70252putr");
        assertNotNull(page.findViewById(R.id.a9j));
    }
}
