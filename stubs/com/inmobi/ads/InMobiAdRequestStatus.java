// Stand-in for the InMobi SDK (com.inmobi): no real ads, no network.
package com.inmobi.ads;

/** Stand-in: why a load failed. */
public class InMobiAdRequestStatus {
    private final String message;

    public InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
