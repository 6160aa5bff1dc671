package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * CircleTransformation under the name the photo manager's home screen uses.
 */
public final class CircleTransform extends CircleTransformation {

    public CircleTransform(Context context) {
        super(context);
    }
}
