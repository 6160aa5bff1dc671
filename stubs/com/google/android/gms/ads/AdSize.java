// Stand-in for the Google Mobile Ads SDK: no real ads, no network.
package com.google.android.gms.ads;

/** Stand-in: a banner size in dp. */
public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
