/*
 * Acts as the select-all header above the app rows: it holds the AppItem children and sums their
 * checked flags into one three-state checkbox value. Each bind recomputes that value from the
 * children, so tapping the header only needs to overwrite every child's flag and ask for a redraw.
 * The ready flag is set after initItem fills the list in the constructor and serves as the
 * expanded state reported to the list machinery.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridazo.test.view.ThreeStatesCheckBox;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AppSelectAdapter extends BaseItem implements Expandable, ParentItem {
    public List<AppItem> items = new ArrayList<>();
    /**
     * Set true once the constructor has run initItem; isExpanded and setExpanded read and write
     * this flag.
     */
    private boolean ready = false;
    boolean allChecked = true;
    /**
     * Checkbox state shared with ThreeStatesCheckBox: 2 all checked, 0 none checked, 1 mixed.
     */
    private int checkState = 2;

    ScanSummaryActivity host;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new SelectAllViewHolder(inflater.inflate(R.layout.t2, parent, false), adapter);
    }

    @Override
    public final void onBindViewHolder(final ItemAdapter adapter, RecyclerView.ViewHolder _holder, int position) {
        SelectAllViewHolder holder = (SelectAllViewHolder) _holder;

        // Recomputed on every bind, so any child change followed by a redraw shows up here without
        // further calls.
        updateCheckState();
        holder.checkBox.setTag(this);
        holder.checkBox.setCheckedState(this.checkState);
        holder.checkBox.setOnCheckBoxClickListener(new ThreeStatesCheckBox.OnCheckBoxClickListener() {
            @Override
            public final void onCheckBoxClick(ThreeStatesCheckBox view, int checkState) {
                AppSelectAdapter group = (AppSelectAdapter) view.getTag();
                // Only state 2 checks the children; any other state the box reports clears them
                // all.
                group.allChecked = checkState == 2;
                Iterator iterator = group.items.iterator();

                while (iterator.hasNext()) {
                    AppItem item = (AppItem) iterator.next();
                    item.checked = group.allChecked;
                }

                // The tri-state is not recomputed here; the redraw rebinds this header, and that
                // runs updateCheckState.
                adapter.notifyDataSetChanged();
                host.updateBoostButton();
            }
        });
    }

    public AppSelectAdapter(ScanSummaryActivity host) {
        this.host = host;
        // initItem runs before ready is set, so the list is filled before the header reports
        // itself as expanded.
        initItem();
        ready = true;
    }

    final void updateCheckState() {
        boolean hasChecked = false;
        boolean hasUnchecked = false;
        Iterator iterator = this.items.iterator();

        while (iterator.hasNext()) {
            AppItem item = (AppItem) iterator.next();
            if (item.checked) {
                hasChecked = true;
            } else {
                hasUnchecked = true;
            }
        }

        // Three checked children give 2 and three unchecked give 0; one of each gives 1. An empty
        // list sets neither flag and so also ends at 1.
        if (hasChecked && !hasUnchecked) {
            this.checkState = 2;
        } else if (!hasChecked && hasUnchecked) {
            this.checkState = 0;
        } else {
            this.checkState = 1;
        }

    }

    @Override
    public final int getLayoutId() {
        return R.layout.t2;
    }

    @Override
    public final boolean equals(Object obj) {
        // Any two instances of this class compare equal, whatever their children.
        return this == obj || obj instanceof AppSelectAdapter;
    }

    /**
     * Appends without checking for duplicates, even though rows with the same package compare
     * equal.
     */
    public final void addItem(AppItem item) {
        items.add(item);
    }

    @Override
    public final boolean isExpanded() {
        return ready;
    }

    @Override
    public final void setExpanded(boolean b) {
        ready = b;
    }

    @Override
    public final int getChildCount() {
        return 0;
    }

    @Override
    public final List<AppItem> getChildren() {
        return items;
    }

    final class SelectAllViewHolder extends BaseViewHolder {
        ThreeStatesCheckBox checkBox;

        SelectAllViewHolder(View itemView, ItemAdapter adapter) {
            super(itemView, adapter);
            this.checkBox = (ThreeStatesCheckBox) itemView.findViewById(R.id.b6b);
        }

        @Override
        protected final boolean isExpandOnClick() {
            return false;
        }

        @Override
        protected final boolean isCollapseOnClick() {
            return false;
        }

        @Override
        protected final void collapseView(int position) {
            super.collapseView(position);
            // Notifies with payload true only if the base collapse really left the position
            // collapsed; expandView below does the same after an expand.
            if (!adapter.isExpanded(position)) {
                adapter.notifyItemChanged(position, true);
            }

        }

        @Override
        protected final void expandView(int position) {
            super.expandView(position);
            if (adapter.isExpanded(position)) {
                adapter.notifyItemChanged(position, true);
            }

        }

        @Override
        public final void addScrollAnimators(List<Animator> animators, int position, boolean b) {
            AnimatorUtils.addSlideInAnimator(animators, this.itemView, this.adapter.getRecyclerView(), 0.2F);
        }
    }
}
