/*
 * Row positions are rebuilt on every call by flattening the top-level list with the children of
 * expanded Expandable items. getItemCount, getItem and the expand/collapse notifications all rest
 * on that walk and on the current expanded flags. The first visible item whose layout id matches
 * the view type creates the holder, and the item at the position binds it. A swiped row is handed
 * to OnItemRemovedListener; without one, the adapter only redraws the row.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over BaseItems. The list handed in is kept, not copied, so changes made
 * to it show after a notify call. An expanded Expandable item has its children shown right below
 * it. Rows fade (and slide, as their holders add) in the first time they scroll into view while
 * the animation is enabled; swipeable rows can be swiped away.
 */
public class ItemAdapter<T extends BaseItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<T> items;
    private final AdapterConfig config = new AdapterConfig(this);
    private boolean enabled = true;
    /**
     * This is the furthest position already given the entrance animation, and -1 means none yet.
     * updateItems resets it so the new rows animate again.
     */
    private int lastAnimatedPosition = -1;
    private RecyclerView recyclerView;
    private OnItemRemovedListener removedListener;
    /**
     * When set, updateItems reports the swap as removed and inserted rows, so the item animator
     * animates it; otherwise as a plain data change.
     */
    public boolean itemUpdatesEnabled;

    public ItemAdapter(List<T> items) {
        this(items, null);
    }

    public ItemAdapter(List<T> items, Object listener) {
        // A null list becomes an empty one, so later calls never meet a null items.
        this.items = items != null ? items : new ArrayList<T>();
        // The listener is typed Object. It becomes the removal listener only if it implements
        // OnItemRemovedListener; otherwise it is ignored.
        if (listener instanceof OnItemRemovedListener) {
            removedListener = (OnItemRemovedListener) listener;
        }
    }

    public AdapterConfig getConfig() {
        return config;
    }

    public AdapterConfig getFlexibleConfig() {
        return config;
    }

    /**
     * Turns the entrance animation of rows on or off (for example once the user touches the list).
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOnItemRemovedListener(OnItemRemovedListener listener) {
        removedListener = listener;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void updateItems(List<T> newItems) {
        // The old count must be read before items is swapped, since getItemCount walks whatever
        // list is current.
        int oldCount = getItemCount();
        items = newItems != null ? newItems : new ArrayList<T>();
        lastAnimatedPosition = -1;
        if (itemUpdatesEnabled) {
            notifyItemRangeRemoved(0, oldCount);
            notifyItemRangeInserted(0, getItemCount());
        } else {
            notifyDataSetChanged();
        }
    }

    public void addItem(T item) {
        items.add(item);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Removes the row at the position: a top-level item, or a child from its expanded group.
     */
    @SuppressWarnings("unchecked")
    public void removeItem(int position) {
        // Counting before and after gives how many rows went. Removing a group with 3 shown
        // children drops 4 rows starting at position.
        int oldCount = getItemCount();
        T item = getItem(position);
        // If the item is not top-level, it is looked for among the children of each Expandable,
        // stopping at the first group that held it.
        if (!items.remove(item)) {
            for (T top : items) {
                if (top instanceof Expandable && ((Expandable) top).getChildren().remove(item)) {
                    break;
                }
            }
        }
        notifyItemRangeRemoved(position, oldCount - getItemCount());
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public T getItem(int position) {
        List<T> rows = visibleItems();
        // Out-of-range positions, including -1 from RecyclerView.NO_POSITION, give null instead of
        // throwing.
        return position >= 0 && position < rows.size() ? rows.get(position) : null;
    }

    public boolean isExpandable(int position) {
        return getItem(position) instanceof Expandable;
    }

    public boolean isExpanded(int position) {
        T item = getItem(position);
        return item instanceof Expandable && ((Expandable) item).isExpanded();
    }

    /**
     * Shows the group's children below it; with auto-collapse, other groups close first.
     */
    public void expand(int position) {
        T item = getItem(position);
        if (!(item instanceof Expandable) || ((Expandable) item).isExpanded()) {
            return;
        }
        if (config.autoCollapse) {
            // Walking from the bottom up means collapsing a group never shifts the positions of
            // the groups still to be checked above it.
            for (int i = getItemCount() - 1; i >= 0; i--) {
                if (i != position && isExpanded(i)) {
                    collapse(i);
                    // Only a group above the target shifts it, so the target's position is looked
                    // up again. Example: an expanded group at 0 with 2 children and a target at 3;
                    // after the collapse the target is at 1.
                    if (i < position) {
                        position = visibleItems().indexOf(item);
                    }
                }
            }
        }
        Expandable group = (Expandable) item;
        group.setExpanded(true);
        // The flag is set before notifying, so the count of inserted rows right after the group
        // matches what visibleItems now adds.
        notifyItemRangeInserted(position + 1, group.getChildren().size());
    }

    public void collapse(int position) {
        T item = getItem(position);
        if (!(item instanceof Expandable) || !((Expandable) item).isExpanded()) {
            return;
        }
        Expandable group = (Expandable) item;
        group.setExpanded(false);
        // The flag is cleared first, so a rebinding RecyclerView already sees the shorter list.
        notifyItemRangeRemoved(position + 1, group.getChildren().size());
    }

    @SuppressWarnings("unchecked")
    private List<T> visibleItems() {
        List<T> rows = new ArrayList<>();
        for (T item : items) {
            rows.add(item);
            if (item instanceof Expandable && ((Expandable) item).isExpanded()) {
                for (Object child : ((Expandable) item).getChildren()) {
                    // Children are pointed at their group each time the list is built, but only
                    // when the child is a ChildItem and the group a ParentItem.
                    if (child instanceof ChildItem && item instanceof ParentItem) {
                        ((ChildItem) child).setParent((ParentItem) item);
                    }
                    rows.add((T) child);
                }
            }
        }
        return rows;
    }

    @Override
    public int getItemCount() {
        return visibleItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, and onCreateViewHolder maps it back to an item.
        return getItem(position).getLayoutId();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any visible item with that layout can create the holder, so items sharing a layout must
        // create holders that fit each other. With no match, creation fails with
        // IllegalStateException.
        for (T item : visibleItems()) {
            if (item.getLayoutId() == viewType) {
                return item.onCreateViewHolder(this, LayoutInflater.from(parent.getContext()), parent);
            }
        }
        throw new IllegalStateException("No item with layout " + viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        getItem(position).onBindViewHolder(this, holder, position);
        animateEntrance(holder, position);
    }

    private void animateEntrance(RecyclerView.ViewHolder holder, int position) {
        // A row animates only when both the config flag and this adapter's switch are on. It must
        // also be past the furthest animated position, so scrolling back up does not replay the
        // animation.
        if (!config.animationEnabled || !enabled || position <= lastAnimatedPosition) {
            return;
        }
        lastAnimatedPosition = position;
        List<Animator> animators = new ArrayList<>();
        animators.add(ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f));
        // A FlexibleViewHolder adds its own animators to the same set, so they share its duration
        // and interpolator.
        if (holder instanceof FlexibleViewHolder) {
            ((FlexibleViewHolder) holder).addScrollAnimators(animators, position, true);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(config.animationDuration);
        set.setInterpolator(config.interpolator);
        set.start();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Swipes go left or right; the 0 drag flags turn dragging off.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public int getSwipeDirs(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder holder) {
                T item = getItem(holder.getAdapterPosition());
                // Rows whose item is missing or not swipeable get no swipe directions.
                return item != null && item.isSwipeable() ? super.getSwipeDirs(rv, holder) : 0;
            }

            @Override
            public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
                // Without a listener, the item is never removed here; notifying a change redraws
                // the row and brings the swiped view back.
                if (removedListener != null) {
                    removedListener.onItemRemoved(holder.getAdapterPosition());
                } else {
                    notifyItemChanged(holder.getAdapterPosition());
                }
            }
        }).attachToRecyclerView(recyclerView);
    }

    public interface OnItemRemovedListener {
        void onItemRemoved(int position);
    }
}
