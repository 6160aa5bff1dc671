/*
 * Contract for notification view builders: produce RemoteViews pages and drop cached bitmaps.
 */
package com.solvivan.rocketclean.pro;

import android.widget.RemoteViews;

public interface RemoteViewsProvider {
    void clearCache();

    RemoteViews[] getViews();
}
