/*
 * The constructor turns params into a query string for GET or a UTF-8 JSON body for POST, and
 * startAsync runs the inherited execute() on a thread of its own. The outcome goes to two optional
 * listeners, the plain Listener first and then the FinishedListener, picked by whether getError()
 * is null. The callback handler decides which thread they run on, and the CANCELLED check happens
 * when the result is delivered, so a cancel that comes after the response but before the posted
 * runnable runs still silences both.
 */
package com.solvivan.rocketclean.pro;

import android.os.Handler;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A request to the rewards server: the parameters go as a JSON body (POST) or a query (GET). It
 * runs on its own thread and posts the outcome to the callback handler, unless cancelled first.
 */
public class HttpConnection extends Connection {

    public interface Listener {
        void onSuccess(HttpConnection response);

        void onFailure(HttpConnection response, HttpError error);
    }

    private Listener listener;
    private FinishedListener finishedListener;
    private Handler callbackHandler;

    public HttpConnection(String url, Method method, JSONObject params) {
        // The query has to be part of the url passed to the superclass constructor; a GET with
        // null params keeps the url unchanged.
        super(method == Method.GET && params != null ? withQuery(url, params) : url, method);
        if (method == Method.POST && params != null) {
            requestBody = params.toString().getBytes(StandardCharsets.UTF_8);
            setHeader("Content-Type", "application/json; charset=utf-8");
        }
    }

    private static String withQuery(String url, JSONObject params) {
        StringBuilder sb = new StringBuilder(url);
        char sep = url.contains("?") ? '&' : '?';
        for (java.util.Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            sb.append(sep).append(android.net.Uri.encode(key)).append('=').append(android.net.Uri.encode(params.optString(key)));
            sep = '&';
        }
        return sb.toString();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setConnectionFinishedListener(FinishedListener listener) {
        this.finishedListener = listener;
    }

    public void setTimeout(int millis) {
        // Sets only the connect timeout; the read timeout is set separately by setReadTimeout.
        connectTimeout = millis;
    }

    public void setReadTimeout(int millis) {
        readTimeout = millis;
    }

    public void setCallbackHandler(Handler handler) {
        callbackHandler = handler;
    }

    public void startAsync(Handler handler) {
        setCallbackHandler(handler);
        startAsync();
    }

    /** Runs on a new thread; without a callback handler the listeners run on that thread. */
    public void startAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks this worker thread for the whole request; deliver then reads the outcome
                // it left behind.
                execute();
                Runnable deliver = new Runnable() {
                    @Override
                    public void run() {
                        if (getState() == State.CANCELLED) {
                            return;
                        }
                        HttpError error = getError();
                        if (error == null) {
                            if (listener != null) {
                                listener.onSuccess(HttpConnection.this);
                            }
                            if (finishedListener != null) {
                                finishedListener.onConnectionFinished(HttpConnection.this);
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailure(HttpConnection.this, error);
                            }
                            if (finishedListener != null) {
                                finishedListener.onConnectionFailed(HttpConnection.this, error);
                            }
                        }
                    }
                };
                if (callbackHandler != null) {
                    callbackHandler.post(deliver);
                } else {
                    // Without a handler the listeners run on the worker thread, so listeners that
                    // touch views need a handler on the main looper.
                    deliver.run();
                }
            }
        }, "http-connection").start();
    }

    public void setHeaders(java.util.Map<String, String> headers) {
        for (java.util.Map.Entry<String, String> header : headers.entrySet()) {
            setHeader(header.getKey(), header.getValue());
        }
    }

    public void setBasicAuth(String user, String password) {
        // Example: user a and password b give Basic YTpi; NO_WRAP keeps the Base64 text on one
        // line, since a header value cannot hold a line break.
        setHeader("Authorization", "Basic " + android.util.Base64.encodeToString(
                (user + ":" + password).getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP));
    }

    /** A response came and it was no error (below 400). */
    public boolean isSucceeded() {
        return statusCode != -1 && getError() == null;
    }

    /** The body as a JSON object, or null when it is none. */
    public JSONObject getBodyJson() {
        try {
            // JSONException covers a body that is empty, a JSON array or not JSON at all.
            return new JSONObject(getBodyString());
        } catch (org.json.JSONException e) {
            return null;
        }
    }
}
