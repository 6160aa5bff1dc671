package com.solvivan.rocketclean.pro;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of a settings list: a title (shown unless turned off) over its rows.
 */
public final class SettingsItem {
    final int titleRes;
    final boolean showTitle;
    final List<RecyclerItem> items = new ArrayList<>();

    public SettingsItem(int titleRes) {
        this(titleRes, true);
    }

    public SettingsItem(int titleRes, boolean showTitle) {
        this.titleRes = titleRes;
        this.showTitle = showTitle;
    }

    public void addItem(RecyclerItem item) {
        items.add(item);
    }

    public void setAction(RecyclerItem item) {
        addItem(item);
    }
}
