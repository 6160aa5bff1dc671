/*
 * Shows a battery-saver suggestion card in a card list. Its three texts are read once in the
 * constructor, and the card shows itself only while the battery-saver clean is not valid for the
 * session. Binding fills the holder, puts one click handler on both the button and the label, and
 * logs a view event the first time. A click marks the host activity's own intent with an origin
 * extra and then opens the battery-saver detail screen.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class BatterySaverCard implements CardPresenter {
    private CharSequence title;
    private CharSequence description;
    private CharSequence actionLabel;
    /**
     * Set on the first bind so the view event is logged once per card instance, not on every
     * rebind of a recycled holder.
     */
    private boolean cardViewed;

    public BatterySaverCard() {
        title = AppContext.get().getString(R.string.u9);
        description = AppContext.get().getString(R.string.u8);
        actionLabel = AppContext.get().getString(R.string.u7);
    }

    @Override
    public CardViewHolder createViewHolder(Context context) {
        return new BatterySaverViewHolder(BatterySaverViewHolder.createItemView(context));
    }

    @Override
    public String getName() {
        return "BatterySaver";
    }

    @Override
    public boolean shouldShow() {
        BatterySaverPrefs.Holder.getInstance();
        return !BatterySaverPrefs.isCleanValidInSession();
    }

    @Override
    public int getLayoutId() {
        return BatterySaverViewHolder.getLayoutId();
    }

    @Override
    public void bindViewHolder(final Context context, final CardActionListener listener, CardViewHolder holder) {
        // Any other holder type is left untouched.
        if (holder instanceof BatterySaverViewHolder) {
            BatterySaverViewHolder batterySaverViewHolder = (BatterySaverViewHolder) holder;
            batterySaverViewHolder.icon.setImageResource(R.drawable.i5);
            batterySaverViewHolder.title.setText(title);
            batterySaverViewHolder.description.setText(description);
            batterySaverViewHolder.actionLabel.setText(actionLabel);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The origin extra goes into the host activity's current intent, not into the
                    // new one, so only a ToolbarActivity host is marked; other contexts go
                    // straight to the launch.
                    if (context instanceof ToolbarActivity) {
                        Intent intent = ((ToolbarActivity) context).getIntent();
                        if (intent != null) {
                            intent.putExtra("EXTRA_ORIGIN_NAME", "CardList");
                        }

                    }
                    Intent intent = new Intent(AppContext.get(), BatterySaverDetailActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses a detail screen already on the back stack
                    // instead of stacking a second one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    Analytics.logEvent("DoneCards_Clicked", "CardName", "BatterySaver");
                }
            };

            batterySaverViewHolder.actionButton.setOnClickListener(onClickListener);
            batterySaverViewHolder.actionLabel.setOnClickListener(onClickListener);

            batterySaverViewHolder.setAccentColor(0xFF5CBA22);
            if (!cardViewed) {
                cardViewed = true;
                Analytics.logEvent("DonePage_Card_Viewed", "CardName", "BatterySaver");
            }
        }
    }

    @Override
    public void release() {

    }
}
