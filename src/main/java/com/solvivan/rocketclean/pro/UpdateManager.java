/*
 * Checks and installs updates for two parts, an engine and a siglib, using a remote config file
 * for each. checkUpdate only reports what is out of date, while update downloads, checksums and
 * installs each part in turn and returns the planned byte total. Both entry points do their work
 * on the calling thread. The checking and updating flags stop each from running twice at once, and
 * both share one cancel request that is polled between steps. update reports progress to an
 * UpdateListener on a 0–100 scale in bands: config fetch up to 12, engine 13–31, siglib 32–99, and
 * 100 on success. checkUpdate posts start and result Messages to an UpdateHandler. Each run fills
 * an UpdateReport and passes it to context.report in a finally block.
 */
package com.solvivan.rocketclean.pro;

import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

/**
 * 升级管理类，调用入口
 */
public final class UpdateManager {
    /**
     * Supplies storage, versions, network type, host and product keys, and the native install
     * calls; nearly every step below reads it.
     */
    private final UpdateContext context;
    /**
     * Absolute path of <root>/<folder>/update, under which buildUpdateInfo names the download
     * files; it is not created here, and downloadToFile creates missing parent directories before
     * writing.
     */
    private final String updateDir;
    /**
     * Built lazily by getCache on the first cache-mode download and reused for later runs of this
     * manager.
     */
    private ResourceCache cache;
    /**
     * Guards the test-and-set of updating; checks use checkLock instead, so an update and a check
     * can run at the same time.
     */
    private final Object updateLock = new Object();
    private final Object checkLock = new Object();
    /**
     * Written only under checkLock or updateLock; cancel() reads both flags without a lock,
     * relying on volatile for visibility.
     */
    public volatile boolean checking;
    public volatile boolean updating;
    /**
     * Makes cancel()'s pair of writes and consumeCancelRequest's test-and-clear atomic with
     * respect to each other.
     */
    private final Object cancelLock = new Object();
    /**
     * One-shot cancel request: consumeCancelRequest clears it when it sees it, so each cancel()
     * makes throwIfCancelled throw at most once.
     */
    private volatile boolean cancelled;
    /**
     * Cancel signal handed to ResourceCache.download; unlike cancelled it is not cleared when
     * read, only reset when update() starts, so the cache download and the code after it both see
     * a cancel.
     */
    private final AtomicBoolean cancelFlag = new AtomicBoolean(false);
    /**
     * Last percentage passed to setProgress; performUpdate resets it to 0 at the start and
     * reportState sets it to 100 at the end.
     */
    private volatile int progress;

    /**
     * Only computes paths and creates the root folder; no network or install work happens until
     * update or checkUpdate.
     */
    public UpdateManager(UpdateContext context) {
        this.context = context;

        StorageConfig storage = this.context.storage;
        String rootPath = storage.getRootPath();
        String fileName = storage.getFolderName();
        File rootDir = new File(rootPath, fileName);
        // The result of mkdirs is ignored, so a folder that cannot be created only shows up later
        // as a write failure.
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }

