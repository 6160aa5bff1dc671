/*
 * Downloads a game's zipped files and unpacks them into its local-play folder, then reports the
 * outcome to a ResultCallback. download() checks the channel, derives the archive URL and refuses
 * a duplicate transfer before GameFileDownloader fetches the zip. On a 304 answer the existing
 * folder is kept. Otherwise the zip is extracted into a ".tmp" sibling, the old folder is replaced
 * and the zip is deleted. Every outcome is posted through one MainThreadCallback, which turns a
 * null game into onError.
 */
package com.solvivan.rocketclean.pro;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipException;

public final class GameDownloader {
    /**
     * The game whose archive is fetched; its id names the local folder and the log tag.
     */
    final GameInfo game;
    /**
     * Not final, so it can be swapped or nulled after construction; it is read only when a result
     * is delivered, and a null value drops that result.
     */
    ResultCallback<GameInfo> callback;

    public void download() {
        // All outcomes below pass through this wrapper: a null game goes to onError, anything else
        // to onSuccess. The wrapper builds its Handler here, so download() must run on a thread
        // with a Looper, and results arrive on that thread.
        MainThreadCallback<GameInfo> mainCallback = new MainThreadCallback<>(new CompletionCallback<GameInfo, ServiceException>() {
            @Override
            public void onComplete(GameInfo game, ServiceException error) {
                ResultCallback<GameInfo> cb = GameDownloader.this.callback;
                if (cb != null) {
                    if (game == null) {
                        cb.onError(error);
                    } else {
                        cb.onSuccess(game);
                    }
                }
            }
        });
        // Tag is the class name plus the game id, e.g. "GameDownloader#42" for id 42.
        final DebugLogger logger = new DebugLogger(GameStorage.getInstance().context, getClass().getSimpleName() + "#" + game.getId());
        // Games outside the visible channel are refused at once with item_unavailable, before any
        // path is worked out.
        if (!game.isVisibleChannel()) {
            logger.log("break: original game only");
            mainCallback.dispatch(null, new ServiceException("item_unavailable", null));
        } else {
            GameStorage storage = GameStorage.getInstance();
            // The archive URL is the game URL cut at its last slash plus ".zip"; a URL without a
            // usable slash gives null and the invalid_format error.
            final String url = GameStorage.resolveSiblingPath(game, ".zip");
            if (url == null) {
                logger.log("break: game URL invalid", game.getUrl());
                mainCallback.dispatch(null, new ServiceException("invalid_format", "game url invalid: " + game.getUrl()));
            } else if (GameFileDownloader.isDownloading(url)) {
                logger.log("break: game is downloading");
                mainCallback.dispatch(null, new ServiceException("duplicate_operation", "game is downloading"));
            } else {
                reportProgress(0.);
                // Target folder, e.g. <cacheDir>/h5_game/local_play/42 for id 42; the null index
                // leaves off any file name.
                final String localPlayPath = storage.getLocalPlayPath(game.getId(), null);
                logger.log("start downloading", url, "to", localPlayPath);
                GameFileDownloader downloader = new GameFileDownloader(url);
                // Last-modified handling is switched on only when a local index file already
                // exists, which is the case the 304 branch below relies on; resume is always on.
                downloader.useLastModified = game.isIndexFileExists();
                downloader.resumeEnabled = true;
                downloader.download(null, new CompletionCallback<GameFileDownloader, ServiceException>() {
                    @Override
                    public void onComplete(GameFileDownloader downloader, ServiceException error) {
                        // Forwarded as is, so onError may receive a null error when only the
                        // downloader is missing.
                        if (error != null || downloader == null) {
                            logger.log("download failed", error);
                            mainCallback.dispatch(null, error);
                        } else {
                            // The HTTP response code itself, e.g. 200 or 304, is what gets logged
                            // through reportProgress here.
                            reportProgress((double) downloader.responseCode);
                            // 304: the local copy is still current
                            if (downloader.responseCode == 304) {
                                logger.log("game was updated");
                                mainCallback.dispatch(game, null);
                            } else {
                                logger.log("downloaded to", downloader.filePath);
                                File zipFile = new File(downloader.filePath);
                                // A reported path with no file on disk counts as item_unavailable.
                                if (!zipFile.exists()) {
                                    mainCallback.dispatch(null, new ServiceException("item_unavailable", null));
                                } else {
                                    // Extract into a temporary folder first, then swap it in
                                    String tempPath = localPlayPath + ".tmp";
                                    File tempDir = new File(tempPath);
                                    // A leftover temp folder from an earlier run is removed so the
                                    // unzip starts empty.
                                    if (tempDir.exists()) {
                                        FileUtils2.deleteRecursively(tempDir);
                                    }
                                    try {
                                        ArrayList<File> files = FileUtils2.unzip(downloader.filePath, tempPath);
                                        logger.log("extra", files.size(), "files");
                                        File dir = new File(localPlayPath);
                                        // The old folder is deleted only after extraction
                                        // succeeded, so a failed unzip leaves the previous copy in
                                        // place.
                                        if (dir.exists()) {
                                            FileUtils2.deleteRecursively(dir);
                                        }
                                        // Rename moves the fresh tree into place; the archive is
                                        // deleted once its contents live in the folder.
                                        tempDir.renameTo(dir);
                                        zipFile.delete();
                                        mainCallback.dispatch(game, null);
                                    } catch (IOException | ArrayIndexOutOfBoundsException e) {
                                        // A broken archive is removed so that it gets downloaded again
                                        if (e instanceof ZipException || e instanceof ArrayIndexOutOfBoundsException) {
                                            zipFile.delete();
                                        }
                                        // The partial temp folder is always removed; IO errors
                                        // other than ZipException keep the zip on disk.
                                        FileUtils2.deleteRecursively(tempDir);
                                        logger.log("error in extra zip", e.getMessage());
                                        mainCallback.dispatch(null, new ServiceException("io_error", e.getMessage()));
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * callback may be null; download() still runs but its results are dropped.
     */
    public GameDownloader(GameInfo game, ResultCallback<GameInfo> callback) {
        this.game = game;
        this.callback = callback;
    }

    /**
     * Logs the value as an h5_game_local_play_download analytics event under the game id; called
     * with 0 at start and with the response code after the transfer.
     */
    final void reportProgress(Double percent) {
        AnalyticsManager.getInstance().logEvent(game.getId(), null, "h5_game_local_play_download", percent, null);
    }
}
