/*
 * Static entry points with the same effect: with and withContext each return a new ImageRequests
 * bound to the given context.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * Entry point for image loads: ImageLoader.with(context).load(pathOrPackage).into(view).
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static ImageRequests with(Context context) {
        return new ImageRequests(context);
    }

    public static ImageRequests withContext(Context context) {
        return with(context);
    }
}
