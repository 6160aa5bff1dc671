package com.solvivan.rocketclean.pro;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * A change applied to a loaded bitmap before it is shown (see ImageRequests.transform).
 */
public abstract class ImageTransformation extends BitmapTransformation {
}
