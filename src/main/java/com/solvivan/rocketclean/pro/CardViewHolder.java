package com.solvivan.rocketclean.pro;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the done-page card holders.
 */
public abstract class CardViewHolder extends RecyclerView.ViewHolder {

    public CardViewHolder(View itemView) {
        super(itemView);
    }
}
