/*
 * Builds a card summarizing how many notifications the organizer holds, reusing the battery saver
 * view holder and its layout. It is visible only when the guide state is enabled and the organizer
 * count is above zero. Binding fills the title and a pluralized count, fills the holder's app-icon
 * slots from ActivationManager.getNotifications through ImageLoader2, and routes clicks on the
 * card and on the action text to NotificationOrganizerActivity. View analytics fire once per card
 * instance.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.List;
import java.util.Locale;

public final class OrganizerDetailCard implements Card {
    /**
     * Ensures DonePage_Card_Viewed is logged only on the first bind of this instance.
     */
    private boolean hasTrackedView;
    private CharSequence title;
    private CharSequence subtitle;

    public OrganizerDetailCard() {
        title = AppContext.get().getString(R.string.es);
        subtitle = AppContext.get().getString(R.string.v3);
    }

    @Override
    public CardViewHolder createViewHolder(Context context) {
        return new BatterySaverViewHolder(BatterySaverViewHolder.inflate(context));
    }

    @Override
    public void onRecycle() {
    }

    @Override
    public String getName() {
        return "OrganizerDetail";
    }

    @Override
    public boolean isVisible() {
        return GuideStateManager.isEnabled() && ActivationManager.getCount() > 0;
    }

    @Override
    public int getLayoutId() {
        return BatterySaverViewHolder.getLayoutId();
    }

    @Override
    public void bindViewHolder(final Context context, CardActionListener actionListener, CardViewHolder viewHolder) {
        if (viewHolder instanceof BatterySaverViewHolder) {
            BatterySaverViewHolder holder = (BatterySaverViewHolder) viewHolder;
            holder.icon.setImageResource(R.drawable.ix);
            final int count = ActivationManager.getCount();
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale; count separately
            // selects the plural form.
            String countNumString = String.format(Locale.ENGLISH, "%d", count);
            String summary = AppContext.get().getResources().getQuantityString(R.plurals.m, count, countNumString);
            holder.title.setText(title);
            holder.summary.setText(summary);
            holder.actionText.setText(subtitle);
            holder.footer.setVisibility(View.VISIBLE);

            List<String> notificationList = ActivationManager.getNotifications();
            int size;
            // With more entries than slots, the last slot gets a fixed overflow drawable and only
            // size - 1 entries are loaded. For example, 5 slots and 8 entries give 4 icons plus
            // the marker. With 3 entries and 5 slots, slots 3 and 4 are hidden.
            if (notificationList.size() > holder.appIcons.size()) {
                size = holder.appIcons.size() - 1;
                holder.appIcons.get(holder.appIcons.size() - 1).setImageResource(R.drawable.ge);
                holder.appIcons.get(holder.appIcons.size() - 1).setVisibility(View.VISIBLE);
            } else {
                size = notificationList.size();
                for (int i = notificationList.size(); i < holder.appIcons.size(); i++) {
                    // INVISIBLE rather than GONE, so the unused slots keep their space in the row.
                    holder.appIcons.get(i).setVisibility(View.INVISIBLE);
                }
            }

            // Each list entry is handed to ImageLoader2 as the load source for the matching slot,
            // after which the slot is made visible.
            for (int i = 0; i < size; i++) {
                ((ImageRequests) ImageLoader2.with(context))
                        .load(notificationList.get(i))
                        .into(holder.appIcons.get(i));
                holder.appIcons.get(i).setVisibility(View.VISIBLE);
            }

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof ToolbarActivity) {
                        Intent brought = ((ToolbarActivity) context).getIntent();
                        if (brought != null) {
                            brought.putExtra("EXTRA_ORIGIN_NAME", "CardList");
                        }
                    }
                    // NEW_TASK allows the start even when the bound context is not an activity;
                    // SINGLE_TOP and CLEAR_TOP reuse an existing organizer screen.
                    Intent intent = new Intent(context, NotificationOrganizerActivity.class);
                    intent.putExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME", "OrganizerDetail");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    Analytics.logEvent("DoneCards_Clicked", new String[] {
                            "CardName", "OrganizerDetail"
                    });
                }
            };
            holder.cardView.setOnClickListener(clickListener);
            holder.actionText.setOnClickListener(clickListener);
            holder.setAccentColor(-0xa04407);

            if (!hasTrackedView) {
                hasTrackedView = true;
                Analytics.logEvent("DonePage_Card_Viewed", new String[] {
                        "CardName", "OrganizerDetail"
                });
            }
        }
    }
}
