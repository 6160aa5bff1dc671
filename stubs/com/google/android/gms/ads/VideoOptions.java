// Stand-in for the Google Mobile Ads SDK: no real ads, no network.
package com.google.android.gms.ads;

/** Stand-in: how native ad videos play. */
public final class VideoOptions {
    public final boolean startMuted;

    VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    /** Stand-in: builds the options. */
    public static final class Builder {
        private boolean startMuted = true;

        public Builder setStartMuted(boolean muted) {
            startMuted = muted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(startMuted);
        }
    }
}