        File updateDir = new File(rootDir, "update");
        this.updateDir = updateDir.getAbsolutePath();
    }

    /**
     * 取消更新
     *
     * @return 0，取消操作成功；-1，当前没有执行升级操作
     */
    public final int cancel() {
        int success;
        // A cancel counts only while a check or update is running; when neither runs nothing is
        // stored and -1 is returned.
        if (checking || updating) {
            synchronized (cancelLock) {
                // cancelled is read by the throwIfCancelled polls, and cancelFlag by the
                // resource-cache download.
                cancelled = true;
                cancelFlag.set(true);
            }
            success = 0;
        } else {
            success = -1;
        }
        return success;
    }

    /**
     * 升级引擎和库文件
     *
     * @param listener 升级时下载进度回调
     * @return 失败情况下返回-1，成功后返回成功更新的字节数
     */
    public final int update(UpdateListener listener) {
        // 并发校验
        synchronized (updateLock) {
            // A second concurrent call returns -1 at once and leaves the running update untouched.
            if (updating) {
                return -1;
            }
            updating = true;
            // Clears a cache-cancel signal left from an earlier run; cancelled is not reset, so a
            // request that was never consumed still ends this run at its first poll.
            cancelFlag.set(false);
        }
        // 升级
        int bytes;
        try {
            // performUpdate handles I/O and HTTP failures itself and returns -1 for them; the
            // finally clears updating even if it throws something else.
            bytes = performUpdate(listener);
        } finally {
            synchronized (updateLock) {
                updating = false;
            }
        }
        // 释放资源
        if (context != null) {
            // Runs after every performUpdate that returns, whether it succeeded or failed, but is
            // skipped if performUpdate throws.
            context.release();
        }
        return bytes;
    }

    /**
     * 检查引擎和库文件升级信息
     *
     * @param handler 异步检测回调handler
     * @return 检测结果；已有检测在进行时返回null
     */
    public final UpdateResult checkUpdate(UpdateHandler handler) {
        // 并发校验
        synchronized (checkLock) {
            // null here means "already checking"; a check that fails inside performCheck still
            // returns an UpdateResult.
            if (checking) {
                return null;
            }
            checking = true;
        }
        // 检查更新
        UpdateResult result = performCheck(handler);
        // Unlike update, the flag is reset outside a finally, so it is cleared only when
        // performCheck returns normally.
        synchronized (checkLock) {
            checking = false;
        }
        return result;
    }

    /**
     * 进度回调delegate
     *
     * @param listener 进度回调listener
     * @param percent  进度（百分比）
     */
    final void setProgress(UpdateListener listener, int percent) {
        // The value is stored even with no listener, so the field follows the run either way.
        progress = percent;
        if (listener != null) {
            listener.onProgress(percent);
        }
    }

    /**
     * 取消标志位校验
     */
    private void throwIfCancelled() throws CancelledException {
        // The request is cleared as it is read, so only the first poll after a cancel() throws.
        if (consumeCancelRequest()) {
            throw new CancelledException();
        }
    }

    /**
     * 下载数据到文件指定路径
     *
     * @param listener    下载进度回调
     * @param input       下载数据InputStream
     * @param path        下载文件路径
     * @param progressMin 进度条下限
     * @param progressMax 进度条上限
     * @param downSize    文件大小，用来计算下载进度
     * @return 失败返回1，成功返回0
     */
    private int downloadToFile(UpdateListener listener,
                               InputStream input,
                               String path,
                               int progressMin,
                               int progressMax,
                               long downSize) throws CancelledException {
        // Returns 0 on success and 1 on any I/O failure or null input; a cancel is the only
        // failure that leaves as an exception, and the finally closes both streams in every case.
        int result = 0;
        if (input != null) {
            FileOutputStream output = null;
            // The local starts at the band's lower end and is separate from the progress field,
            // which only setProgress updates.
            int progress = progressMin;
            try {
                File outputFile = new File(path);
                // 创建文件
                File path_dir = outputFile.getParentFile();
                if (path_dir != null && !path_dir.exists()) {
                    path_dir.mkdirs();
                }
                output = new FileOutputStream(outputFile);

                // Progress counts read() calls, not bytes, so a short read still counts as one
                // chunk.
                byte[] buf = new byte[512];
                int len, count = 0;

                // 计算下载进度条的步长
                long chunkCount = downSize / 512;
                long progressRange = progressMax - progressMin;
                // step is the number of chunks per progress point. Example: band 13..27 with
                // downSize 1,000,000 gives chunkCount 1953 and range 14, so step is 1953/14 + 1 =
                // 140. The +1 keeps step at least 1 for files smaller than the band. The callers
                // pass 13..27 and 32..95, so the range is never zero.
                int step = ((int) (chunkCount / progressRange)) + 1;

                // 下载数据
                while ((len = input.read(buf)) != -1) {
                    // Polled before each write, so a cancel stops within one buffer; the partly
                    // written file is not deleted here.
                    throwIfCancelled();
                    output.write(buf, 0, len);
                    ++count;
                    if (count % step == 0) {
                        // With step 140 and min 13, the 280th read gives 280/140 + 13 = 15. Values
                        // at or above max are held back, so the final setProgress(progressMax) is
                        // the one that reaches the cap.
                        progress = count / step + progressMin;
                        if (progress < progressMax) {
                            setProgress(listener, progress);
                        }
                    }
                }
                output.flush();

                // 更新进度
                if (progress < progressMax - 1) {
                    reportProgressRange(listener, progress, progressMax);
                }
                setProgress(listener, progressMax);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                result = 1;
            } catch (IOException e) {
                e.printStackTrace();
                result = 1;
            } finally {
                IoUtils.closeQuietly(output);
                IoUtils.closeQuietly(input);
            }
        } else {
            Logger.w("Updater", "inputStream == null");
            result = 1;
        }
        return result;
    }

    /**
     * 获取资源缓存处理类
     *
     * @return ResourceCache对象
     */
    private ResourceCache getCache() {
        // Not synchronized; it is reached only from performUpdate, which the updating flag limits
        // to one run at a time.
        if (cache != null) {
            return cache;
        }

        ResourceCacheBuilder builder = new ResourceCacheBuilder();
        // Rooted at the storage root itself, not at the folder or update directory used elsewhere
        // in this class.
        builder.setDirectory(new File(context.storage.getRootPath()))
                .setHttpClient(createHttpClient())
                .applyDefaults();
        cache = builder.build();
        return cache;
    }

    /**
     * Builds a new client on each call. The two config fetches in one run share a client, but
     * updateEngine, updateSiglib and the cache each get their own.
     */
    private static HttpClient createHttpClient() {
        HttpClientOptions options = new HttpClientOptions();
        options.set("CHUNKED_STREAMING_MODE", 8192);
        options.set("CONNECT_TIMEOUT", 10000);
        options.set("READ_TIMEOUT", 10000);
        options.set("INSTANCE_FOLLOW_REDIRECTS", true);
        options.setLong("DNS_TIMEOUT", 6000L);
        return new HttpClientImpl(options);
    }

    ///////////////////////////////////////////////////////////////////////////
    // private
    ///////////////////////////////////////////////////////////////////////////

    private static void reportStep(UpdateListener listener, int step) {
        // Step 1 marks the start of an update, 2 that nothing needs updating, and 3 that at least
        // one part will be installed.
        if (listener != null) {
            listener.onStep(step);
        }
    }

    /**
     * what 1 carries the UpdateResult; performCheck sends what 0 first, so a handler gets 0 and
     * then 1 for each check that passes the concurrency guard.
     */
    private static void sendResult(UpdateHandler handler, UpdateResult result) {
        if (handler != null) {
            if (handler != null) {
                Message msg = new Message();
                msg.obj = result;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * step is performUpdate's status. Only 1 (success) adds a final onProgress(100); failures get
     * only onComplete with the 0 that performUpdate passes. The stored progress becomes 100 either
     * way.
     */
    private void reportState(UpdateListener listener, int step, int result) {
        progress = 100;
        if (listener != null) {
            if (step == 1) {
                listener.onProgress(100);
                listener.onComplete(result);
            } else {
                listener.onComplete(result);
            }
        }
    }

    /**
     * HTTP-layer failures take resultCode from the exception's status code rather than the
     * formatted codes that recordException builds for I/O errors.
     */
    private static void applyHttpError(HttpException e, UpdateReport report) {
        report.resultCode = e.getStatusCode();
        report.setError(e.getMessage());
    }

    /**
     * Reports min+1 through max inclusive; (13, 31) sends 14 to 31, eighteen calls, and min >= max
     * sends nothing.
     */
    private void reportProgressRange(UpdateListener listener, int min, int max) {
        for (int i = min; i < max; ++i) {
            setProgress(listener, i + 1);
        }
    }

    /**
     * 更新引擎文件
     *
     * @return 成功或失败
     */
    private boolean updateEngine(UpdateInfo updateInfo, UpdateListener listener) throws IOException, HttpException {
        // Used when UpdateContext.USE_RESOURCE_CACHE is false. It streams the response through
        // downloadToFile and then applies the same checksum, install and delete steps as the cache
        // branch in performUpdate. It returns false only when an update is needed but no URL is
        // known; every other failure is thrown, marked as engine.
        boolean pass;
        String url = updateInfo.engineUrl;

        // Only null counts as a missing URL on this path; the engine band is then filled through
        // 31.
        if (url == null) {
            // 更新进度条
            reportProgressRange(listener, 13, 31);

            if (!updateInfo.engineNeedUpdate) {
                pass = true;
            } else {
                Logger.w("Updater", "engine need update but engineDownloadUrl is empty");
                pass = false;
            }
        } else {
            pass = false;

            // 下载文件
            DownloadRequest request = new DownloadRequest(url);
            HttpClient client = createHttpClient();
            HttpResponse response = client.execute(request);
            try {
                int code = response.getStatusCode();
                // Any status other than exactly 200 fails, including other 2xx codes.
                if (code != 200) {
                    HttpStatusException e = new HttpStatusException(String.valueOf(code));
                    e.markEngine();
                    response.close();
                    throw e;
                }

                InputStream inputStream = response.getBody().getInputStream();
                throwIfCancelled();
                // The download fills 13..27, then the checksum step reports 29 and the install
                // reports 31.
                pass = downloadToFile(listener,
                        inputStream,
                        updateInfo.engineFilePath,
                        13,
                        27,
                        updateInfo.engineSize) != 1;

                if (!pass) {
                    FileUtils.deleteFile(updateInfo.engineFilePath);
                    WriteException e = new WriteException("write engine file failed.");
                    e.markEngine();
                    throw e;
                }
            } finally {
                // Closes the response on every exit from the block; on a non-200 status it was
                // already closed once before the throw.
                if (response != null) {
                    response.close();
                }
            }

            // 校验文件
            throwIfCancelled();
            // Checked after the response is closed, so it hashes the complete file on disk; a
            // mismatch deletes the file before throwing.
            pass = checksumMatches(updateInfo.engineChecksum, updateInfo.engineFilePath);
            setProgress(listener, 29);

            if (!pass) {
                FileUtils.deleteFile(updateInfo.engineFilePath);
                ChecksumException e = new ChecksumException("checksum engine failed.");
                e.markEngine();
                throw e;
            }

            // 重载引擎
            boolean result = context.installEngine(updateInfo.engineFilePath, updateInfo.engineVersion) == 1;
            FileUtils.deleteFile(updateInfo.engineFilePath);
            if (!result) {
                NativeInstallException e = new NativeInstallException("native install engine failed.");
                e.markEngine();
                throw e;
            }

            setProgress(listener, 31);
        }
        return pass;
    }

    /**
     * 更新库文件
     *
     * @return 成功或失败
     */
    private boolean updateSiglib(UpdateInfo updateInfo, UpdateListener listener) throws IOException, HttpException {
        boolean pass;
        String url = updateInfo.libUrl;

        // Here an empty string also counts as no URL; the siglib band is then filled through 99.
        if (TextUtils.isEmpty(url)) {
            // 更新进度条
            reportProgressRange(listener, 32, 99);

            if (!updateInfo.libNeedUpdate) {
                pass = true;
            } else {
                Logger.w("Updater", "siglib need update but libDownloadUrl is empty");
                pass = false;
            }
        } else {
            pass = false;

            // 下载文件
            DownloadRequest request = new DownloadRequest(url);
            HttpClient client = createHttpClient();
            HttpResponse response = client.execute(request);
            try {
                int code = response.getStatusCode();
                if (code != 200) {
                    HttpStatusException e = new HttpStatusException(String.valueOf(code));
                    e.markSiglib();
                    throw e;
                }

                InputStream inputStream = response.getBody().getInputStream();
                throwIfCancelled();
                // The siglib download fills 32..95, then the checksum step reports 97 and the
                // install reports 99.
                pass = downloadToFile(listener,
                        inputStream,
                        updateInfo.libFilePath,
                        32,
                        95,
                        updateInfo.libSize) != 1;

                if (!pass) {
                    FileUtils.deleteFile(updateInfo.libFilePath);
                    WriteException e = new WriteException("write siglib file failed.");
                    e.markSiglib();
                    throw e;
                }
            } finally {
                if (response != null) {
                    response.close();
                }
            }

            // 校验文件
            throwIfCancelled();
            pass = checksumMatches(updateInfo.libChecksum, updateInfo.libFilePath);
            setProgress(listener, 97);

            if (!pass) {
                FileUtils.deleteFile(updateInfo.libFilePath);
                ChecksumException e = new ChecksumException("checksum siglib failed.");
                e.markSiglib();
                throw e;
            }

            // 加载库文件
            boolean result = context.installSiglib(
                    updateInfo.libFilePath,
                    updateInfo.libVersion,
                    updateInfo.libFileType) == 1;
            FileUtils.deleteFile(updateInfo.libFilePath);
            if (!result) {
                NativeInstallException e = new NativeInstallException("native install siglib failed.");
                e.markSiglib();
                throw e;
            }

            setProgress(listener, 99);
        }
        return pass;
    }

    /**
     * 检查引擎和库升级信息
     *
     * @param engineConf 引擎升级配置对象
     * @param libConf    库升级配置对象
     * @return UpdateResult，参数为空时返回null
     */
    private static UpdateResult buildCheckResult(ConfigProperties engineConf,
                                                 ConfigProperties libConf) throws HttpException {
        // Reports only whether each part is out of date, with its size and version. It reads no
        // checksum, URL or file_type, so a check can succeed where buildUpdateInfo would fail on a
        // missing file_type.
        UpdateResult resultInfo = null;
        if (engineConf != null && libConf != null) {
            // 引擎和siglib配置信息校验
            if (engineConf.isEmpty()) {
                ConfigException e = new ConfigException("engine conf is empty.");
                e.markEngine();
                throw e;
            }
            if (libConf.isEmpty()) {
                ConfigException e = new ConfigException("siglib conf is empty.");
                e.markSiglib();
                throw e;
            }

            resultInfo = new UpdateResult();

            // 解析引擎配置文件
            boolean parseEngineException = true;
            // parseEngineException records which config is being read, so a ConfigFormatException
            // is marked engine until the siglib part begins.
            try {
                boolean engineUpToDate = engineConf.isUpToDate();
                if (!engineUpToDate) {
                    resultInfo.engineSize = engineConf.getSize();
                    // Size and version are filled only for a part that needs updating; up-to-date
                    // parts get flag 0 and keep their defaults.
                    resultInfo.engineUpdateFlag = 1; //有更新
                    resultInfo.engineVersion = engineConf.getVersion();
                } else {
                    resultInfo.engineUpdateFlag = 0; // 无更新
                }

                // 库
                parseEngineException = false;
                boolean libUpToDate = libConf.isUpToDate();
                if (!libUpToDate) {
                    resultInfo.libSize = libConf.getSize();
                    resultInfo.libUpdateFlag = 1;
                    resultInfo.libVersion = libConf.getVersion();
                } else {
                    resultInfo.libUpdateFlag = 0;
                }

            } catch (ConfigFormatException e) {
                e.printStackTrace();
                ConfigException ex = new ConfigException(e);
                if (parseEngineException) {
                    ex.markEngine();
                } else {
                    ex.markSiglib();
                }
                throw ex;
            }
        } else {
            // A null config gives a null result rather than an exception; performCheck then posts
            // and returns that null.
            Logger.w("Updater", "engineConf = %s, libConf = %s", engineConf, libConf);
        }
        return resultInfo;
    }

    /**
     * 下载并解析配置文件
     *
     * @param url  引擎或库配置文件url
     * @param type 0 引擎，1 库
     * @return 配置文件
     */
    private static ConfigProperties fetchConf(HttpClient client, String url, int type)
            throws IOException, HttpException {
        ConfigRequest request = new ConfigRequest(url);
        HttpResponse response = client.execute(request);
        try {
            int code = response.getStatusCode();
            if (code != 200) {
                HttpStatusException e = new HttpStatusException(String.valueOf(code));
                // type 0 marks a status failure as engine; any other value marks it siglib.
                if (type == 0) {
                    e.markEngine();
                } else {
                    e.markSiglib();
                }
                response.close();
                throw e;
            }
            // readConf runs inside the try, so the finally closes the response only after the body
            // has been read into properties.
            return readConf(response);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * 读取配置文件
     *
     * @param response 配置文件Response
     * @return 配置文件对象
     */
    private static ConfigProperties readConf(HttpResponse response) throws IOException {
        HttpResponseBody body = response.getBody();
        InputStream content = body.getInputStream();
        String encoding = body.getContentEncoding().getValue();

        // 如果是gzip文件需要解压
        if ("gzip".equals(encoding)) {
            content = new GZIPInputStream(content);
        }

        // 读取配置文件
        ConfigProperties configProperties = new ConfigProperties();
        InputStream input = content;
        InputStreamReader reader = null;
        try {
            String contentType = body.getContentType().getValue();
            String charset = StringUtils.extractCharset(contentType);
            // An unknown charset name makes InputStreamReader throw UnsupportedEncodingException,
            // which is an IOException.
            reader = new InputStreamReader(input, charset);

            // 创建属性对象表
            configProperties.load(reader);
        } finally {
            // Closing the reader and then input closes the gzip wrapper and the raw body it wraps.
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly(input);
        }
        return configProperties;
    }

    /**
     * 请求和创建配置文件对象
     *
     * @param client HttpClient对象
     * @param report UpdateReport对象，用于上报
     * @return 引擎配置文件对象
     */
    private ConfigProperties fetchEngineConf(HttpClient client, UpdateReport report)
            throws IOException, HttpException {
        ConfigProperties configProperties;

        long start = System.currentTimeMillis();
        // stepFlags adds one bit per stage in each report: 1 engine config, 2 siglib config, 4
        // engine install, 8 siglib install.
        report.stepFlags += 1;

        String engineVersion = context.getEngineVersion();
        report.engineVersion = engineVersion;
        ConfigStore store = context.storage.getConfigStore();
        String baseUrl = (String) store.get(context.getEngineHostKey());
        String productId = (String) store.get(context.getProductIdKey());
        String platform = context.getPlatform();
        String url;
        // A URL is built only with a base URL, a platform other than "unknown", an engine version
        // and a product id; otherwise url stays null and a VersionException follows.
        if (!TextUtils.isEmpty(baseUrl) && !"unknown".equals(platform) && !TextUtils.isEmpty("avl_antiy")
                && !TextUtils.isEmpty(engineVersion) && !TextUtils.isEmpty(productId)) {
            StringBuilder builder = new StringBuilder(baseUrl);
            if (!baseUrl.endsWith(File.separator)) {
                builder.append(File.separator);
            }
            // With base B, product P, platform arm and "/" as File.separator, this gives
            // B/avl_antiy/P/engine/arm, and the conf name is appended next.
            builder.append("avl_antiy").append(File.separator).append(productId).append(File.separator)
                    .append("engine").append(File.separator).append(platform);
            // 配置文件名取引擎版本中"Build "之后到")"之前的部分
            String confName = engineVersion.substring(engineVersion.indexOf("Build") + 6, engineVersion.indexOf(')'))
                    + ".conf";
            // The conf name runs from six characters after "Build" up to the first ')'. For
            // example, "v2 (Build 1234)" gives "1234.conf". If no ')' exists, or the first one
            // comes before that start, substring throws StringIndexOutOfBoundsException, which is
            // not an IOException or HttpException.
            if (builder.toString().endsWith(File.separator)) {
                url = builder.append(confName).toString();
            } else {
                url = builder.append(File.separator).append(confName).toString();
            }
        } else {
            url = null;
        }
        // Recorded before the failure check so the report shows what was tried; later stages
        // overwrite report.url.
        report.url = url;
        if (TextUtils.isEmpty(url)) {
            // The message separates a missing engine version from any other missing part of the
            // URL.
            String msg = TextUtils.isEmpty(engineVersion) ?
                    "get engine version failed." :
                    "get engine conf url failed.";
            VersionException e = new VersionException(msg);
            e.markEngine();
            throw e;
        }

        configProperties = fetchConf(client, url, 0);
        // Set only when the fetch succeeds; a failed fetch leaves engineCost unset.
        report.engineCost = System.currentTimeMillis() - start;
        return configProperties;
    }

    /**
     * 请求和创建配置文件
     *
     * @param client 请求对象
     * @param report 上报对象
     * @return 库配置文件对象
     */
    private ConfigProperties fetchSiglibConf(HttpClient client, UpdateReport report)
            throws IOException, HttpException {
        ConfigProperties configProperties;

        long start = System.currentTimeMillis();
        // Bit 2 tells recordException that the run has reached the siglib stage.
        report.stepFlags += 2;

        String libVersion = context.getSiglibVersion();
        report.libVersion = libVersion;
        ConfigStore store = context.storage.getConfigStore();
        String baseUrl = (String) store.get(context.getSiglibHostKey());
        String productId = (String) store.get(context.getProductIdKey());
        String url;
        // Needs a base URL, a siglib version and a product id, with no platform segment. Version
        // 20 gives B/avl_antiy/P/siglib/20.conf.
        if (!TextUtils.isEmpty(baseUrl) && !TextUtils.isEmpty("avl_antiy") && !TextUtils.isEmpty(libVersion)
                && !TextUtils.isEmpty(productId)) {
            StringBuilder builder = new StringBuilder(baseUrl);
            if (!baseUrl.endsWith(File.separator)) {
                builder.append(File.separator);
            }
            builder.append("avl_antiy").append(File.separator).append(productId).append(File.separator)
                    .append("siglib");
            String confName = !TextUtils.isEmpty(libVersion) ?
                    new StringBuilder(libVersion).append(".conf").toString() :
                    "total.conf";
            url = builder.append(File.separator).append(confName).toString();
        } else {
            url = null;
        }
        report.url = url;
        if (TextUtils.isEmpty(url)) {
            String msg = TextUtils.isEmpty(libVersion) ?
                    "get siglib version failed." :
                    "get siglib conf url failed.";
            VersionException e = new VersionException(msg);
            e.markSiglib();
            throw e;
        }

        configProperties = fetchConf(client, url, 1);
        report.libCost = System.currentTimeMillis() - start;
        return configProperties;
    }

    /**
     * 组织升级信息对象
     *
     * @param engineConf 引擎配置文件对象
     * @param libConf    库配置文件对象
     * @return 升级信息
     */
    private UpdateInfo buildUpdateInfo(UpdateListener listener,
                                       ConfigProperties engineConf,
                                       ConfigProperties libConf) throws HttpException {
        // Builds the plan both update paths use. Unlike buildCheckResult it also reads checksum,
        // URL and target file path, and for the siglib the file_type. It reports progress 10 once
        // the engine part is parsed.
        UpdateInfo info = null;

        // 检查配置文件
        if (engineConf != null && libConf != null) {
            if (engineConf.isEmpty()) {
                ConfigException e = new ConfigException("engine conf is empty.");
                e.markEngine();
                throw e;
            }
            if (libConf.isEmpty()) {
                ConfigException e = new ConfigException("siglib conf is empty.");
                e.markSiglib();
                throw e;
            }

            info = new UpdateInfo();
            info.engineNeedUpdate = false;
            info.libNeedUpdate = false;

            boolean parseEngineException = true;
            try {
                // 引擎
                if (!engineConf.isUpToDate()) {
                    info.engineChecksum = engineConf.getChecksum();
                    info.engineUrl = engineConf.getDownloadUrl();
                    info.engineSize = engineConf.getSize();
                    info.engineNeedUpdate = true;
                    // The name is updateDir, a separator, the current time in milliseconds, and
                    // the suffix StringUtils.buildSuffix derives from the URL with "libavlm.so" as
                    // its second argument.
                    StringBuffer sb = new StringBuffer(updateDir)
                            .append(File.separator)
                            .append(System.currentTimeMillis())
                            .append(StringUtils.buildSuffix(info.engineUrl, "libavlm.so"));
                    info.engineFilePath = sb.toString();
                    info.engineVersion = engineConf.getVersion();
                } else {
                    info.engineNeedUpdate = false;
                    // When up to date, the version comes from the running engine, so
                    // report.installedEngineVersion still gets a value after a stage with nothing
                    // to install.
                    info.engineVersion = context.getEngineVersion();
                }
                setProgress(listener, 10);


                // siglib
                parseEngineException = false;
                // From here a format error is blamed on the siglib.
                if (!libConf.isUpToDate()) {
                    info.libChecksum = libConf.getChecksum();
                    info.libUrl = libConf.getDownloadUrl();
                    info.libSize = libConf.getSize();
                    info.libNeedUpdate = true;
                    StringBuffer sb = new StringBuffer(updateDir)
                            .append(File.separator).append(System.currentTimeMillis())
                            .append(StringUtils.buildSuffix(info.libUrl, "siglib.zip"));
                    info.libFilePath = sb.toString();
                    info.libVersion = libConf.getVersion();

                    // file_type is required only when the siglib needs updating; a missing or
                    // empty value becomes a siglib ConfigException through the catch below, and
                    // the trimmed value is later passed to installSiglib.
                    String fileType = libConf.getProperty("file_type");
                    if (TextUtils.isEmpty(fileType)) {
                        throw new ConfigFormatException("file_type can't be found");
                    }
                    info.libFileType = fileType.trim();
                } else {
                    info.libNeedUpdate = false;
                    info.libVersion = context.getSiglibVersion();
                }
            } catch (ConfigFormatException e) {
                e.printStackTrace();
                ConfigException ex = new ConfigException(e);
                if (parseEngineException) {
                    ex.markEngine();
                } else {
                    ex.markSiglib();
                }
                Logger.e("parse conf fail", ex.getMessage());
                throw ex;
            }
        } else {
            // A null config gives a null info, which performUpdate treats as failure and answers
            // with -1.
            Logger.w("Updater", "invalid params, engineConf = %s, libConf = %s", engineConf, libConf);
        }
        return info;
    }

    /**
     * 检测升级
     *
     * @param handler 异步升级接口调用handler
     * @return 升级信息
     */
    private UpdateResult performCheck(final UpdateHandler handler) {
        // 通知开始升级信息检测
        Message message;
        // what 0 announces the start; sendResult posts what 1 from the finally below.
        if (handler != null) {
            if (handler != null) {
                message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        }

        // Starts as an empty UpdateResult, so after a caught failure the handler and the caller
        // still get an object; only buildCheckResult's null return replaces it with null.
        UpdateResult result = new UpdateResult();
        UpdateReport report = new UpdateReport();
        report.startTime = System.currentTimeMillis();

        // 上报网络类型
        int networkType = context.getNetworkType();
        // The network type is only recorded; a check does not stop when the network changes.
        report.networkType = networkType;

        // 准备http请求
        HttpClient client = createHttpClient();
        // One client serves both config requests; cancel is polled before the device id and before
        // each config fetch, so a later cancel lets the check finish.
        try {
            // 取消标志位检测
            throwIfCancelled();

            // 获取设备id
            StorageConfig storage = context.storage;
            DeviceInfo info = storage.getDeviceInfo();
            String deviceId = info.getId();
            report.deviceId = deviceId;

            // 取消标志位检测
            throwIfCancelled();

            // 获取和解析引擎配置信息
            ConfigProperties engineConf = fetchEngineConf(client, report);

            // 取消标志位检测
            throwIfCancelled();

            // 获取和解析库（siglib）文件配置信息
            ConfigProperties libConf = fetchSiglibConf(client, report);

            // 检测结果信息组织
            result = buildCheckResult(engineConf, libConf);

            // "00000" marks success; failures set resultCode in recordException or applyHttpError
            // instead.
            report.resultCode = "00000";
        } catch (MalformedURLException e) {
            // MalformedURLException is an IOException, and it gets the same handling;
            // recordException still gives it its own error code.
            e.printStackTrace();
            recordException(e, report);
        } catch (IOException e) {
            e.printStackTrace();
            recordException(e, report);
        } catch (HttpException e) {
            e.printStackTrace();
            applyHttpError(e, report);
        } finally {
            // 通知检测结果信息
            sendResult(handler, result);

            // 上报检测结果
            context.report(report);
        }
        return result;
    }

    @SuppressWarnings({"ConstantConditions"})
    private int performUpdate(final UpdateListener listener) {
        // ret holds the planned byte total and is returned only if status reaches 1.
        int ret = -1; // 结果值（更新的字节数）
        int status = -1; // 状态值，1表示成功
        HttpClient client;

        // Step 1 and progress 1 are sent before the try, so a listener gets them even when the run
        // later fails inside it.
        reportStep(listener, 1);
        progress = 0;
        setProgress(listener, 1);

        UpdateReport report = new UpdateReport();
        report.startTime = System.currentTimeMillis();

        // 获取设备id
        StorageConfig storage = context.storage;
        DeviceInfo info = storage.getDeviceInfo();
        String deviceId = info.getId();
        report.deviceId = deviceId;
        // Each return inside this try still runs the finally, so an early exit also yields
        // onComplete(0) and a report.
        try {
            // 校验网络类型（没有变化）
            int networkType = context.getNetworkType();
            report.networkType = networkType;

            // 取消标志位检测
            throwIfCancelled();

            // Compares against the type read just above, so this first test fails only if the
            // network dropped to 0 between the two reads.
            if (!isNetworkAllowed(networkType)) {
                Logger.w("Updater", "can't update, networkType = %s", networkType);
                notifyFailure(listener);
                return -1;
            }
            // 准备http请求
            client = createHttpClient();

            // 获取引擎升级配置信息
            ConfigProperties engineConf = fetchEngineConf(client, report);
            setProgress(listener, 4);

            // 取消标志位检测
            throwIfCancelled();

            // 校验网络
            if (!isNetworkAllowed(networkType)) {
                Logger.w("Updater", "can't continue update, networkType = %s", networkType);
                notifyFailure(listener);
                return -1;
            }

            // 获取库升级配置信息
            ConfigProperties libConf = fetchSiglibConf(client, report);
            setProgress(listener, 8);

            // 组织升级信息对象
            UpdateInfo updateInfo = buildUpdateInfo(listener, engineConf, libConf);
            if (updateInfo == null) {
                Logger.w("Updater", "updateInfo == null");
                notifyFailure(listener);
                return -1;
            }
            new UpdateResult(updateInfo);
            // 2 when neither part needs updating, otherwise 3.
            reportStep(listener, !updateInfo.libNeedUpdate && !updateInfo.engineNeedUpdate ? 2 : 3);
            setProgress(listener, 12);

            // Sum of the sizes from the configs; for example 300,000 for the engine and 2,000,000
            // for the siglib return 2,300,000. Up-to-date parts add whatever their size field
            // already holds, and a total above Integer.MAX_VALUE wraps on the int cast.
            ret = (int) (updateInfo.engineSize + updateInfo.libSize);

            // 取消标志位检测
            throwIfCancelled();

            // 校验网络
            if (!isNetworkAllowed(networkType)) {
                Logger.w("Updater", "can't continue update, networkType = %s", networkType);
                notifyFailure(listener);
                return -1;
            }

            // 更新引擎
            long start = System.currentTimeMillis();
            report.stepFlags += 4;
            boolean succ;
            report.url = updateInfo.engineUrl;
            // USE_RESOURCE_CACHE chooses between a ResourceCache download and updateEngine's
            // direct stream; both end with the same checksum, install, delete and 29/31 progress
            // steps.
            if (UpdateContext.USE_RESOURCE_CACHE) {
                String url = updateInfo.engineUrl;
                if (updateInfo.engineNeedUpdate) {
                    // An update with no URL fails through succ false, which leads to notifyFailure
                    // and -1 below rather than to an exception.
                    if (TextUtils.isEmpty(url)) {
                        succ = false;
                    } else {
                        // 取消标志位检测
                        throwIfCancelled();

                        // 下载文件，进度通过listener回调
                        File dst = new File(updateInfo.engineFilePath);
                        // cancelFlag goes to the cache download together with a listener built
                        // from this manager and the caller's listener.
                        succ = getCache().download(url, dst, new UpdateEngineListener(UpdateManager.this, listener), cancelFlag);
                        // A false result that comes with a set cancelFlag is not turned into a
                        // WriteException; the throwIfCancelled below then ends the run with
                        // CancelledException.
                        if (cancelFlag.get() || succ) {
                            // do nothing
                        } else {
                            // 删除下载的文件
                            FileUtils.deleteFile(updateInfo.engineFilePath);

                            WriteException e = new WriteException("write engine file failed.");
                            e.markEngine();
                            throw e;
                        }

                        // 取消标志位检测
                        throwIfCancelled();

                        // 校验引擎文件
                        succ = checksumMatches(updateInfo.engineChecksum, updateInfo.engineFilePath);
                        setProgress(listener, 29);

                        if (!succ) {
                            // 删除下载的文件
                            FileUtils.deleteFile(updateInfo.engineFilePath);

                            ChecksumException e = new ChecksumException("checksum engine failed.");
                            e.markEngine();
                            throw e;
                        }

                        // 重新加载引擎
                        succ = context.installEngine(updateInfo.engineFilePath, updateInfo.engineVersion) == 1;

                        // 删除下载的文件
                        FileUtils.deleteFile(updateInfo.engineFilePath);

                        // The file was deleted just above whatever installEngine returned; only
                        // exactly 1 counts as success.
                        if (!succ) {
                            NativeInstallException e = new NativeInstallException("native install engine failed.");
                            e.markEngine();
                            throw e;
                        }

                        // 通知进度
                        setProgress(listener, 31);
                        succ = true;
                    }
                } else {
                    // Nothing to install, so the band is filled 14..31 to keep progress
                    // continuous.
                    reportProgressRange(listener, 13, 31);
                    succ = true;
                }
            } else {
                succ = updateEngine(updateInfo, listener);
            }
            // installCost is overwritten by the siglib stage when both stages succeed, so the
            // report keeps the later stage's time.
            if (succ) {
                report.installedEngineVersion = updateInfo.engineVersion;
                report.installCost = System.currentTimeMillis() - start;
            }

            if (!succ) {
                Logger.w("Updater", "updateEngine fail");
                notifyFailure(listener);
                return -1;
            }

            // 取消标志位检测
            throwIfCancelled();

            // 校验网络
            if (!isNetworkAllowed(networkType)) {
                Logger.w("Updater", "can't continue update, networkType = %s", networkType);
                notifyFailure(listener);
                return -1;
            }

            // 更新库
            start = System.currentTimeMillis();
            // Bit 8 marks the siglib install stage.
            report.stepFlags += 8;
            report.url = updateInfo.libUrl;
            if (UpdateContext.USE_RESOURCE_CACHE) {
                String url = updateInfo.libUrl;
                if (updateInfo.libNeedUpdate) {
                    if (TextUtils.isEmpty(url)) {
                        succ = false;
                    } else {
                        // 取消标志位检测
                        throwIfCancelled();

                        // 下载文件，进度通过listener回调
                        File dst = new File(updateInfo.libFilePath);
                        // Same handling as the engine download, with UpdateLibListener passed to
                        // the cache.
                        succ = getCache().download(url, dst, new UpdateLibListener(UpdateManager.this, listener), cancelFlag);
                        if (cancelFlag.get() || succ) {
                            // do nothing
                        } else {
                            // 删除下载的文件
                            FileUtils.deleteFile(updateInfo.libFilePath);

                            WriteException e = new WriteException("write siglib file failed.");
                            e.markSiglib();
                            throw e;
                        }

                        // 取消标志位检测
                        throwIfCancelled();

                        // 校验库文件
                        succ = checksumMatches(updateInfo.libChecksum, updateInfo.libFilePath);
                        setProgress(listener, 97);

                        if (!succ) {
                            // 删除下载的文件
                            FileUtils.deleteFile(updateInfo.libFilePath);

                            ChecksumException e = new ChecksumException("checksum siglib failed.");
                            e.markSiglib();
                            throw e;
                        }

                        // 加载library
                        succ = context.installSiglib(
                                updateInfo.libFilePath,
                                updateInfo.libVersion,
                                updateInfo.libFileType) == 1;

                        // 删除下载的文件
                        FileUtils.deleteFile(updateInfo.libFilePath);

                        // The siglib file is already deleted; only a return value of exactly 1
                        // counts as success.
                        if (!succ) {
                            NativeInstallException e = new NativeInstallException("native install siglib failed.");
                            e.markSiglib();
                            throw e;
                        }

                        // 通知进度
                        setProgress(listener, 99);
                        succ = true;
                    }
                } else {
                    // Nothing to install, so 33..99 are reported to close the siglib band.
                    reportProgressRange(listener, 32, 99);
                    succ = true;
                }
            } else {
                succ = updateSiglib(updateInfo, listener);
            }
            if (succ) {
                report.installedLibVersion = updateInfo.libVersion;
                report.installCost = System.currentTimeMillis() - start;
            }

            if (!succ) {
                Logger.w("Updater", "updateLib fail");
                notifyFailure(listener);
                return -1;
            }

            // Reached only after both stages pass; status 1 makes reportState send 100 and the
            // byte total.
            status = 1;
            report.resultCode = "00000";
        } catch (IOException e) {
            e.printStackTrace();
            // I/O failures get a formatted resultCode from recordException and HTTP-layer ones a
            // status-based code; either way status stays -1 and the method returns -1.
            recordException(e, report);
            reportError(listener, e);
        } catch (HttpException e) {
            e.printStackTrace();
            applyHttpError(e, report);
            reportError(listener, e);
        } finally {
            // 失败时回调结果为0
            reportState(listener, status, status == 1 ? ret : 0);

            // 上报结果列表
            context.report(report);
        }
        // 出错则返回-1，成功则返回字节数
        if (status != 1) {
            Logger.w("Updater", "update fail");
            return -1;
        }

        return ret;
    }

    /**
     * Each branch calls notifyFailure, so the exception type does not change what the listener
     * receives; the final onComplete(0) comes from performUpdate's finally.
     */
    private void reportError(UpdateListener listener, Exception e) {
        if (e instanceof CancelledException) {
            notifyFailure(listener);
        } else if (e instanceof ChecksumException) {
            notifyFailure(listener);
        } else if (e instanceof WriteException) {
            notifyFailure(listener);
        } else if (e instanceof VersionException) {
            notifyFailure(listener);
        } else if (e instanceof NativeInstallException) {
            notifyFailure(listener);
        } else if (e instanceof ConfigException) {
            notifyFailure(listener);
        } else if (e instanceof HttpStatusException) {
            notifyFailure(listener);
        } else if (!(e instanceof SocketTimeoutException) && !(e instanceof RetryableException)) {
            notifyFailure(listener);
        } else {
            notifyFailure(listener);
        }
    }

    /**
     * 根据网络状态，判断是否允许更新升级
     *
     * @param beginNetwork 升级开始时网络状态
     * @return 是否允许更新（网络类型未变 或 当前有网络）
     */
    private boolean isNetworkAllowed(int beginNetwork) {
        boolean success;
        int current = context.getNetworkType();
        // Refuses only when the network is now type 0 and began as something else. For example,
        // began 1 and now 0 gives false, while began 0 and now 0, or began 1 and now 2, give true.
        if (current == beginNetwork || current != 0) {
            success = true;
        } else {
            success = false;
        }
        return success;
    }

    /**
     * 校验下载的文件
     *
     * @param checksum 校验码
     * @param path     下载文件路径
     * @return 校验成功ture，否则false
     */
    private static boolean checksumMatches(String checksum, String path) {
        // An empty expected checksum, or a file for which FileHasher returns an empty or null
        // result, fails the check; the comparison is exact and case-sensitive.
        String result = FileHasher.computeChecksum(path);
        return !TextUtils.isEmpty(checksum)
                && !TextUtils.isEmpty(result)
                && checksum.equals(result);
    }

    /**
     * 更新失败通知
     *
     * @param listener 回调listener对象
     */
    private void notifyFailure(UpdateListener listener) {
        if (listener != null) {
            // 失败回调未启用，仅读取当前进度
            int current = progress;
        }
    }

    private static void recordException(Exception e, UpdateReport report) {
        // Operation "2" once the siglib config fetch has begun (bit 2), which also covers I/O
        // errors in both install stages, and "1" before that. MalformedURLException maps to 0202
        // and other I/O errors to 0201. An I/O error while downloading the engine after both
        // configs were fetched gives "2" with 0201.
        boolean siglibStage = (report.stepFlags & 2) != 0;
        String operation = siglibStage ? "2" : "1";
        String errorCode = e instanceof MalformedURLException ? "0202" : "0201";
        report.resultCode = ErrorCodes.format(operation, errorCode);
        String json = report.toJson();
        ErrorReport error = new ErrorReport();
        error.time = System.currentTimeMillis();
        error.setException(e);
        error.info = json;
    }

    /**
     * Test-and-clear under cancelLock, so a cancel() racing with a poll is either seen now or left
     * for the next poll, never lost.
     */
    private boolean consumeCancelRequest() {
        boolean result = false;
        synchronized (cancelLock) {
            if (cancelled) {
                cancelled = false;
                result = true;
            }
        }
        return result;
    }
}
