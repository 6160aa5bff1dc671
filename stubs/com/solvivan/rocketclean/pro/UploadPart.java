package com.solvivan.rocketclean.pro;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Stand-in for the maker's device-SDK upload part: each file as a file field of the part's name,
 * then the encrypted app-key block and the encryptor's key as Base64 fields "appKey" and "key".
 */
public final class UploadPart {
    private final List<File> files;
    private final byte[] encryptedKey;
    private final byte[] key;

    public UploadPart(List<File> files, byte[] encryptedKey, byte[] key) {
        this.files = files;
        this.encryptedKey = encryptedKey;
        this.key = key;
    }

    void writeTo(OutputStream out, String name, String boundary) throws IOException {
        for (File file : files) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            write(out, "\r\n");
        }
        writeField(out, boundary, "appKey", encryptedKey);
        writeField(out, boundary, "key", key);
    }

    private static void writeField(OutputStream out, String boundary, String name, byte[] value) throws IOException {
        if (value != null) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                    + Base64.encodeToString(value, Base64.NO_WRAP) + "\r\n");
        }
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
