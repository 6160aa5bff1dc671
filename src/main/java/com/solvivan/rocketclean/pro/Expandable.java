package com.solvivan.rocketclean.pro;

import java.util.List;

/**
 * An item whose children the adapter shows right below it while it is expanded.
 * getChildCount is the item's expansion level (0 for a top-level group).
 */
public interface Expandable<T extends BaseItem> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    int getChildCount();

    List<T> getChildren();
}
