/*
 * Supplies one clickable card for an ItemAdapter list. onCreateViewHolder inflates layout sx into
 * a CardHolder, and the holder's root view is the click target. onBindViewHolder forwards each
 * click on that view to the AddListener, if one is set. getLayoutId reports the same layout that
 * onCreateViewHolder inflates.
 */
package com.solvivan.rocketclean.pro;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class AddCardItem extends BaseItem {

    /**
     * May stay null; it is read when a click happens, so it can be set after the holder is bound.
     */
    public AddListener listener;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new CardHolder(inflater.inflate(R.layout.sx, parent, false), adapter);
    }

    @Override
    public final void onBindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder viewHolder, int position) {
        CardHolder holder = (CardHolder) viewHolder;

        // A new click listener is attached on every bind, replacing any earlier one on the same
        // view.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAddClicked();
                }
            }
        });
    }

    @Override
    public final int getLayoutId() {
        return R.layout.sx;
    }

    @Override
    public final boolean equals(Object obj) {
        // Uses identity only, so two separate AddCardItem instances never compare equal.
        return obj == this;
    }

    public interface AddListener {
        void onAddClicked();
    }

    final class CardHolder extends FlexibleViewHolder {

        public View cardView;

        CardHolder(View view, ItemAdapter adapter) {
            super(view, adapter);
            cardView = view;
        }
    }
}
