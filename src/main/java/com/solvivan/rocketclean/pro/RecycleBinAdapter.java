/*
 * Binds recycled photos to grid cells. Each cell shows a circular thumbnail, a check icon that
 * reflects whether the photo is selected, and a plural days-left label. Tapping a cell adds the
 * photo to selectedItems or removes it, and the activity reads and edits that list directly.
 * Membership is tested with List.contains. RecycledPhoto does not override equals, so
 * selectedItems must hold the same instances as items.
 */
package com.solvivan.rocketclean.pro;

import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class RecycleBinAdapter extends RecyclerView.Adapter {
    /**
     * Filled by copying the constructor's list, so the activity's removals change only this list
     * and not the caller's.
     */
    List<RecycledPhoto> items = new ArrayList<>();
    /**
     * An ordered list, so contains and remove scan it item by item; it lives for as long as the
     * adapter does.
     */
    List<RecycledPhoto> selectedItems = new ArrayList<>();
    RecycleBinActivity activity;

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        RecycledPhoto photo = items.get(position);
        // Selection state is read again on every bind, so a recycled cell shows the right icon for
        // the photo now in that position.
        if (selectedItems.contains(photo)) {
            itemViewHolder.checkIcon.setImageDrawable(VectorDrawableCompat.create
                    (activity.getResources(), R.drawable.a88, null));
        } else {
            itemViewHolder.checkIcon.setImageDrawable(VectorDrawableCompat.create
                    (activity.getResources(), R.drawable.a89, null));
        }
        // Loads the photo from its file path and crops it to a circle using CircleTransformation.
        ImageLoader.with(activity).load(items.get(position).file.getPath()).transform(new
                ImageTransformation[]{new CircleTransformation(activity)})
                .into(itemViewHolder.thumbnail);
        int days = photo.daysLeft;
        // getQuantityString picks the plural form for the number of days, and String.format then
        // inserts that number. For example, 1 and 3 can pick different wordings. The value can be
        // zero or negative for day folders older than seven days, and it is shown as it is.
        itemViewHolder.countText.setText(String.format(activity.getResources().getQuantityString(R
                .plurals.ab, days), days));
        // A new listener is made on every bind so it holds this position's photo and holder, not
        // those from an earlier use of the recycled view.
        itemViewHolder.itemContainer.setOnClickListener(new ItemClickListener(this, photo,
                itemViewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int
            viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qo, parent,
                false);
        return new ItemViewHolder(view);
    }

    public RecycleBinAdapter(RecycleBinActivity activity, List<RecycledPhoto> data) {
        this.activity = activity;
        items.addAll(data);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    final class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        AppCompatImageView checkIcon;
        TextView countText;
        FrameLayout itemContainer;

        public ItemViewHolder(View rootView) {
            super(rootView);
            thumbnail = (ImageView) rootView.findViewById(R.id.b8o);
            checkIcon = (AppCompatImageView) rootView.findViewById(R.id.b8m);
            countText = (TextView) rootView.findViewById(R.id.b8n);
            itemContainer = (FrameLayout) rootView.findViewById(R.id.b7z);
        }
    }

    static final class ItemClickListener implements View.OnClickListener {
        final RecycleBinAdapter adapter;
        final RecycledPhoto photo;
        final RecycleBinAdapter.ItemViewHolder holder;

        ItemClickListener(final RecycleBinAdapter recycleBinAdapter, final RecycledPhoto recycledPhoto, final ItemViewHolder itemViewHolder) {
            adapter = recycleBinAdapter;
            photo = recycledPhoto;
            holder = itemViewHolder;
        }

        @Override
        public final void onClick(final View v) {
            // Updates only this cell's icon and the list, without notifying the adapter, so the
            // rest of the grid is not rebound.
            if (adapter.selectedItems.contains(photo)) {
                holder.checkIcon.setImageDrawable(VectorDrawableCompat.create(adapter.activity.getResources(), R.drawable.a89, null));
                adapter.selectedItems.remove(photo);
            } else {
                holder.checkIcon.setImageDrawable(VectorDrawableCompat.create(adapter.activity.getResources(), R.drawable.a88, null));
                adapter.selectedItems.add(photo);
            }
        }
    }
}
