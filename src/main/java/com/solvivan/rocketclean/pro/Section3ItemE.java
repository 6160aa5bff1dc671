package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Settings row: a switch backed by SwitchSettingsProvider.isBlockerReminderOn / setBlockerReminderOn.
 */
public final class Section3ItemE implements RecyclerItem {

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
        if (vh instanceof SettingSwitchViewHolder) {
            final SettingSwitchViewHolder holder = (SettingSwitchViewHolder) vh;
            holder.titleView.setText(context.getResources().getString(R.string.s_blocker_reminder));
            holder.subtitleView.setText("");
            holder.valueView.setText("");
            holder.switchView.setChecked(SwitchSettingsProvider.isBlockerReminderOn(context));
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.switchView.setChecked(!holder.switchView.isChecked());
                    SwitchSettingsProvider.setBlockerReminderOn(context, holder.switchView.isChecked());
                }
            });
        }
    }

    @Override
    public void release() {

    }
}
