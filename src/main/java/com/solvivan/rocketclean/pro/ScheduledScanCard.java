/*
 * Home-screen card that asks the user to turn on daily scheduled scanning. isVisible shows it only
 * while PREF_KEY_SCAN_MODE is 0. Tapping the card or its button writes mode 1 and reports through
 * the CardCallback, which also makes the card stop being visible. Dismissing goes through a
 * ConfirmDialog, and confirming tells ScanTimeStore never to show this issue again, which
 * ScheduledScanCardSpec.isAvailable checks before creating the card.
 */
package com.solvivan.rocketclean.pro;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public final class ScheduledScanCard implements HomeCard {

    @Override
    public final String getCardId() {
        return "ScheduledScan";
    }

    @Override
    public final int getPriority() {
        return 3;
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.ly;
    }

    @Override
    public final RecyclerView.v createViewHolder(final ToolbarActivity activity) {
        // Inflates without a parent view, so the layout's root layout parameters are not applied
        // at this point.
        return new CardViewHolder2(LayoutInflater.from(activity).inflate(R.layout.ly, null));
    }

    @Override
    public final void bindViewHolder(final ToolbarActivity activity, final RecyclerView.v viewHolder, final HomeCard.CardCallback callback) {
        // Any other holder type is left untouched, and no listeners are attached to it.
        if (viewHolder instanceof CardViewHolder2) {
            final CardViewHolder2 holder = (CardViewHolder2) viewHolder;
            holder.icon.setImageResource(R.drawable.afi);
            holder.badge.setImageResource(R.drawable.afj);
            holder.badge.setVisibility(View.VISIBLE);
            holder.title.setText(R.string.a0g);
            holder.summary.setText(R.string.he);
            holder.summary.setVisibility(View.VISIBLE);
            holder.detail.setText(R.string.am8);
            holder.actionButton.setText(R.string.sg);

            // The whole card and its action button share this handler. Both set mode 1, which
            // UserPresentScanTask.checkEligibility treats as every day.
            final android.view.View.OnClickListener enableScan = new android.view.View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    // onCardClicked runs before the mode is written and onCardSettled after it, so
                    // the callback sees both the before and after states.
                    if (callback != null) {
                        callback.onCardClicked();
                    }
                    // The "ScheduledScan_Active" event fires at most once per install, because the
                    // flag is cleared immediately after.
                    if (ScheduledScanPrefs.isFirstTimeLaunch()) {
                        Analytics.logEvent("ScheduledScan_Active");
                        ScheduledScanPrefs.markFirstLaunchDone();
                    }
                    // "Scheduled_Enabled" is logged here only when the mode was off.
                    if (ScheduledScanPrefs.PrefAccess.getInt("PREF_KEY_SCAN_MODE") == 0) {
                        Analytics.logEvent("Scheduled_Enabled");
                    }
                    ScheduledScanPrefs.PrefAccess.putInt("PREF_KEY_SCAN_MODE", 1);
                    Analytics.logEvent("ScheduledScan_Frequency", new String[]{"Frequency", "Every day"});
                    if (callback != null) {
                        callback.onCardSettled();
                    }
                    Analytics.logEvent("Security_PageIssuesDetail_DangerCards_Clicked", new String[]{"Content", "Scheduled Scan"});
                }
            };
            holder.itemView.setOnClickListener(enableScan);
            holder.actionButton.setOnClickListener(enableScan);

            holder.dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ConfirmDialog dialog = new ConfirmDialog(activity);
                    // The first runnable only reports cancel; the second reports confirm and also
                    // suppresses the issue for good.
                    dialog.show(holder.dismissButton, new Runnable() {
                        @Override
                        public final void run() {
                            if (callback != null) {
                                callback.onCancel();
                            }
                        }
                    }, new Runnable() {
                        @Override
                        public final void run() {
                            if (callback != null) {
                                callback.onConfirm();
                            }
                            ScanTimeStore.setNeverShowIssue("SECURITY_ISSUE_TYPE_SCHEDULED_SCAN");
                        }
                    });
                }
            });
        }
    }

    @Override
    public final boolean isVisible(final ToolbarActivity activity) {
        // Any non-zero mode hides the card, so it disappears once scanning is enabled by this card
        // or by the settings screen.
        return ScheduledScanPrefs.PrefAccess.getInt("PREF_KEY_SCAN_MODE") == 0;
    }

    @Override
    public final boolean isDismissible() {
        return true;
    }

    @Override
    public final void onCardDismissed() {
    }

    @Override
    public final void onCardRefreshed() {
    }

    @Override
    public final void enableScheduledScan(ToolbarActivity activity, CardActionCallback actionCallback) {
        if (ScheduledScanPrefs.PrefAccess.getInt("PREF_KEY_SCAN_MODE") == 0) {
            Analytics.logEvent("Scheduled_Enabled");
        }
        ScheduledScanPrefs.PrefAccess.putInt("PREF_KEY_SCAN_MODE", 1);
        actionCallback.onResult(true);
    }
}
