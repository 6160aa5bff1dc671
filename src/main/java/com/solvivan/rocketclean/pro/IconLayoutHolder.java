/*
 * Holds only a LinearLayout.LayoutParams subclass built from a width and a height; the holder
 * itself cannot be instantiated.
 */
package com.solvivan.rocketclean.pro;

import android.widget.LinearLayout;

/** Layout parameters of the guide's icon row. */
public final class IconLayoutHolder {

    private IconLayoutHolder() {
    }

    public static class IconLayoutParams extends LinearLayout.LayoutParams {
        public IconLayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
