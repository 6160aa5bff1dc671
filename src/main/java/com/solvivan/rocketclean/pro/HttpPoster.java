/*
 * Sends a JSON report request over HTTPS and hands back the parsed ReportPayload. post() first
 * asks ReportPayload whether a request is due for the module, runs doPost(), and then records the
 * attempt. doPost() sets up a POST connection with 5-second connect and read timeouts and passes
 * it to sendOverConnection(), which writes the body, reads a 200 response, decodes it when the
 * request carried a signature, and parses it. Once the connection is opened it is closed and
 * disconnected whether or not the exchange succeeded. Instances come only from create() and use
 * LogSender's executor.
 */
package com.solvivan.rocketclean.pro;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpPoster {
    public static volatile AtomicBoolean enabled = new AtomicBoolean(true);
    public final StorageConfig sdkModule;
    public final Executor executor;

    private HttpPoster(StorageConfig storageConfig) {
        sdkModule = storageConfig.getRootModule();
        executor = LogSender.getExecutor();
    }

    /**
     * Returns null instead of an instance when LogSender has no executor, so callers must check
     * the result.
     */
    public static HttpPoster create(StorageConfig storageConfig) {
        if (LogSender.getExecutor() != null) {
            return new HttpPoster(storageConfig);
        } else {
            return null;
        }
    }

    /**
     * Returns null when no request is due, on IO or JSON failure, or when the response was not
     * HTTP 200. markRequested runs after a failed attempt as well as a successful one.
     */
    final ReportPayload post() {
        ReportPayload payload = null;
        if (ReportPayload.isDue(sdkModule)) {
            try {
                payload = this.doPost();
            } catch (IOException e) {
                Logger.logException("doPost meets IO exception", e);
            } catch (JSONException e) {
            }

            ReportPayload.markRequested(sdkModule);
        }
        return payload;
    }

    private ReportPayload sendOverConnection(HttpsURLConnection conn) throws IOException, JSONException {
        ReportPayload payload = null;
        JSONObject data = ReportPayload.buildRequest(sdkModule);
        DataOutputStream dos = null;
        try {
            dos = new DataOutputStream(conn.getOutputStream());
            // writeBytes emits only the low eight bits of each char, so the body is sent
            // byte-for-byte only for characters below 256.
            dos.writeBytes(data.toString());
            dos.flush();
        } finally {
            IoUtils.closeQuietly(dos);
        }
        // 返回结果
        int responseCode = conn.getResponseCode();
        // Any status other than 200 leaves payload null, and the body of such a response is never
        // read.
        if (responseCode == HttpsURLConnection.HTTP_OK) {
            Object[] objects = new Object[1];
            objects[0] = responseCode;

            String responseMsg = null;
            BufferedReader bf = null;
            try {
                bf = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine strips line terminators, so a multi-line body is joined without
                // newlines before it is decoded.
                while ((line = bf.readLine()) != null) {
                    sb.append(line);
                }
                responseMsg = sb.toString();
            } finally {
                IoUtils.closeQuietly(bf);
            }
            // Decoding uses the signature held in the request just sent; without one, the raw text
            // goes straight to parse.
            if (ReportPayload.hasSignature(data)) {
                SignatureInfo sign = ReportPayload.getSignature(data);

                if (sign != null) {
                    objects = new Object[1];
                    objects[0] = responseMsg;
                    responseMsg = ReportPayload.decode(responseMsg, sign);
                    TextUtils.isEmpty(responseMsg);
                }
            }
            payload = ReportPayload.parse(sdkModule, responseMsg);
        } else {
            Object[] objects = new Object[1];
            objects[0] = responseCode;
        }
        return payload;
    }

    private ReportPayload doPost() throws IOException, JSONException {
        ReportPayload payload = null;
        HttpsURLConnection conn = null;

        String connUrl = ReportPayload.getUrl(sdkModule);
        conn = (HttpsURLConnection) new URL(connUrl).openConnection();
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        try {
            payload = sendOverConnection(conn);
        } finally {
            if (conn != null) {
                try {
                    // Closing the input stream before disconnect releases the response. An
                    // IOException here, for example when no body could be read, is ignored so that
                    // disconnect still runs.
                    conn.getInputStream().close();
                } catch (IOException ignored) {
                }
                conn.disconnect();
            }
        }

        return payload;
    }
}
