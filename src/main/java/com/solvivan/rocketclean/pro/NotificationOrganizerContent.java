/*
 * Offers the notification organizer as a recommendation, either as an in-app dialog or by opening
 * a separate launch activity. shouldShow gates this on the OS version, a remote enable switch,
 * stored promotion and click counters checked against remote limits, and the current access and
 * activation state. matches ignores the placement and reuses that check. display and show build
 * the same dialog through showDialog and differ only in the placement name passed to the organizer
 * actions and to analytics; display also tags the host intent with an origin. Each time the dialog
 * is built it records a promotion view, and its exit button fires a callback that dismisses it.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import com.bridazo.test.view.FlashButton;

public final class NotificationOrganizerContent implements AppLaunchContent, DoneBackMainContent, MainBackLauncherContent {
    @Override
    public String getName() {
        return "NotificationOrganizer";
    }

    @Override
    public void display(final BaseActivity activity) {
        // Writes the origin onto the host activity's own intent, so later readers of
        // EXTRA_ORIGIN_NAME see "Recommend"; show does not set this extra.
        activity.getIntent().putExtra("EXTRA_ORIGIN_NAME", "Recommend");
        showDialog(activity, "DoneBackMain");
    }

    @Override
    public void show(final BaseActivity activity) {
        showDialog(activity, "AppBackLauncher");
    }

    @Override
    public void show2(BaseActivity activity) {
        // Skips the dialog and opens the launch activity directly; passing 0, 0 to
        // overridePendingTransition suppresses the transition animation.
        Intent intent = new Intent(activity, NotificationOrganizerLaunchActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public boolean shouldShow() {
        boolean shouldShow = false;
        // The remote Enable flag defaults to false, so without a remote value the content never
        // shows; devices below JELLY_BEAN_MR2 are always excluded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && RemoteConfig
                .getBoolean(false, "Application", "ContentRecommendRule", "Content", "NotificationOrganizer", "Enable")) {
            boolean result = true;
            PreferenceStore preferenceStore = PreferenceStore.open(AppContext
                    .get(), "optimizer_notification_organizer_content");
            // The counters are only read here, from the "optimizer_notification_organizer_content"
            // store; the code that writes them is elsewhere.
            int hasPromotedCount = preferenceStore.readInt("ORGANIZER_HAS_PROMOTED_COUNT", 0);
            long lastPromoteTime = preferenceStore.getLong("ORGANIZER_LAST_PROMOTED_TIME");
            int hasClickedCount = preferenceStore.readInt("ORGANIZER_CLICKED_COUNT", 0);
            // DisplayCountLimit defaults to 0, and a fresh counter of 0 already satisfies 0 >= 0,
            // so the default alone rejects the content.
            int maxDisplayCount = RemoteConfig.getInt(0, "Application", "ContentRecommendRule", "Content", "NotificationOrganizer", "DisplayCountLimit");
            float timeInterval = RemoteConfig.getFloat(8, "Application", "ContentRecommendRule", "Content", "NotificationOrganizer", "TimeIntervalInHour");
            // Hours are converted to milliseconds, e.g. the default 8 gives 8 * 3600 * 1000 =
            // 28,800,000 ms.
            long timeIntervalMilli = ((long) (timeInterval * 60f * 60f * 1000f));
            int maxClickCount = RemoteConfig.getInt(2, "Application", "ContentRecommendRule", "Content", "NotificationOrganizer", "ClickCountLimit");

            // The interval is checked only while the display count is under its limit. For
            // example, with a limit of 3, 1 promotion so far, and the last one 2 hours ago against
            // an 8-hour interval, the result is rejected.
            if (hasPromotedCount >= maxDisplayCount) {
                result = false;
            } else if (System.currentTimeMillis() - lastPromoteTime < timeIntervalMilli) {
                result = false;
            }
            // The click limit is applied independently of the two checks above; with the default
            // of 2, two recorded clicks block the content for good.
            if (hasClickedCount >= maxClickCount) {
                result = false;
            }
            boolean notificationAuthed = NotificationAccessChecker.isAccessGranted(AppContext.get());
            boolean organizerActivated = ActivationManager.isActivated();
            // The content stops showing once access is granted and the organizer is activated; if
            // either is missing it stays eligible.
            if (notificationAuthed && organizerActivated) {
                result = false;
            }

            new StringBuilder("OrganizerContent isValidInner(), result = ").append(result)
                    .append(", maxDisplayCount = ").append(maxDisplayCount)
                    .append(", timeInterval = ").append(timeIntervalMilli / 3600000L)
                    .append(", maxClickCount = ").append(maxClickCount)
                    .append(", hasPromotedCount = ").append(hasPromotedCount)
                    .append(", lastPromoteTime = ").append((System.currentTimeMillis() - lastPromoteTime) / 3600000L).append(" hours ago")
                    .append(", hasClickedCount = ").append(hasClickedCount);
            // result reaches the caller only when the outer gate passed; otherwise shouldShow
            // stays false.
            shouldShow = result;

        }
        return shouldShow;
    }

    @Override
    public boolean matches(String placement) {
        return shouldShow();
    }

    private void showDialog(final BaseActivity activity, final String placement) {
        final BaseDialog.AlertDialogBuilder builder = new BaseDialog.AlertDialogBuilder(activity);

        View view = LayoutInflater.from(AppContext.get()).inflate(R.layout.j8, null);
        builder.setView(view);
        builder.configure();
        final BaseDialog dialog = builder.create();
        // The callback only dismisses the dialog and ignores the placement name it receives.
        final ContentCallback callback = new ContentCallback() {
            @Override
            public void onFinished(String placementName) {
                dialog.dismiss();
            }
        };

        final FlashButton btnContent = view.findViewById(R.id.iq);
        // The button flashes up to 10 repeats; clicking it clears the flashing flag.
        btnContent.setRepeatCount(10);
        btnContent.start();
        btnContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnContent.flashing = false;
                // placement is "DoneBackMain" from display or "AppBackLauncher" from show, so
                // analytics and settings actions can tell the two entry points apart.
                OrganizerActions.openOrganizerSettings(callback, placement);
                Analytics.logEvent("Content_Clicked", new String[]{"Placement_Content", placement + "_NotificationOrganizer"});
            }
        });

        View btnExit = view.findViewById(R.id.il);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onFinished("NotificationOrganizer");
            }
        });

        // The view is recorded when the dialog is built, just before it is shown.
        OrganizerActions.recordPromotionView(placement);
        activity.showDialog(dialog);
    }
}
