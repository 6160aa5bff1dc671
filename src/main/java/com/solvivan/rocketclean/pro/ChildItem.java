package com.solvivan.rocketclean.pro;

/**
 * An item shown under a ParentItem; the adapter sets the parent when it lays out the group.
 */
public interface ChildItem {
    ParentItem getParent();

    void setParent(ParentItem parent);
}
