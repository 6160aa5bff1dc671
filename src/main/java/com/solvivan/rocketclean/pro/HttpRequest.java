/*
 * Runs one HttpURLConnection exchange on the calling thread and keeps the outcome on the object:
 * statusCode, headers, responseBody and an HttpError. The volatile state moves IDLE, RUNNING,
 * FINISHED, while cancel() may come from another thread, stops the body read between chunks and
 * stays set, since neither prepare nor execute clears it. Headers, timeouts and callbacks are read
 * during execute, so they must be set before it; prepare readies another run and recycle ends use.
 */
package com.solvivan.rocketclean.pro;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * One HTTP request run on the calling thread by execute(). The header callback runs once the
 * status is known, the body callback gets each chunk (without one the body is kept in
 * responseBody), and the finish callback ends every run: onFinish for any response, onError when
 * none came.
 */
public class HttpRequest {
    public enum Method {GET, POST}

    public enum State {IDLE, RUNNING, FINISHED, CANCELLED}

    public interface HeaderCallback {
        void onHeaders(HttpRequest req);
    }

    public interface BodyCallback {
        void onData(HttpRequest req, byte[] data);
    }

    public interface FinishCallback {
        void onFinish(HttpRequest req);

        void onError(HttpRequest req, HttpError error);
    }

    public final String url;
    public final Method method;
    protected byte[] requestBody;
    /**
     * LinkedHashMap sends headers in the order they were set, and setting the same name again
     * replaces its value.
     */
    private final Map<String, String> requestHeaders = new LinkedHashMap<>();
    /**
     * In milliseconds, 15 s each by default; HttpURLConnection treats zero as no limit.
     */
    int connectTimeout = 15000;
    int readTimeout = 15000;

    /**
     * Stays -1 until a response code is read, so it also tells whether any response came.
     */
    public int statusCode = -1;
    public Map<String, List<String>> headers;
    public byte[] responseBody = new byte[0];
    /**
     * volatile so a cancel() from another thread is seen by the read loop in execute.
     */
    private volatile State state = State.IDLE;
    private HttpError error;
    private HttpURLConnection connection;

    private HeaderCallback headerCallback;
    private BodyCallback bodyCallback;
    private FinishCallback finishCallback;

    public HttpRequest(String url, Method method) {
        this.url = url;
        this.method = method;
    }

    public void setHeader(String name, String value) {
        requestHeaders.put(name, value);
    }

    public String getHeader(String name) {
        // Null until execute has opened a connection; after that it reads the headers of the last
        // response.
        return connection == null ? null : connection.getHeaderField(name);
    }

    public long getContentLength() {
        return connection == null ? -1 : connection.getContentLengthLong();
    }

    public void setHeaderCallback(HeaderCallback callback) {
        headerCallback = callback;
    }

    public void setBodyCallback(BodyCallback callback) {
        bodyCallback = callback;
    }

    public void setFinishCallback(FinishCallback callback) {
        finishCallback = callback;
    }

    public State getState() {
        return state;
    }

    public HttpError getError() {
        return error;
    }

    /**
     * Does not interrupt a blocked connect or read; execute only notices it before starting or
     * between body chunks.
     */
    public void cancel() {
        state = State.CANCELLED;
    }

    /** Makes the request ready to run again. */
    public void prepare() {
        // A cancelled request stays cancelled, so a later execute returns at once without any
        // callback.
        if (state != State.CANCELLED) {
            state = State.IDLE;
        }
        error = null;
        statusCode = -1;
    }

    public void execute() {
        if (state == State.CANCELLED) {
            return;
        }
        state = State.RUNNING;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (requestBody != null && method == Method.POST) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(requestBody);
                out.close();
            }
            // getResponseCode connects if needed and blocks until the status line arrives.
            statusCode = connection.getResponseCode();
            headers = connection.getHeaderFields();
            // The error is set before the header callback runs, so that callback can already see
            // it through getError.
            if (statusCode >= 400) {
                error = new HttpError(statusCode, connection.getResponseMessage());
            }
            if (headerCallback != null) {
                headerCallback.onHeaders(this);
            }
            // getInputStream throws for 4xx and 5xx, so those bodies are read from the error
            // stream, which is null when the response has none.
            InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                ByteArrayOutputStream kept = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while (state != State.CANCELLED && (n = in.read(buffer)) != -1) {
                    // A copy, because buffer is overwritten by the next read while a callback may
                    // keep the array.
                    byte[] chunk = java.util.Arrays.copyOf(buffer, n);
                    if (bodyCallback != null) {
                        bodyCallback.onData(this, chunk);
                    } else {
                        kept.write(chunk);
                    }
                }
                in.close();
                // With a body callback nothing goes into kept, so responseBody ends up as an empty
                // array.
                responseBody = kept.toByteArray();
            }
            // A cancel during the read leaves CANCELLED in place, yet onFinish below still runs
            // with whatever body had arrived.
            if (state != State.CANCELLED) {
                state = State.FINISHED;
            }
            if (finishCallback != null) {
                finishCallback.onFinish(this);
            }
        } catch (IOException e) {
            // Covers a malformed url, a failed connect, timeouts and read errors; code -1 marks
            // that no full response came, though statusCode keeps any value already read.
            error = new HttpError(-1, e.getMessage());
            if (state != State.CANCELLED) {
                state = State.FINISHED;
            }
            if (finishCallback != null) {
                finishCallback.onError(this, error);
            }
        }
    }

    /** Drops the callbacks and the connection once a run is over. */
    public void recycle() {
        // Dropping the callbacks lets their owners be garbage-collected, and disconnect ends the
        // underlying connection.
        headerCallback = null;
        bodyCallback = null;
        finishCallback = null;
        if (connection != null) {
            connection.disconnect();
        }
    }
}
