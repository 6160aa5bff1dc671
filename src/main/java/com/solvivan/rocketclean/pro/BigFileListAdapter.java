/*
 * Backs a ListView of large-file entries of one type, sorted largest first, each row with a check
 * box. Selection is stored in a map keyed by each entry's v string (the detail screen opens it as
 * a file path), not by row, so recycled rows show the right state. A check change writes the map
 * and notifies the SelectionListener, and a row tap passes the entry to the ItemClickListener.
 * setItems fills the list and resets every entry to unchecked; getCheckedItems returns the current
 * items that are marked in the map.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BigFileListAdapter extends BaseAdapter {
    /**
     * Package-visible because the detail activity removes deleted entries from this list directly
     * and then calls notifyDataSetChanged.
     */
    List<HSCommonFileCache> items = new ArrayList<>();
    /**
     * setItems fills this with false for every item, and getView and getCheckedItems read it for
     * each item, so every listed item's v needs an entry here; entries sharing one v share one
     * state.
     */
    private Map<String, Boolean> checkedStates = new HashMap<>();
    private Context context;
    /**
     * 0 selects the thumbnail layout with image loading. Any other value selects the icon layout,
     * and 1, 2 and 4 each pick a fixed icon.
     */
    private int fileType;

    public BigFileListAdapter(Context context, int fileType,  ItemClickListener itemClickListener, SelectionListener selectionListener) {
        this.itemClickListener = itemClickListener;
        this.selectionListener = selectionListener;
        this.context = context;
        this.fileType = fileType;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates its layout and gets its listeners once; later binds reuse them
        // through the tag.
        if (convertView == null) {
            final ViewHolder newHolder = new ViewHolder();
            if (fileType == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.p0, null);
                newHolder.thumbnail = (ImageView) convertView.findViewById(R.id.b87);
                newHolder.sizeText = (TextView) convertView.findViewById(R.id.b8e);
                newHolder.nameText = (TextView) convertView.findViewById(R.id.b88);
                newHolder.checkBox = (CheckBox) convertView.findViewById(R.id.b7x);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.oy, null);
                newHolder.thumbnail = (ImageView) convertView.findViewById(R.id.b86);
                newHolder.sizeText = (TextView) convertView.findViewById(R.id.b8s);
                newHolder.nameText = (TextView) convertView.findViewById(R.id.b89);
                newHolder.checkBox = (CheckBox) convertView.findViewById(R.id.b7w);
            }
            // The listener reads newHolder.position when it fires, so it always acts on whichever
            // item was bound into this row most recently.
            newHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    checkedStates.put(items.get(newHolder.position).v, b);
                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged();
                    }
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(items.get(newHolder.position));
                    }
                }
            });
            convertView.setTag(newHolder);
            holder = newHolder;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This must be set before setChecked below. setChecked can fire the listener, which writes
        // the state for items[position]. A stale position would copy the new item's state onto the
        // previous item's key.
        holder.position = position;
        HSCommonFileCache divFileCache = this.items.get(position);
        switch (fileType) {
            case 0:
                // Type 0 loads the file itself as a circular thumbnail, with a placeholder shown
                // until the load completes.
                ImageLoader.with(context).load(divFileCache.v)
                        .placeholder(ColorUtils.getDrawable(context, R.drawable.ahs))
                        .transform(new CircleTransformation(context)).into(holder.thumbnail);
                break;
            case 1:
                holder.thumbnail.setImageDrawable(ColorUtils.getDrawable(context, R.drawable.a4f));
                break;
            case 2:
                holder.thumbnail.setImageDrawable(ColorUtils.getDrawable(context, R.drawable.a4e));
                break;
            case 4:
                holder.thumbnail.setImageDrawable(ColorUtils.getDrawable(context, R.drawable.a4g));
                break;
        }
        holder.nameText.setText(divFileCache.mn);
        // m is the size in bytes, and the formatter turns it into the text shown.
        FileSizeFormatter sizeFormatter = new FileSizeFormatter(divFileCache.m);
        holder.sizeText.setText(String.valueOf(sizeFormatter.displaySize));
        // Because position already points here, any listener call this triggers writes this item's
        // own value back under its own key.
        holder.checkBox.setChecked(this.checkedStates.get(divFileCache.v));

        // The b26 view is hidden on the last row and shown on every other row, so a recycled row
        // that used to be last is reset.
        if ((getCount() > 0) && (position == getCount() - 1)) {
            convertView.findViewById(R.id.b26).setVisibility(View.INVISIBLE);
        } else {
            convertView.findViewById(R.id.b26).setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * The items are copied into the adapter's own list, so the sort below does not reorder the
     * caller's list. Order does not matter for the states, because they are keyed by v.
     */
    public void setItems(List<HSCommonFileCache> items) {
        this.items.clear();
        this.items.addAll(items);
        checkedStates.clear();
        for (HSCommonFileCache divFileCache : items) {
            checkedStates.put(divFileCache.v, false);
        }
        // Largest files first
        Collections.sort(this.items, new Comparator() {
            // Returns the sign of the difference instead of casting the long to int, so large gaps
            // cannot overflow. For example, first.m 1 and second.m 5000000000 give a positive
            // diff, return 1, and put second ahead. A null entry compares equal to everything.
            public int compare(Object first, Object second) {
                HSCommonFileCache divFileCache1 = (HSCommonFileCache) first;
                HSCommonFileCache divFileCache2 = (HSCommonFileCache) second;
                if (divFileCache1 != null && divFileCache2 != null) {
                    long diff = divFileCache2.m - divFileCache1.m;
                    if (diff == 0) {
                        return 0;
                    } else {
                        return diff > 0 ? 1 : -1;
                    }
                } else {
                    return 0;
                }
            }
        });
        notifyDataSetChanged();
    }

    private BigFileListAdapter.ItemClickListener itemClickListener;
    private BigFileListAdapter.SelectionListener selectionListener;

    public interface ItemClickListener {
        void onItemClick(HSCommonFileCache divFileCache);
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }

    /**
     * Builds a new list in the current sorted order on each call and skips null entries.
     */
    public List<HSCommonFileCache> getCheckedItems() {
        List<HSCommonFileCache> checkedItems = new ArrayList<>();
        for (HSCommonFileCache divFileCache : items) {
                if (divFileCache != null && checkedStates.get(divFileCache.v)) {
                    checkedItems.add(divFileCache);
                }
        }
        return checkedItems;
    }

    final class ViewHolder {
        ImageView thumbnail;
        TextView nameText;
        TextView sizeText;
        CheckBox checkBox;
        /**
         * Index of the item last bound into this row; both row listeners read it.
         */
        int position;
    }
}
