package com.solvivan.rocketclean.pro;

/**
 * Stand-in for the maker's device-SDK HTTP response: status and message of a finished request.
 */
public final class HttpResponse {
    private final HttpRequest request;
    private final int statusCode;
    private final String message;

    HttpResponse(HttpRequest request, int statusCode, String message) {
        this.request = request;
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void release() {
        request.recycle();
    }
}
