/*
 * Reports a bitmap load: onFailure carries no detail, onSuccess delivers the bitmap.
 */
package com.solvivan.rocketclean.pro;

import android.graphics.Bitmap;

public interface BitmapCallback {

    void onFailure();

    void onSuccess(Bitmap bitmap);

}
