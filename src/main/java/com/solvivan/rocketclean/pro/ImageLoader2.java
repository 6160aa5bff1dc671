package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * The image loader under the name the app-icon rows use: load(packageName) shows the app's icon.
 */
public final class ImageLoader2 {

    private ImageLoader2() {
    }

    public static ImageRequests with(Context context) {
        return ImageLoader.with(context);
    }
}
