// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): no real ads, no network.
package com.facebook.ads;

/** Stand-in: a load error with a message. */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
