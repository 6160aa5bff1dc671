/*
 * Done-page card that offers to turn on the auto booster, drawn with the battery saver card
 * layout. It is available only while remote config enables the auto booster module and the booster
 * is still off. Binding fills the holder with this card's texts and sets one click listener that
 * turns the booster on, logs events, shows a toast and reports the action to the card list.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public final class AutoBoosterCard implements DoneCard {
    /**
     * Makes the card-viewed event log once per card instance, however often the card is bound.
     */
    private boolean viewed;
    private CharSequence title = AppContext.get().getString(R.string.u6);
    private CharSequence description;
    private CharSequence buttonText;

    @Override
    public final CardViewHolder createViewHolder(Context context) {
        return new BatterySaverViewHolder(BatterySaverViewHolder.createView(context));
    }

    public AutoBoosterCard() {
        // When the "AutoBooster" feature gate is off, an extra string is appended to the
        // description.
        CharSequence descriptionText = AppContext.get().getString(R.string.u5);
        if (!FeatureGate.isEnabled("AutoBooster")) {
            descriptionText = descriptionText + AppContext.get().getString(R.string.op);
        }
        this.description = descriptionText;
        this.buttonText = AppContext.get().getString(R.string.ke);
    }

    @Override
    public final String getName() {
        return "AutoBooster";
    }

    @Override
    public final boolean isAvailable() {
        // The remote "SetSwitch" flag defaults to false, so the card is hidden unless remote
        // config turns it on.
        boolean enable = RemoteConfig.getBoolean(false, new String[]{"Application", "Modules", "AutoBooster", "SetSwitch"});

        return !SwitchSettingsProvider.isAutoBoosterOn(AppContext.get()) && enable;
    }

    @Override
    public final int getViewType() {
        return BatterySaverViewHolder.viewType();
    }

    @Override
    public final void bindView(final Context context, final CardActionListener cardActionListener, CardViewHolder cardViewHolder) {
        // Holders of any other type are left untouched.
        if (cardViewHolder instanceof BatterySaverViewHolder) {
            BatterySaverViewHolder batterySaverViewHolder = (BatterySaverViewHolder) cardViewHolder;
            batterySaverViewHolder.iconView.setImageResource(R.drawable.il);
            batterySaverViewHolder.titleView.setText(this.title);
            batterySaverViewHolder.descriptionView.setText(this.description);
            batterySaverViewHolder.actionButton.setText(this.buttonText);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Marks the hosting screen's intent with origin "CardList" so later screens
                    // that read it can report where the action came from.
                    if (context instanceof ToolbarActivity) {
                        Intent intent = ((ToolbarActivity) context).getIntent();
                        if (intent != null) {
                            intent.putExtra("EXTRA_ORIGIN_NAME", "CardList");
                        }
                    }
                    // The booster is switched on before the card action callback, so isAvailable
                    // already returns false when the list reacts.
                    SwitchSettingsProvider.setAutoBoosterOn(AppContext.get(), true);
                    String[] eventParams = new String[2];
                    eventParams[0] = "From";
                    eventParams[1] = "DoneCardList";
                    Analytics.logEvent("AutoBoost_On", eventParams);
                    Toast.makeText(AppContext.get(), context.getString(R.string.ta), Toast.LENGTH_LONG).show();
                    cardActionListener.onCardAction(AutoBoosterCard.this);
                    eventParams = new String[2];
                    eventParams[0] = "CardName";
                    eventParams[1] = "AutoBooster";
                    Analytics.logEvent("DoneCards_Clicked", eventParams);
                }
            };
            // The whole card and its button share one listener, so either tap has the same effect.
            batterySaverViewHolder.cardView.setOnClickListener(clickListener);
            batterySaverViewHolder.actionButton.setOnClickListener(clickListener);
            batterySaverViewHolder.setAccentColor(-31448);
            // Only the first bind of this instance logs the viewed event.
            if (!this.viewed) {
                this.viewed = true;
                Analytics.logEvent("DonePage_Card_Viewed", "CardName", "AutoBooster");
            }
        }
    }

    @Override
    public final void onRecycle() {
    }
}
