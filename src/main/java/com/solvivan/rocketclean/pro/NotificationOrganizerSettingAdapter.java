/*
 * Settings row that binds a switch holder and is shown only from API 18. If the switch is on, a
 * tap clears the activation flag. If it is off and access is granted, a tap sets the flag and
 * opens the organizer on the first activation ever. Without access, a tap starts the settings
 * guide and auth flow, requests authorization, and polls access every 2 s on a main-looper handler
 * for up to 60 checks. Success then finishes the flows and activates in the same way, and
 * release() nulls the handler so the poll stops reposting.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Settings row that toggles the notification organizer.
 */
public final class NotificationOrganizerSettingAdapter implements RecyclerItem {

    @Override
    public int getViewType() {
        return SettingSwitchViewHolder.getLayoutType();
    }

    @Override
    public boolean isSupported() {
        // Jelly Bean MR2 is API 18, the level where notification listener services were
        // introduced.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context) {
        View view = SettingSwitchViewHolder.inflateView(context);
        return new SettingSwitchViewHolder(view);
    }

    @Override
    public void bindViewHolder(final Context context, RecyclerAdapter adapter, RecyclerView.ViewHolder vh) {
        if (vh instanceof SettingSwitchViewHolder) {
            // The handler is created on the first bind and reused for later binds until release()
            // clears it.
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }

            final SettingSwitchViewHolder holder = (SettingSwitchViewHolder) vh;
            holder.titleView.setText(context.getResources().getString(R.string.es));
            holder.subtitleView.setText(context.getResources().getString(R.string.he));
            // The switch shows the stored activation flag at bind time, not whether access is
            // granted.
            holder.switchView.setChecked(ActivationManager.isActivated());

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.switchView.isChecked()) {
                        holder.switchView.setChecked(false);
                        ActivationManager.setActivated(false);
                    } else {
                        // Read before setActivated, so only the first activation ever opens the
                        // organizer; later ones just flip the switch.
                        boolean hasActivated = ActivationManager.wasActivatedBefore();
                        if (NotificationAccessChecker.isAccessGranted(AppContext.getContext())) {
                            holder.switchView.setChecked(true);
                            ActivationManager.setActivated(true);

                            if (!hasActivated) {
                                Intent enterIntent = new Intent(AppContext.getContext(), NotificationOrganizerActivity.class);
                                enterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                enterIntent.putExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME", "Settings");
                                AppContext.getContext().startActivity(enterIntent);
                            }

                            TopicTracker.track("topic-1523088442483-145", "organizer_enabled");
                            Analytics.logEvent("NotiOrganizer_ActivateSuccessfully", new String[]{"Entrance", "Setting"});
                        } else {
                            if (mainHandler != null) {
                                // Passing null removes every pending runnable, so repeated taps do
                                // not start several polling loops.
                                mainHandler.removeCallbacksAndMessages(null);
                                // Poll for notification access, giving up after 60 tries
                                mainHandler.postDelayed(new Runnable() {
                                    // Captured when the runnable is created, before the poll sets
                                    // the flag, so the first-activation check uses the earlier
                                    // value.
                                    private boolean hasActivated = ActivationManager.wasActivatedBefore();
                                    private int count = 0;
                                    @Override
                                    public void run() {
                                        // The first check runs 2 s after the tap and reposts every
                                        // 2 s while count < 60, so the 60th check, about 120 s in,
                                        // stops the guide instead of reposting.
                                        count++;

                                        if (NotificationAccessChecker.isAccessGranted(AppContext.getContext())) {
                                            NotiOrganizerManager.getInstance().onOrganizerEnabled();
                                            SettingsLauncher.stopGuide("com.android.settings");
                                            NotificationAuthProxyActivity.finishAuthFlow();

                                            holder.switchView.setChecked(true);
                                            ActivationManager.setActivated(true);

                                            if (!hasActivated) {
                                                Intent enterIntent = new Intent(AppContext.getContext(), NotificationOrganizerActivity.class);
                                                enterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                enterIntent.putExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME", "Settings");
                                                AppContext.getContext().startActivity(enterIntent);
                                            }

                                            Analytics.logEvent("NotiOrganizer_ActivateSuccessfully", new String[]{"Entrance", "Setting"});
                                            TopicTracker.track("topic-1523088442483-145", "notification_activate_successfully");
                                            TopicTracker.track("topic-1523088442483-145", "organizer_enabled");
                                            return;
                                        }

                                        // Assumes the bound context is a ToolbarActivity; once it
                                        // is finishing, polling ends without stopping the guide.
                                        if (!((ToolbarActivity) context).isFinishing()) {
                                            if (count < 60 && mainHandler != null) {
                                                mainHandler.postDelayed(this, 2000);
                                            } else {
                                                SettingsLauncher.stopGuide("com.android.settings");
                                            }
                                        }
                                    }
                                }, 2000);
                            }

                            // The guide and auth flow start right after the poll is scheduled; a
                            // successful check or the end of the 60 checks stops the guide.
                            SettingsLauncher.startGuide("com.android.settings");
                            NotificationAuthProxyActivity.startAuthFlow();

                            Analytics.logEvent("NotiOrganizer_AuthorizedPageViewed", new String[]{"Entrance", "Setting"});

                            String message = AppContext.getContext().getString(R.string.r9, AppContext.getContext().getString(R.string.a5y));
                            String copywriting = RemoteConfig2.getString("topic-1523088442483-145", "authorized_copywriting_test", "old");
                            if ("new".equals(copywriting)) {
                                message = AppContext.getContext().getString(R.string.r_, AppContext.getContext().getString(R.string.a5y));
                            }

                            // Request code 1002 is the same value the guide activity uses for
                            // REQUEST_ACCESS_RESULT.
                            NotiOrganizerManager.getInstance().requestAuthorization(AppContext.getContext(), message, 1002);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void release() {
        // With the field null the poll stops reposting, and a later bind creates a new handler.
        mainHandler = null;
    }

    Handler mainHandler;
}
