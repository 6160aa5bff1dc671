package com.solvivan.rocketclean.pro;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.content.res.ColorStateList;

/**
 * Plain shape backgrounds for the cash-center cards and buttons.
 */
public final class BackgroundDrawables {
    private BackgroundDrawables() {
    }

    /** A filled rounded rectangle; a clickable one shows a ripple when pressed. */
    public static Drawable createRoundRect(int color, int radius, boolean clickable) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        if (!clickable) {
            return shape;
        }
        return new RippleDrawable(ColorStateList.valueOf(0x33000000), shape, null);
    }

    /** A white sheet whose top corners are rounded. */
    public static Drawable createRounded(int topLeftRadius, int topRightRadius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(0xffffffff);
        shape.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, 0, 0, 0, 0});
        return shape;
    }
}
