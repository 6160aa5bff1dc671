/*
 * Supplies a recycler card that shows a title and opens BoostBallSettingActivity when tapped. It
 * is offered only while the remote flag it shares with AppBoostPromoteCondition is on.
 * createViewHolder builds the ActionViewHolder that bindViewHolder later fills, and release has
 * nothing to free.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class AppBoostPromoteCardFactory implements RecyclerItem {
    @Override
    public final void release() {
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(Context context) {
        return new ActionViewHolder(ActionViewHolder.createView(context));
    }

    @Override
    public final boolean isSupported() {
        return RemoteConfig2.getBoolean("topic-1533361549836-527", "if_appbooster_exchange_gamebooster", false);
    }

    @Override
    public final int getViewType() {
        return ActionViewHolder.getSpanCount();
    }

    @Override
    public final void bindViewHolder(final Context context, final RecyclerAdapter adapter, RecyclerView.ViewHolder rawHolder) {
        // Holders of any other type are left untouched. The description is cleared so a recycled
        // holder keeps no earlier text, and the new click listener replaces any earlier one.
        if (rawHolder instanceof ActionViewHolder) {
            final ActionViewHolder holder = (ActionViewHolder) rawHolder;

            holder.titleText.setText(context.getResources().getString(R.string.a92));
            holder.descriptionText.setText("");

            holder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, BoostBallSettingActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }
}
