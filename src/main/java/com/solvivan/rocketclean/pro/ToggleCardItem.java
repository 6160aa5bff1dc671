/*
 * Each row owns one IconListAdapter, created along with the row, so the card's toggle grid keeps
 * the same adapter across rebinds. The selected card is not held in memory. On every bind, both
 * the highlight background and the check icon come from comparing item.styleId with an int stored
 * in the optimizer_notification_toggle preferences, which defaults to 0. A tap writes the new id,
 * rebinds the whole outer list through notifyDataSetChanged so the previously selected row loses
 * its highlight, and then has ToggleService broadcast the change.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridazo.test.module.notificationtoggle.custom.view.ToggleRecyclerView;

/**
 * List row for one CardData: a title, a selected or unselected icon, and a five-column grid of
 * the card's toggles. Tapping the row makes this card the selected one.
 */
public final class ToggleCardItem extends BaseItem {

    /**
     * Implemented by the list's owner to react to the action button, which only the styleId 4 card
     * shows.
     */
    public interface ClickCallback {
        void onClicked();
    }

    public CardData item;
    public IconListAdapter adapter;
    /**
     * Public and not set by the constructor; while it is null, taps on the action button do
     * nothing.
     */
    public ClickCallback clickCallback;

    public ToggleCardItem(CardData item, Context context) {
        this.item = item;
        // Built once per item; onBindViewHolder attaches this same instance on every bind.
        this.adapter = new IconListAdapter(context, item);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.sw;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ItemAdapter itemAdapter, LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.sw, parent, false);
        return new CardViewHolder(view, itemAdapter);
    }

    @Override
    public final boolean equals(final Object o) {
        // Identity only, so two items wrapping the same CardData are not equal.
        return o == this;
    }

    @Override
    public final void onBindViewHolder(final ItemAdapter itemAdapter, final RecyclerView.ViewHolder viewHolder, int position) {
        final CardViewHolder holder = (CardViewHolder) viewHolder;
        // A new five-column GridLayoutManager is set on every bind.
        holder.toggleList.setLayoutManager(new GridLayoutManager(holder.toggleList.getContext(), 5));
        holder.toggleList.setAdapter(adapter);
        holder.toggleList.setBackgroundResource(R.drawable.a_s);
        // With no stored selection the default 0 is compared, so a card whose styleId is 0 shows
        // as selected.
        holder.toggleList.setBackgroundResource(item.styleId == PreferenceStore.get(holder.icon.getContext(), "optimizer_notification_toggle").getInt("optimizer_notification_toggle_selected_card_id", 0) ? R.drawable.a_s : R.drawable.a_t);
        holder.title.setText(item.title);
        if (item.styleId == 4) {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    if (clickCallback != null) {
                        clickCallback.onClicked();
                    }
                }
            });
        } else {
            holder.actionButton.setVisibility(View.GONE);
        }
        // Reads the same preference again, so the icon and the background agree within one bind.
        holder.icon.setImageDrawable(item.styleId == PreferenceStore.get(holder.icon.getContext(), "optimizer_notification_toggle").getInt("optimizer_notification_toggle_selected_card_id", 0) ?
                VectorDrawableCompat.create(holder.icon.getContext().getResources(), R.drawable.aak, null) : VectorDrawableCompat.create(holder.icon.getContext().getResources(), R.drawable.aaj, null));
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // The id is written before the rebind and the broadcast below, so the rebind reads
                // the new selection.
                PreferenceStore.get(AppContext.get(), "optimizer_notification_toggle").putInt("optimizer_notification_toggle_selected_card_id", item.styleId);
                itemAdapter.notifyDataSetChanged();
                ToggleService.sendCustomToggleBroadcast(AppContext.get());
            }
        };
        holder.root.setOnClickListener((View.OnClickListener) onClickListener);
    }

    /**
     * Looks up the row's subviews once, so binds do not repeat findViewById.
     */
    final class CardViewHolder extends FlexibleViewHolder {

        AppCompatImageView actionButton;
        AppCompatImageView icon;
        View root;
        TextView title;
        ToggleRecyclerView toggleList;

        CardViewHolder(View view, ItemAdapter itemAdapter) {
            super(view, itemAdapter);
            this.root = view;
            this.title = (TextView) view.findViewById(R.id.bag);
            this.toggleList = (ToggleRecyclerView) view.findViewById(R.id.bkj);
            this.icon = (AppCompatImageView) view.findViewById(R.id.bgr);
            this.actionButton = (AppCompatImageView) view.findViewById(R.id.bki);
        }
    }

    /**
     * Grid adapter over item.items that shows each toggle's white icon and name.
     */
    public final class IconListAdapter extends RecyclerView.Adapter {
        private Context context;
        private CardData item;

        final class IconViewHolder extends RecyclerView.ViewHolder {
            public AppCompatImageView icon;
            public TextView title;

            IconViewHolder(View view) {
                super(view);
                this.icon = (AppCompatImageView) view.findViewById(R.id.cc);
                this.title = (TextView) view.findViewById(R.id.bag);
            }
        }

        IconListAdapter(Context context, CardData item) {
            this.item = item;
            this.context = context;
        }

        @Override
        public final int getItemCount() {
            // A null toggle list counts as empty instead of failing.
            return this.item.items != null ? this.item.items.size() : 0;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            final IconViewHolder iconViewHolder = (IconViewHolder) viewHolder;
            // position indexes item.items directly, so the list must still hold at least
            // getItemCount entries when binding.
            iconViewHolder.icon.setImageDrawable(VectorDrawableCompat.create(iconViewHolder.icon.getContext().getResources(), this.item.items.get(position).whiteIconRes, null));
            iconViewHolder.title.setText(this.item.items.get(position).name);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            return new IconViewHolder(LayoutInflater.from(this.context).inflate(R.layout.sy, viewGroup, false));
        }
    }
}
