/*
 * Defines the done-page card that offers a memory boost, shown only while BoostPrefs reports no
 * clean valid for this session. It reuses the battery saver view holder, filling in its icon,
 * texts and theme color, and a tap on the content or the action button opens BoostScanActivity and
 * logs a click event. The view event is logged only once per card instance.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class MemoryBoosterCard implements DoneCard {
    private CharSequence title;
    private CharSequence subtitle;
    private CharSequence actionText;
    private boolean shown;

    public MemoryBoosterCard() {
        // Texts are read from resources once, at construction.
        this.title = AppContext.getContext().getString(R.string.pu);
        this.subtitle = AppContext.getContext().getString(R.string.uf);
        this.actionText = AppContext.getContext().getString(R.string.ue);
    }

    @Override
    public final CardViewHolder createViewHolder(Context context) {
        return new BatterySaverViewHolder(BatterySaverViewHolder.createView(context));
    }

    @Override
    public final String getId() {
        return "MemoryBooster";
    }

    @Override
    public final boolean isAvailable() {
        // The card is hidden while a clean is still valid in this session.
        return !BoostPrefs.isCleanValidInSession();
    }

    @Override
    public final int getViewType() {
        return BatterySaverViewHolder.viewType();
    }

    @Override
    public final void bindViewHolder(final Context context, CardActionListener listener, CardViewHolder _viewHolder) {
        // A holder of any other type is left untouched.
        if (_viewHolder instanceof BatterySaverViewHolder) {
            BatterySaverViewHolder viewHolder = (BatterySaverViewHolder) _viewHolder;
            viewHolder.iconView.setImageResource(R.drawable.im);
            viewHolder.titleView.setText(this.title);
            viewHolder.descriptionView.setText(this.subtitle);
            viewHolder.actionView.setText(this.actionText);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Before the scan screen starts, the host activity's own intent is tagged with
                    // "CardList" as its origin, but only if the host is a ToolbarActivity with a
                    // non-null intent.
                    Context ctx = context;
                    if (ctx instanceof ToolbarActivity) {
                        Intent i = ((ToolbarActivity)ctx).getIntent();
                        if (i != null) {
                            i.putExtra("EXTRA_ORIGIN_NAME", "CardList");
                        }
                    }

                    Intent intent = new Intent(AppContext.getContext(), BoostScanActivity.class);
                    // The intent starts from the application context with the given flags and is
                    // launched through the card's context.
                    intent.addFlags(872415232);
                    context.startActivity(intent);
                    Analytics.logEvent("DoneCards_Clicked", new String[]{"CardName", "MemoryBooster"});
                }
            };
            viewHolder.contentView.setOnClickListener(clickListener);
            viewHolder.actionView.setOnClickListener(clickListener);
            viewHolder.setThemeColor(-31448);
            // shown belongs to this instance, so rebinding the same card does not log another view
            // event.
            if (!this.shown) {
                this.shown = true;
                Analytics.logEvent("DonePage_Card_Viewed", new String[]{"CardName", "MemoryBooster"});
            }

        }
    }

    @Override
    public final void onDetach() {
    }
}
