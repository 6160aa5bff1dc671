package com.solvivan.rocketclean.pro;

/**
 * An item that heads a group of ChildItems.
 */
public interface ParentItem {
}
