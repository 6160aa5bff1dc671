package com.solvivan.rocketclean.pro;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the maker's device-SDK multipart POST request. The boundary is the one its
 * Content-Type header names.
 */
public final class MultipartRequest {
    public final String url;
    public Map<String, String> headers;
    private Map<String, UploadPart> parts;

    public MultipartRequest(String url) {
        this.url = url;
    }

    public void setParts(Map<String, UploadPart> parts) {
        this.parts = parts;
    }

    byte[] getBody() throws IOException {
        String boundary = "";
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null && contentType.contains("boundary=")) {
            boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (parts != null) {
            for (Map.Entry<String, UploadPart> part : parts.entrySet()) {
                if (part.getValue() != null) {
                    part.getValue().writeTo(out, part.getKey(), boundary);
                }
            }
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }
}
