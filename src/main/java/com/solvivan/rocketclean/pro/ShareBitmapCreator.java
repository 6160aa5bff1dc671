package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.List;

/**
 * The icon of the game boost's home-screen shortcut: up to four game icons in a 2x2 grid.
 */
public final class ShareBitmapCreator {

    private ShareBitmapCreator() {
    }

    /** Null when there is no icon to show. */
    public static Bitmap create(Context context, List<Bitmap> icons) {
        if (icons.isEmpty()) {
            return null;
        }
        int size = DimenUtils.dpToPx(context, 48);
        int cell = size / 2;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < Math.min(icons.size(), 4); i++) {
            int left = (i % 2) * cell;
            int top = (i / 2) * cell;
            canvas.drawBitmap(icons.get(i), null, new Rect(left, top, left + cell, top + cell), null);
        }
        return bitmap;
    }
}
