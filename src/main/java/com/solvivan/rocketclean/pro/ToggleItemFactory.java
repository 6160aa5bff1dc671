/*
 * Supplies a single settings row to a RecyclerView adapter: a title with a switch for the
 * notification toggle. createViewHolder inflates the row and getViewType reports its layout type.
 * bindViewHolder reads the state from SwitchSettingsProvider and, on each tap, flips it, stores it
 * and logs the change.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Card factory for a single on/off row whose state lives in SwitchSettingsProvider rather than in the
 * adapter.
 */
public final class ToggleItemFactory implements RecyclerItem {
  @Override
  public final RecyclerView.ViewHolder createViewHolder(Context context) {
    return new SettingSwitchViewHolder(SettingSwitchViewHolder.inflateView(context));
  }

  @Override
  public final boolean isSupported() {
    // The row is offered in every case; nothing here can turn it off.
    return true;
  }

  @Override
  public final int getViewType() {
    return SettingSwitchViewHolder.getLayoutType();
  }

  @Override
  public final void bindViewHolder(final Context context, RecyclerAdapter adapter, RecyclerView.ViewHolder vh) {
    final SettingSwitchViewHolder holder = (SettingSwitchViewHolder) vh;
    // The adapter is not read; title and state always come from resources and SwitchSettingsProvider.
    holder.titleView.setText(context.getResources().getString(R.string.a05));
    holder.switchView.setChecked(SwitchSettingsProvider.isNotificationToggleOn(context));
    // Each bind resets the row to full opacity and installs a fresh click listener, replacing one
    // left from an earlier bind.
    holder.container.setAlpha(1.0f);
    holder.container.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // The switch is flipped first and then read back, so the stored value and the logged event
        // match what the user now sees.
        holder.switchView.setChecked(!holder.switchView.isChecked());
        SwitchSettingsProvider.setNotificationToggleOn(context, holder.switchView.isChecked());
        // Each change is logged both to TopicTracker and to Analytics, as off or on.
        if (!holder.switchView.isChecked()) {
          TopicTracker.log("topic-1535956951018-641", "toggle_off");
          Analytics.logEvent("Toggle_Off");
        } else {
          TopicTracker.log("topic-1535956951018-641", "toggle_on");
          Analytics.logEvent("Toggle_On");
        }
      }
    });
  }

  @Override
  public final void release() {

  }
}
