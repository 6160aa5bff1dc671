/*
 * Wraps a support-library PopupMenu: screens fill menu and hand item clicks to a listener that may
 * be set or swapped after construction.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * A menu that pops up below its anchor view: inflate into menu, set itemClickListener, then
 * popupHelper.show().
 */
public final class AnchoredPopupMenu {

    public interface OnItemClickListener {
        boolean onItemClick(MenuItem item);
    }

    public final PopupMenu popupHelper;
    public final Menu menu;
    public OnItemClickListener itemClickListener;

    public AnchoredPopupMenu(Context context, View anchor) {
        popupHelper = new PopupMenu(context, anchor);
        menu = popupHelper.getMenu();
        popupHelper.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The listener is read at click time, so it may be set later. With none set, the
                // click is reported as unhandled (false).
                return itemClickListener != null && itemClickListener.onItemClick(item);
            }
        });
    }
}
