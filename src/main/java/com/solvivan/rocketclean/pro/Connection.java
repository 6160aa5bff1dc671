package com.solvivan.rocketclean.pro;

import java.nio.charset.StandardCharsets;

/**
 * An HTTP request whose body is read as text when it finishes.
 */
public abstract class Connection extends HttpRequest {

    public interface FinishedListener {
        void onConnectionFinished(Connection connection);

        void onConnectionFailed(Connection connection, HttpError error);
    }

    Connection(String url, Method method) {
        super(url, method);
    }

    public String getBodyString() {
        return new String(responseBody, StandardCharsets.UTF_8);
    }
}
