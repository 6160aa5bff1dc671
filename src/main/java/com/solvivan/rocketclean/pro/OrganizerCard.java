/*
 * Provides a card that asks the user to activate the organizer, and keeps it visible while
 * notification access or activation is missing. Clicking it does one of two things. If access is
 * already granted, it notifies the card listener or opens NotificationOrganizerActivity. Otherwise
 * it opens system settings in the background, starts the auth flow and posts a guide notification,
 * then polls every 2 seconds for up to 60 attempts. The click handler and pollRunnable share
 * pollCount, destroyed and handler; onRecycle sets destroyed, which stops rescheduling but does
 * not remove a poll already posted.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class OrganizerCard implements Card {

    /**
     * Set on the first bind so the view analytics fire once per card instance, not on every
     * rebind.
     */
    private boolean hasTrackedView;

    private CharSequence title;
    private CharSequence description;
    private CharSequence buttonText;
    /**
     * Counts poll runs since the last click into settings; the click handler resets it to 0.
     */
    int pollCount;
    boolean destroyed;
    /**
     * Bound to the main looper, so polls run on the UI thread whichever thread created the card.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    //启动一轮轮询
    Runnable pollRunnable = new Runnable() {
        //初始化时记录是否已授权过，已授权过则授权成功后不再跳到NotificationOrganizerActivity
        private boolean initiallyActivated = ActivationManager.wasAuthorized();

        @Override
        public void run() {
            // The count is incremented before the check. The first run comes 2 s after the click
            // and each rerun 2 s after that, so the 60th run, at about 120 s, stops the guide
            // instead of rescheduling.
            pollCount++;
            // Once access is seen, the manager is told, the settings guide and auth flow are
            // ended, and the method returns without rescheduling.
            if (NotificationAccessChecker.isAccessGranted(AppContext.get())) {
                NotiOrganizerManager.getInstance().onAccessGranted();
                SettingsLauncher.stopGuide("com.android.settings");
                NotificationAuthProxyActivity.finishAuthFlow();
                // initiallyActivated is captured when the card object is constructed, not at click
                // time. Users already authorized then are not taken to the organizer screen.
                if (!initiallyActivated) {
                    //如果授权成功
                    Intent intent = new Intent(AppContext.get(), NotificationOrganizerActivity.class);
                    // NEW_TASK is needed because the activity is started from the application
                    // context rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME", "CardList");
                    AppContext.get().startActivity(intent);
                }
                Analytics.logEvent("NotiOrganizer_ActivateSuccessfully", new String[]{"Entrance", "CardList"});
                Tracking.track("topic-1516853201356-112","or_activationcard_activatedsuccessfully");
                Tracking.track("topic-1523088442483-145", "notification_activate_successfully");
                Tracking.track("topic-1523088442483-145","organizer_enabled");
                return;
            } else if (!destroyed) {
                if (pollCount < 60) {
                    handler.postDelayed(this, 2000); //两秒检测一次
                } else {
                    //约两分钟后仍未检测到开启，则停止轮询
                    SettingsLauncher.stopGuide("com.android.settings");
                }
            }
        }
    };

    /**
     * The strings are resolved once, at construction, and reused on every bind.
     */
    public OrganizerCard() {
        title = AppContext.get().getString(R.string.rg);
        description = AppContext.get().getString(R.string.rf);
        buttonText = AppContext.get().getString(R.string.ke);

    }

    @Override
    public CardViewHolder createViewHolder(Context context) {
        return new OrganizerViewHolder(OrganizerViewHolder.inflate(context));
    }


    @Override
    public String getName() {
        return "Organizer";
    }

    @Override
    public boolean isVisible() {
        // Visible from API 18 onward unless access is granted and the organizer is activated.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && (!NotificationAccessChecker.isAccessGranted(AppContext.get())
                || !ActivationManager.isActivated());
    }

    @Override
    public int getLayoutId() {
        return OrganizerViewHolder.getLayoutId();
    }

    @Override
    public void bindViewHolder(final Context context, final CardActionListener actionListener, CardViewHolder viewHolder) {
        if (viewHolder instanceof OrganizerViewHolder) {
            OrganizerViewHolder holder = (OrganizerViewHolder) viewHolder;
            holder.title.setText(title);
            holder.subtitle.setText(description);
            holder.actionButton.setText(buttonText);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only ToolbarActivity hosts get the "CardList" origin written onto their
                    // intent.
                    if (context instanceof ToolbarActivity) {
                        Intent brought = ((ToolbarActivity) context).getIntent();
                        if (brought != null) {
                            brought.putExtra("EXTRA_ORIGIN_NAME", "CardList");
                        }
                    }
                    Analytics.logEvent("DoneCards_Clicked", new String[] {
                            "CardName", "Organizer"
                    });
                    // Read before setAuthorized(true) overwrites it, so a first-time click can be
                    // told apart from a repeat.
                    final boolean initiallyAuthorized = ActivationManager.wasAuthorized();
                    ActivationManager.setAuthorized(true);
                    if (NotificationAccessChecker.isAccessGranted(AppContext.get())) {
                        // Users who were already authorized go through the card listener;
                        // first-time users are sent straight to the organizer activity.
                        if (initiallyAuthorized) {
                            actionListener.onActivate(OrganizerCard.this);
                        } else {
                            Intent intent = new Intent(AppContext.get(), NotificationOrganizerActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME", "CardList");
                            AppContext.get().startActivity(intent);
                        }
                        Tracking.track("topic-1516853201356-112","or_activationcard_activatedsuccessfully");
                        Tracking.track("topic-1523088442483-145","organizer_enabled");
                        Analytics.logEvent("NotiOrganizer_ActivateSuccessfully", new String[]{"Entrance", "CardList"});
                    } else {
                        //跳入系统通知授权界面
                        pollCount = 0;
                        // Clears any pending poll before posting a new one, so repeated clicks
                        // never run two poll chains on the shared counter.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(pollRunnable, 2000);
                        SettingsLauncher.launchInBackground("com.android.settings");
                        NotificationAuthProxyActivity.startAuthFlow();
                        Analytics.logEvent("NotiOrganizer_AuthorizedPageViewed", new String[]{"Entrance", "CardList"});
                        // The message defaults to the first string; only the exact remote value
                        // "new" switches it to the alternative copy.
                        String msg = AppContext.get().getString(R.string.r9, AppContext.get().getString(R.string.a5y));
                        String testGroup = RemoteConfig2
                                .getString("topic-1523088442483-145", "authorized_copywriting_test", "old");
                        if ("new".equals(testGroup)) {
                            msg = AppContext.get().getString(R.string.r_, AppContext.get().getString(R.string.a5y));
                        }
                        NotiOrganizerManager.getInstance().showNotification(AppContext.get(), msg, 1002);
                    }

                    Tracking.track("topic-1516853201356-112","or_activationcard_clicked");
                }
            };
            // The same listener serves the button and the whole card, so both trigger identical
            // activation logic.
            holder.actionButton.setOnClickListener(clickListener);
            holder.cardView.setOnClickListener(clickListener);

            if (!hasTrackedView) {
                hasTrackedView = true;
                Analytics.logEvent("DonePage_Card_Viewed", new String[] {
                        "CardName", "Organizer"
                });
                Tracking.track("topic-1516853201356-112","or_activationcard_viewed");
            }
        }
    }

    @Override
    public void onRecycle() {
        // Only sets the flag; a poll already posted on the handler still runs once more.
        destroyed = true;
    }
}
