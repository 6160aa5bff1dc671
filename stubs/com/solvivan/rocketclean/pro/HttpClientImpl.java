package com.solvivan.rocketclean.pro;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the maker's device-SDK HTTP client: posts the request through the app's HttpRequest.
 * A failed connection answers status -1.
 */
public final class HttpClientImpl implements HttpClient {
    private final HttpClientOptions options;

    public HttpClientImpl(HttpClientOptions options) {
        this.options = options;
    }

    @Override
    public HttpResponse execute(MultipartRequest request) {
        HttpRequest http = new HttpRequest(request.url, HttpRequest.Method.POST);
        http.connectTimeout = options.connectTimeout;
        http.readTimeout = options.readTimeout;
        if (request.headers != null) {
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                http.setHeader(header.getKey(), header.getValue());
            }
        }
        try {
            http.requestBody = request.getBody();
        } catch (IOException e) {
            return new HttpResponse(http, -1, e.getMessage());
        }
        http.execute();
        HttpError error = http.getError();
        return new HttpResponse(http, http.statusCode, error != null ? error.message : "");
    }
}
