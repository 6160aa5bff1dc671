/*
 * Binds a settings row whose state is kept by the subclass. isOn is read at bind time to set the
 * switch, and a tap on the row flips the switch and writes the new state through setOn.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Settings row: a titled switch kept in SwitchSettingsProvider; tapping the row flips it.
 */
abstract class SwitchSettingItem implements RecyclerItem {
    private final int titleResId;

    SwitchSettingItem(int titleResId) {
        this.titleResId = titleResId;
    }

    /**
     * Read on every bind, so a reused holder shows this item's stored state.
     */
    abstract boolean isOn(Context context);

    abstract void setOn(Context context, boolean on);

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context) {
        return new SettingSwitchViewHolder(SettingSwitchViewHolder.inflateView(context));
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public int getViewType() {
        return SettingSwitchViewHolder.getLayoutType();
    }

    @Override
    public void bindViewHolder(final Context context, RecyclerAdapter adapter, RecyclerView.ViewHolder vh) {
        // Holders of any other type are left untouched.
        if (vh instanceof SettingSwitchViewHolder) {
            final SettingSwitchViewHolder holder = (SettingSwitchViewHolder) vh;
            holder.titleView.setText(context.getResources().getString(titleResId));
            // Cleared because holders are reused and may still carry another row's text.
            holder.subtitleView.setText("");
            holder.valueView.setText("");
            holder.switchView.setChecked(isOn(context));
            // The listener is replaced on each bind, so a reused holder writes only to the item
            // bound last.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.switchView.setChecked(!holder.switchView.isChecked());
                    // Stores the switch state after the flip, so the view and the stored value
                    // agree.
                    setOn(context, holder.switchView.isChecked());
                }
            });
        }
    }

    @Override
    public void release() {

    }
}
