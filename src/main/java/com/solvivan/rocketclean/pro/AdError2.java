/*
 * Every factory ends in one of two AdError3 constructions: an ad-layer code paired with
 * messageOf's text or a given message, or a vendor error whose code is fixed at CODE_VENDOR and
 * whose message starts with the vendor name. The other static methods are aliases that forward to
 * these create overloads. toReason flattens any result into a code:message string.
 */
package com.solvivan.rocketclean.pro;

/**
 * Builds AdError3 values: from an ad-layer code (with its standard message unless one is given) or
 * from a vendor's own error, which gets code 3 and the vendor name in its extras.
 */
public final class AdError2 {
    /**
     * messageOf has no case for this value, so create(3) alone would read "error 3"; vendor errors
     * carry their own message instead.
     */
    public static final int CODE_VENDOR = 3;

    private AdError2() {
    }

    public static AdError3 create(int code) {
        return new AdError3(code, messageOf(code));
    }

    public static AdError3 create(int code, String message) {
        return new AdError3(code, message);
    }

    public static AdError3 create(String vendor, int vendorCode) {
        // The vendor's numeric code becomes text: create("x", 404) yields code 3, message "x: 404"
        // and extras vendor "x".
        return create(vendor, String.valueOf(vendorCode));
    }

    public static AdError3 create(String vendor, String vendorMessage) {
        AdError3 error = new AdError3(CODE_VENDOR, vendor + ": " + vendorMessage);
        error.getExtras().put("vendor", vendor);
        return error;
    }

    public static AdError3 createVendorError(String vendor, String vendorMessage) {
        return create(vendor, vendorMessage);
    }

    public static AdError3 createVendorErrorCode(String vendor, int vendorCode) {
        return create(vendor, vendorCode);
    }

    public static AdError3 createWithMessage(int code, String message) {
        return create(code, message);
    }

    public static AdError3 fromCode(String vendor, int vendorCode) {
        return create(vendor, vendorCode);
    }

    public static AdError3 fromMessage(String vendor, String vendorMessage) {
        return create(vendor, vendorMessage);
    }

    public static AdError3 withCode(int code) {
        return create(code);
    }

    public static AdError3 withMessage(String vendor, String vendorMessage) {
        return create(vendor, vendorMessage);
    }

    /** A short reason for logs and analytics. */
    public static String toReason(AdError3 error) {
        // For example, create(22) gives "22:no fill", and a null error gives "unknown".
        return error == null ? "unknown" : error.code + ":" + error.message;
    }

    static String messageOf(int code) {
        switch (code) {
            case 0: return "cancelled";
            case 1: return "no network";
            case 2: return "SDK not initialized";
            case 4: return "load timeout";
            case 9: return "unexpected exception";
            case 15: return "no placement id";
            case 17: return "no mediated adapter";
            case 20: return "ad is null";
            case 21: return "no adapter for vendor";
            case 22: return "no fill";
            // Codes without a case, such as 3 or 99, fall back to text like "error 99".
            default: return "error " + code;
        }
    }
}
