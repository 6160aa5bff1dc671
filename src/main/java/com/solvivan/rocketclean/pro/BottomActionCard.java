/*
 * A list item that is always supported and binds an action row: the title comes from a string
 * resource, the description is empty, and a tap starts CleanActivity from the bound context. The
 * holder's layout id doubles as the view type.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class BottomActionCard implements RecyclerItem {

    @Override
    public RecyclerView.ViewHolder createViewHolder(final Context context) {
        ActionViewHolder actionViewHolder = new ActionViewHolder(ActionViewHolder.createItemView(context));
        return actionViewHolder;
    }
    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public int getViewType() {
        return ActionViewHolder.getLayoutId();
    }

    @Override
    public void bindViewHolder(final Context context, RecyclerAdapter listener, RecyclerView.ViewHolder holder) {
        if (holder instanceof ActionViewHolder) {
            ActionViewHolder actionViewHolder = (ActionViewHolder) holder;

            actionViewHolder.title.setText(context.getResources().getString(R.string.nt));
            // The description is cleared on purpose, so a recycled holder shows no leftover text.
            actionViewHolder.description.setText("");
            // The click listener is replaced on every bind so it captures the context of the
            // current bind.
            actionViewHolder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CleanActivity.class);
                    context.startActivity(intent);
                }
            });

        }
    }

    @Override
    public void release() {

    }

}
