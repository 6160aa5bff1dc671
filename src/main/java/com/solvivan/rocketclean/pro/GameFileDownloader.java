/*
 * Downloads a URL to the local path that GameStorage assigns to it. It can serve a fresh enough
 * existing file without any network request. It merges concurrent requests for the same URL
 * through a static job map, can resume a partial download with a Range header, and sends
 * If-Modified-Since from a stored Last-Modified sidecar file. download checks the URL and cache,
 * registers the job under a lock, then posts the request to GameStorage's handler. The request
 * callbacks stream data into a ".download" temp file and then rename it onto filePath. finish
 * removes the job and notifies every waiting callback. The outputStream and responseCode instance
 * fields are shared across these callbacks.
 */
package com.solvivan.rocketclean.pro;

import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public final class GameFileDownloader {

    /**
     * Lets callers build a customised request. A null factory gives a plain GET.
     */
    public interface RequestFactory {
        HttpRequest create();
    }


    public final String url;
    public final String filePath;
    /**
     * An existing file younger than this is reused without a request. Zero or below disables the
     * check, and the default reuses any existing file.
     */
    public long maxCacheAgeMillis = Long.MAX_VALUE;
    public boolean useLastModified = true;
    public boolean resumeEnabled = false;
    /**
     * Stays -1 until the download finishes. It is set to 200 on a cache hit and otherwise takes
     * the request's status code.
     */
    public int responseCode = -1;


    final DebugLogger logger;

    public GameFileDownloader(String u) {
        this.url = u;
        this.filePath = GameStorage.getInstance().getGamePath(u);
        this.logger = new DebugLogger(GameStorage.getInstance().context, "GFD_" + FileUtils2.substringAfterLast(filePath, File.separator));
    }


    // 文件下载请求，key： 文件下载地址
    static final HashMap<String, DownloadJob> downloads = new HashMap<>();

    /**
     * 返回指定地址的文件是否正在下载。
     */
    public static boolean isDownloading(String url) {
        // A job exists only from registration until finish, and its request is set at
        // registration.
        DownloadJob job = downloads.get(url);
        return job != null && job.request != null;
    }

    /**
     * Per-URL state shared by every caller that asked for the URL while it was downloading.
     */
    final class DownloadJob {
        File file;
        ArrayList<MainThreadCallback<GameFileDownloader>> callbacks;
        HttpRequest request;

        private DownloadJob() {
            callbacks = new ArrayList<>();
        }
    }


    /**
     * For a filePath of "/g/a.zip", passing "download" gives "/g/a.zip.download".
     */
    final String pathWithSuffix(String ext) {
        return filePath + "." + ext;
    }

    /**
     * Opened lazily on the first body chunk. It is closed and cleared on finish, on error or on a
     * write failure.
     */
    FileOutputStream outputStream;


    /**
     * 开始执行文件下载。执行后文件会保存在 filePath 中。
     */
    public final void download(final RequestFactory factory, CompletionCallback<GameFileDownloader, ServiceException> completion) {
        final MainThreadCallback<GameFileDownloader> cb =  new MainThreadCallback<>(completion);

        // The "http" prefix also admits https URLs.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            logger.log("stop: url empty or invalid:", url);
            cb.dispatch(this, new ServiceException("item_unavailable", "url_invalid"));
            return;
        }

        if (maxCacheAgeMillis > 0) {
            File f = new File(filePath);
            // For example, with maxCacheAgeMillis at 60000 and a file modified 30 seconds ago,
            // this succeeds with no network request.
            if (f.exists() && System.currentTimeMillis() - f.lastModified() < maxCacheAgeMillis) {
                logger.log("finish: cache exists");
                responseCode = 200;
                cb.dispatch(this, null);
                return;
            }
        }

        final DownloadJob job;

        synchronized (downloads) {
            DownloadJob j = downloads.get(url);
            if (j != null) {
                // already exists
                logger.log("another download exists");
                // This caller is later notified with the downloader instance that started the job,
                // not this one, so its own responseCode stays unchanged.
                j.callbacks.add(cb);
                return;
            }

            job = new DownloadJob();
            job.callbacks.add(cb);
            job.request = factory == null ? new HttpRequest(url, HttpRequest.Method.GET) : factory.create();
            // 下载请求存储到本地的路径
            job.file = new File(pathWithSuffix("download"));
            downloads.put(url, job);
        }

        // All request setup and execution run on GameStorage's handler thread.
        GameStorage.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                job.file.getParentFile().mkdirs();
                final long rangeBegin;
                if (resumeEnabled && job.file.exists()) {
                    // If 4096 bytes are already present, the request sends "Range: bytes=4096-".
                    rangeBegin = job.file.length() ;
                }
                else {
                    rangeBegin = 0;
                }
                if (resumeEnabled) {
                    logger.log("range from:", rangeBegin);
                }

                // 文件已经下载完成一部分，且开启了resume功能
                if (rangeBegin > 0) {
                    job.request.setHeader("Range", "bytes=" + rangeBegin + "-");
                }
                // 不续传时，使用文件最近修改时间
                else if (useLastModified){
                    /**
                     * If-Modified-Since
                     *  表示如果文件或者是资源在指定时间之后有更改就返回，没有更改返回304（没更改不用返回资源，省资源），
                     *  如果没有值，默认返回资源，再更新header中的Last-Modified值
                     */
                    try {
                        // A missing sidecar throws and is swallowed, so neither If-Modified-Since
                        // nor Accept-Encoding is set in that case.
                        String lm = FileUtils2.readFileToString(new File(pathWithSuffix("Last-Modified")));
                        logger.log("last modify:", lm);
                        if (!TextUtils.isEmpty(lm)) {
                            job.request.setHeader("If-Modified-Since", lm);
                        }
                        job.request.setHeader("Accept-Encoding", "gzip");
                    } catch (IOException ex) {
                    }
                }

                job.request.setHeaderCallback(new HttpRequest.HeaderCallback() {
                    @Override
                    public void onHeaders(HttpRequest req) {
                        // Any status not listed below, such as 206 for a range reply, keeps the
                        // temp file so that new bytes are appended to it.
                        int status = req.statusCode;
                        logger.log("status:", status, "contentLength:", req.getContentLength());
                        logger.log("flatHeaderFields: ", req.headers);

                        // 临时文件已存在，且状态码为200 或 304（使用缓存）或 >= 400(请求出错)
                        // 此时将临时文件删除
                        if (job.file.exists() && (status == 200 || status == 304 || status >= 400)) {
                            job.file.delete();
                        }
                    }
                });

                job.request.setBodyCallback(new HttpRequest.BodyCallback() {
                    @Override
                    public void onData(HttpRequest req, byte[] data) {
                        // Error bodies are only logged and never written to the temp file.
                        if (req.statusCode >= 400) {
                            logger.log("status not good", req.statusCode, new String(data));
                            return;
                        }

                        if (req.getState() == HttpRequest.State.CANCELLED) {
                            return;
                        }
                        FileOutputStream os = outputStream;
                        // 首次创建输出流
                        if (os == null) {
                            logger.log("prepare writing file, exists?", job.file.exists(), job.file.length());
                            try {
                                // 第二个参数: 是否在文件末尾追加数据
                                os = new FileOutputStream(job.file, job.file.exists());
                                outputStream = os;
                            } catch (FileNotFoundException e) {
                                logger.log("init file stream failed:", e.getMessage());
                                req.cancel();
                                // finish removes the job, so when the finish callback later calls
                                // finish again it finds no job and returns without notifying
                                // twice.
                                finish(req, new ServiceException("io_error", e.getMessage()));
                                return;
                            }
                        }
                        try {
                            // 输出流内容写入本地文件，本地文件存储完整路径: filePath + ".download"
                            os.write(data);
                        } catch (IOException e) {
                            logger.log("writing file failed:", e.getMessage());
                            req.cancel();
                            // 关闭文件输出流
                            FileOutputStream toClose = outputStream;
                            if (toClose != null) {
                                try {
                                    toClose.close();
                                }
                                catch (IOException ex) {}
                                outputStream = null;
                            }
                            finish(req, new ServiceException("io_error", e.getMessage()));
                        }
                    }
                });

                job.request.setFinishCallback(new HttpRequest.FinishCallback() {
                    @Override
                    public void onFinish(HttpRequest req) {
                        logger.log("file stream:", outputStream, "downloadingFile.exists?", job.file.exists(), job.file.length());
                        FileOutputStream toClose = outputStream;
                        if (toClose != null) {
                            try {
                                toClose.close();
                            }
                            catch (IOException ex) {}
                            outputStream = null;
                        }
                        if (req.statusCode == 304) {
                            // 304: Not Modified, 本地缓存的文件与服务器上的是相同的
                            finish(req, null);
                            return;
                        }

                        if (req.getState() == HttpRequest.State.CANCELLED) {
                            finish(req, new ServiceException("cancelled", null));
                            return;
                        }

                        if (req.getError() != null) {
                            finish(req, new ServiceException(req.getError().code, req.getError().message, req.getError().getUserInfo()));
                            return;
                        }

                        File downloadingFile = job.file;
                        // filePath: 从服务端下载下来文件完整路径
                        File downloadedFile = new File(filePath);
                        // 1.若存在下载中的临时文件，先将其重命名
                        if (downloadingFile.exists()) {
                            logger.log("renaming downloading file, len:", downloadingFile.length());
                            if (downloadedFile.exists()) {
                                downloadedFile.delete();
                            }
                            // 创建目标文件的父目录，若不存在
                            downloadedFile.getParentFile().mkdirs();
                            // If the rename fails, the temp copy is dropped and the next step
                            // falls back to the body held in memory by the request.
                            if (!downloadingFile.renameTo(downloadedFile)) {
                                // 删除临时文件
                                downloadingFile.delete();
                            }
                        }

                        ServiceException error = null;
                        // 2.若目标文件仍不存在，将响应数据写入本地文件
                        if (!downloadedFile.exists()) {
                            byte[] data = req.responseBody;
                            logger.log("saving data, len:", data.length);
                            if (!FileUtils2.writeBytes(filePath, data)) {
                                error = new ServiceException("io_error", "failed_to_save_file: " + filePath);
                            }
                        }

                        // The server's Last-Modified is stored only after a successful save, and
                        // the next request reads it back from the sidecar file.
                        if (error == null && useLastModified) {
                            String lm = req.getHeader("Last-Modified");
                            if (!TextUtils.isEmpty(lm)) {
                                FileUtils2.writeBytes(pathWithSuffix("Last-Modified"), lm.getBytes());
                            }
                        }
                        finish(req, error);
                    }

                    @Override
                    public void onError(HttpRequest req, HttpError error) {
                        FileOutputStream toClose = outputStream;
                        if (toClose != null) {
                            try {
                                toClose.close();
                            }
                            catch (IOException ex) {}
                            outputStream = null;
                        }
                        finish(req, new ServiceException(error.code, error.message, error.getUserInfo()));
                    }
                });

                // These three calls run in order on the handler thread.
                job.request.prepare();
                job.request.execute();
                job.request.recycle();
            }
        });

    }

    /**
     * Records the status code, then removes the job under the lock so callbacks fire only once per
     * job. Each waiting callback receives this instance and the same error.
     */
    private void finish(HttpRequest req, ServiceException error) {
        this.responseCode = req.statusCode;
        DownloadJob job;
        synchronized (downloads) {
            job = downloads.get(url);
            if (job == null) {
                logger.log("no download task for", url);
                return;
            }
            downloads.remove(url);
        }
        Iterable<MainThreadCallback<GameFileDownloader>> callbackIterable = job.callbacks;
        logger.log("finish download for", url, "responseCode:", req.statusCode, "error:", error);
        for (MainThreadCallback<GameFileDownloader> callback : callbackIterable) {
            callback.dispatch(this, error);
        }
    }

}
