/*
 * Makes a tap on a group row toggle it through the ItemAdapter, collapsing when expanded and
 * expanding when not, while subclasses can turn either direction off or change what it does.
 */
package com.solvivan.rocketclean.pro;

import android.view.View;

/**
 * A holder for a group row: a tap expands or collapses the group.
 */
public class BaseViewHolder extends FlexibleViewHolder {

    public BaseViewHolder(View view, ItemAdapter adapter) {
        super(view, adapter);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 is RecyclerView's no-position value, given while the holder is detached or
                // its item is being removed; such taps, and taps on rows that cannot expand, are
                // ignored.
                int position = getAdapterPosition();
                if (position == -1 || !BaseViewHolder.this.adapter.isExpandable(position)) {
                    return;
                }
                if (BaseViewHolder.this.adapter.isExpanded(position)) {
                    if (isCollapseOnClick()) {
                        collapseView(position);
                    }
                } else if (isExpandOnClick()) {
                    expandView(position);
                }
            }
        });
    }

    /**
     * Subclasses return false here or in isCollapseOnClick to keep a tap from expanding or
     * collapsing.
     */
    protected boolean isExpandOnClick() {
        return true;
    }

    protected boolean isCollapseOnClick() {
        return true;
    }

    protected void expandView(int position) {
        adapter.expand(position);
    }

    protected void collapseView(int position) {
        adapter.collapse(position);
    }
}
