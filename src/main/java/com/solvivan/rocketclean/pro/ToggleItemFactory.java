package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Card factory for a single on/off row whose state lives in SettingsStore rather than in the
 * CardItem.
 */
public final class ToggleItemFactory implements CardFactory {
  @Override
  public final RecyclerView.ViewHolder createViewHolder(Context context) {
    return new ToggleViewHolder(ToggleViewHolder.inflateView(context));
  }

  @Override
  public final boolean isToggleable() {
    return true;
  }

  @Override
  public final int getLayoutId() {
    return ToggleViewHolder.getLayoutResId();
  }

  @Override
  public final void bindViewHolder(final Context context, CardItem cardItem, RecyclerView.ViewHolder vh) {
    final ToggleViewHolder holder = (ToggleViewHolder) vh;
    // The CardItem is not read; title and state always come from resources and SettingsStore.
    holder.titleText.setText(context.getResources().getString(R.string.a05));
    holder.toggleSwitch.setChecked(SettingsStore.isToggleOn(context));
    // Opacity is reset to full on every bind.
    holder.contentView.setAlpha(1.0f);
    holder.contentView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // Flip the switch first: the save and the log below read the new state from isChecked().
        holder.toggleSwitch.setChecked(!holder.toggleSwitch.isChecked());
        SettingsStore.setToggleOn(context, holder.toggleSwitch.isChecked());
        if (!holder.toggleSwitch.isChecked()) {
          TopicTracker.log("topic-1535956951018-641", "toggle_off");
          Analytics.logEvent("Toggle_Off");
        } else {
          TopicTracker.log("topic-1535956951018-641", "toggle_on");
          Analytics.logEvent("Toggle_On");
        }
      }
    });
  }

  /**
   * Holds no resources, so there is nothing to release.
   */
  @Override
  public final void release() {

  }
}
