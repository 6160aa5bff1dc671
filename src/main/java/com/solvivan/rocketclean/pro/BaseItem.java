package com.solvivan.rocketclean.pro;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * One row of an ItemAdapter list. The layout id doubles as the view type, so every item kind
 * with its own layout gets its own holders.
 */
public abstract class BaseItem {
    private boolean selectable = true;
    private boolean swipeable;

    public abstract int getLayoutId();

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent);

    public abstract void onBindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position);

    /**
     * Back to the defaults: selectable, not swipeable.
     */
    public void initialize() {
        selectable = true;
        swipeable = false;
    }

    public void initItem() {
        initialize();
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * A swipeable row can be swiped away; the adapter then tells its OnItemRemovedListener.
     */
    public boolean isSwipeable() {
        return swipeable;
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }
}
