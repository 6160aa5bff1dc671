/*
 * Runs one HttpPoster report request and applies the returned payload to the poster's module only
 * when a payload came back.
 */
package com.solvivan.rocketclean.pro;

public final class PostTask implements Runnable {
    final HttpPoster poster;

    private PostTask(HttpPoster poster) {
        this.poster = poster;
    }

    public PostTask(HttpPoster poster, byte unused) {
        this(poster);
    }

    @Override
    public final void run() {
        ReportPayload payload = this.poster.post();
        if (payload != null) {
            ReportPayload.apply(this.poster.sdkModule, payload);
        }
    }
}
