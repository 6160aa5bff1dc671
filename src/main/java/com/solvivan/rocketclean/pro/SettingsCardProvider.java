/*
 * Supplies one list card, always supported, that opens AppSettingsActivity. Its view type is the
 * holder's layout id. Binding fills the card only when the holder is an ActionViewHolder, with a
 * title from resources, an empty subtitle and a click that starts the activity from the binding
 * context. release has nothing to free.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SettingsCardProvider implements RecyclerItem {
    @Override
    public final RecyclerView.ViewHolder createViewHolder(Context context) {
        return new ActionViewHolder(ActionViewHolder.createItemView(context));
    }

    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public final int getViewType() {
        return ActionViewHolder.getLayoutId();
    }

    @Override
    public final void bindViewHolder(final Context context, RecyclerAdapter recyclerAdapter, RecyclerView.ViewHolder holder) {
        if (holder instanceof ActionViewHolder) {
            ActionViewHolder viewHolder = (ActionViewHolder) holder;
            viewHolder.title.setText(context.getResources().getString(R.string.nt));
            // The empty subtitle also replaces any text left from a recycled holder.
            viewHolder.subtitle.setText("");

            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, AppSettingsActivity.class));
                }
            });
        }
    }

    @Override
    public final void release() {

    }
}
