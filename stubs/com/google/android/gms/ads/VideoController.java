// Stand-in for the Google Mobile Ads SDK: no real ads, no network.
package com.google.android.gms.ads;

/** Stand-in: the video of a native ad; stand-in ads have none. */
public class VideoController {
    public boolean hasVideoContent() {
        return false;
    }
}
