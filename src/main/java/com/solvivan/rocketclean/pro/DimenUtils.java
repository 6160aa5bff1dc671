/*
 * Static helpers that read display metrics, strings and colours from the application context, and
 * turn drawables into bitmaps. Each dp conversion ends in Math.round of dp times density. Every
 * bitmap helper goes through drawableToBitmap, and the overloads that differ only by name give the
 * same result.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

/**
 * Dimension, screen-size, resource and bitmap helpers on the application context.
 */
public final class DimenUtils {
    private DimenUtils() {
    }

    private static DisplayMetrics metrics() {
        return AppContext.get().getResources().getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        // Rounded to the nearest pixel, e.g. 24 dp at density 2.75 is 66 px.
        return Math.round(dp * metrics().density);
    }

    public static int dpToPx(Context context, float dp) {
        // Uses the given context's density instead of the application context's.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int toPx(float dp) {
        return dpToPx(dp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static float getScreenWidthDp() {
        // E.g. 1080 px at density 2.75 is about 392.7 dp.
        return metrics().widthPixels / metrics().density;
    }

    public static String getString(int resId) {
        return AppContext.get().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(AppContext.get(), resId);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Returns the drawable's own bitmap, not a copy, so recycling the result also affects the
        // drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as a ColorDrawable, report -1; clamping gives
        // a 1x1 bitmap instead of a createBitmap failure.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the drawable that was passed in, which matters if it is shared or
        // still on screen.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap drawableToBitmap(Context context, int resId) {
        return drawableToBitmap(ContextCompat.getDrawable(context, resId));
    }

    public static Bitmap getBitmap(Drawable drawable) {
        return drawableToBitmap(drawable);
    }

    public static Bitmap getBitmap(Context context, int resId) {
        return drawableToBitmap(context, resId);
    }

    public static Bitmap loadBitmap(Context context, int resId) {
        return drawableToBitmap(context, resId);
    }

    public static Bitmap decodeScaledBitmap(Context context, int resId, int width, int height) {
        // Filtering is on (true) for smoother scaling. The source is rasterised at its intrinsic
        // size first, then scaled to width by height.
        return Bitmap.createScaledBitmap(drawableToBitmap(context, resId), width, height, true);
    }
}
