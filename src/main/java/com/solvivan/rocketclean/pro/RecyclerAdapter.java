/*
 * Flattens settings sections into one row list for a RecyclerView, with an optional title row per
 * section followed by that section's supported rows. The adapter asks each row for its view type,
 * its holder and its binding, and section titles are plain TextViews it builds itself. The list is
 * fixed at construction and is not rebuilt later.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A settings list: each section's title, then the section's supported rows. Rows are released
 * when the list leaves its RecyclerView.
 */
public final class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of title rows, so no row's getViewType may return -1 or it would be given a title
     * holder.
     */
    private static final int TYPE_TITLE = -1;

    private final Context context;
    /**
     * Holds SettingsItem titles and RecyclerItem rows mixed, in display order; the position index
     * of every adapter call maps straight into this list.
     */
    private final List<Object> rows = new ArrayList<>();

    public RecyclerAdapter(Context context, List<SettingsItem> sections) {
        this.context = context;
        for (SettingsItem section : sections) {
            if (section.showTitle) {
                rows.add(section);
            }
            for (RecyclerItem item : section.items) {
                // Support is asked once here, so a row that becomes supported later stays hidden
                // until a new adapter is built.
                if (item.isSupported()) {
                    rows.add(item);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        // Anything that is not a RecyclerItem was added as a section title.
        return row instanceof RecyclerItem ? ((RecyclerItem) row).getViewType() : TYPE_TITLE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            TextView title = new TextView(context);
            // 16dp converted to pixels, for example 32px at density 2.0, giving 32px padding on
            // three sides and 16px at the bottom.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            title.setPadding(padding, padding, padding, padding / 2);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setTextColor(0xff2196f3);
            return new RecyclerView.ViewHolder(title) {
            };
        }
        // Only a view type reaches this method, so the first row with that type builds the holder
        // and later rows of the same type reuse it.
        for (Object row : rows) {
            if (row instanceof RecyclerItem && ((RecyclerItem) row).getViewType() == viewType) {
                return ((RecyclerItem) row).createViewHolder(context);
            }
        }
        throw new IllegalStateException("No row of type " + viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof RecyclerItem) {
            ((RecyclerItem) row).bindViewHolder(context, this, holder);
        } else {
            ((TextView) holder.itemView).setText(((SettingsItem) row).titleRes);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Each row is released once when the list leaves its RecyclerView.
        for (Object row : rows) {
            if (row instanceof RecyclerItem) {
                ((RecyclerItem) row).release();
            }
        }
    }
}
