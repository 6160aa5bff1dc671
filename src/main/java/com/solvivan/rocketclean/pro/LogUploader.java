/*
 * Sends a batch of log files as one multipart POST and deletes them once the server answers 200.
 * buildRequest wraps the files, the encrypted key material and the encryptor's key into a single
 * avlLogFile part. upload checks the status and turns every failure into an UploadException.
 * Clients come from createHttpClient with 5-second connect and read timeouts.
 */
package com.solvivan.rocketclean.pro;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日志上传器
 */
public final class LogUploader {
    /**
     * @param client   上传使用的客户端
     * @param url      上传的地址
     * @param logFiles 经过筛选的日志文件列表
     * @param storage  日志存储器，主要用于提供一些和存储相关的信息
     */
    static void upload(final HttpClient client, final String url, final List<File> logFiles, LogStorage storage)
            throws IOException, UploadException {
        Object[] count = {logFiles.size(), url};
        HttpResponse response = buildRequest(client, url, logFiles, storage);
        // buildRequest returns null when preparing the part failed; this exception carries no
        // error code.
        if (response == null) {
            throw new UploadException("upload part could not be built");
        }
        int statusCode;
        String message;
        try {
            statusCode = response.getStatusCode();
            message = response.getMessage();
        } finally {

            if (response != null) {
                // must consume all resources
                response.release();
            }
        }
        // Any status other than 200 fails the batch with its error code, and the files stay on
        // disk for a later attempt.
        if (statusCode != 200) {  // 返回值有问题 抛出UploadException
            String errorCode = ErrorCodes.build("3", "0300");
            UploadException responseException = new UploadException("response code is " + statusCode + message);
            responseException.code = errorCode;
            throw responseException;
        }

        // delete files, for uploading successfully
        for (final File logFile : logFiles) {
            // Deleting the files after a 200 is what keeps getLogFiles from listing them and
            // sending them again.
            if (logFile.exists()) {
                Object[] deleted = {logFile.getPath()};
                // just delete silently
                logFile.delete();
            }
        }
    }

    private static HttpResponse buildRequest(HttpClient client, String url, List<File> logFiles, LogStorage storage) {
        UploadPart uploadPart = null;
        try {
            String appKey = storage.appKey;
            Encryptor encryptor = storage.encryptor;
            byte[] encryKey = null;
            if (!TextUtils.isEmpty(appKey)) {
                // The key string gets a trailing newline and is encrypted twice; an empty value
                // sends no encrypted key.
                byte[] appKeyData = encryptor.encryptString(appKey.concat("\n"));
                encryKey = encryptor.encryptBytes(appKeyData);
            }
            uploadPart = new UploadPart(logFiles, encryKey, encryptor.getKey());
        } catch (Exception e) {
            // On failure, no request is built or sent.
            Logger.logException("doUpload meets exception", e);
            return null;
        }

        MultipartRequest request = new MultipartRequest(url);
        Map<String, String> headers = new HashMap<>();
        headers.put("Connection", "Keep-Alive");
        headers.put("Charset", "UTF-8");
        headers.put("X-Log-Version", "1.1");
        headers.put("Content-Type", "multipart/form-data;boundary=******");
        request.headers = headers;

        Map<String, UploadPart> parts = new HashMap<>();
        parts.put("avlLogFile", uploadPart);
        request.setParts(parts);
        // Each call builds a new request with fixed headers; upload treats a null result from
        // execute as a failure.
        return client.execute(request);
    }

    static HttpClient createHttpClient() {
        HttpClientOptions options = new HttpClientOptions();
        HttpOptions.setConnectTimeout(options, 5000);
        HttpOptions.setReadTimeout(options, 5000);
        return new HttpClientImpl(options);
    }
}
