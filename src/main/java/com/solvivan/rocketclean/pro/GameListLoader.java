/*
 * Fetches the game list from the SDK's base URL through a caching, conditional downloader and
 * hands the parsed list to one callback. load stores the callback, logs a request event, and gives
 * GameFileDownloader a factory that builds a POST body of shared and device parameters. On
 * completion, H5GameSdk reads the list back from local storage and the result is posted to the
 * callback. The callback field is cleared before posting, so each load reports at most once.
 */
package com.solvivan.rocketclean.pro;

import android.os.Build;
import android.os.Handler;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public final class GameListLoader {
	private final DebugLogger requestManager
			= new DebugLogger(GameStorage.getInstance().context, getClass().getSimpleName());
	ResultCallback<GameListResult> callback;
	/**
	 * 24 hours in milliseconds (86,400,000), passed to the downloader as its maximum cache age.
	 */
	private long cacheMillis = 1000 * 60 * 60 * 24L;

	/**
	 * Builds a result from the SDK's in-memory list without any network call.
	 */
	public static GameListResult getCachedResult() {
		ItemList games = H5GameSdk.getInstance().gameList;
		return new GameListResult(games.toArray(), games.isEmpty());
	}
	static String getGameListUrl() {
		String baseUrl = H5GameSdk.getInstance().baseUrl;
		String url = baseUrl + "get_game_list";
		return url;
	}
	public final void load(ResultCallback<GameListResult> callback) {
		this.callback = callback;

		final HashMap<String, Object> event = new HashMap<>();
		event.put("mode", "first");
		// The same event name is logged again on completion with the HTTP status as its value, so
		// 0 marks the request start.
		AnalyticsManager.getInstance().logEvent(null, null, "h5_game_info_request", Double.valueOf(0.0), event);

		final String url = getGameListUrl();

		final Object nextToken = null;
		final int size = 24;

		GameFileDownloader request = new GameFileDownloader(url);
		request.maxCacheAgeMillis = this.cacheMillis;
		request.useLastModified = true;
		request.download(new GameFileDownloader.RequestFactory() {
			@Override
			public final HttpRequest create() {

				// Copies the shared parameters so the per-request fields added below do not change
				// H5GameSdk's own map.
				Map<String, Object> filteredCommonParams = new LinkedHashMap<>(H5GameSdk.getInstance().commonParams);

				filteredCommonParams.put("country", Locale.getDefault().getCountry());
				filteredCommonParams.put("language", Locale.getDefault().getLanguage());
				filteredCommonParams.put("time_zone", TimeZone.getDefault().getID());
				filteredCommonParams.put("device_brand", Build.BRAND);
				filteredCommonParams.put("device_model", Build.MODEL);
				filteredCommonParams.put("orientation", "portrait");
				filteredCommonParams.put("platform", "Android");

				// cid is sent only once the SDK reports ready.
				if (H5GameSdk.isReady()) {
					filteredCommonParams.put("cid", H5GameSdk.customerUserId);
				}

				filteredCommonParams.put("local_timestamp", System.currentTimeMillis());
				if (nextToken != null) {
					filteredCommonParams.put("next_token", nextToken);
				}
				filteredCommonParams.put("size", size);

				return new JsonHttpConnection(url, HttpRequest.Method.POST, new JSONObject(filteredCommonParams));
			}
		}, new CompletionCallback() {
			@Override
			public final void onComplete(Object result, Object error) {
				GameFileDownloader request = (GameFileDownloader) result;
				ServiceException err = (ServiceException) error;
				if (err != null) {
					final ResultCallback<GameListResult> resultCallback = GameListLoader.this.callback;
					GameListLoader.this.callback = null;
					if (resultCallback != null) {
						final ServiceException finalErr = err;
						// new Handler() binds to the looper of the thread running onComplete, so
						// the callback runs on that thread after this method returns.
						new Handler().post(new Runnable() {
							public final void run() {
								resultCallback.onError(finalErr);
							}
						});
					}
				} else {
					// A null downloader logs status 0.
					double statusCode = (request == null ? 0.0 : request.responseCode);
					AnalyticsManager.getInstance().logEvent(null, null, "h5_game_info_request", Double.valueOf(statusCode), event);

					final String gamePath = GameStorage.getInstance().getGamePath(getGameListUrl());
					// The list is parsed from the downloaded file on disk, not from the response
					// object, and a null result is reported as onError(null).
					final GameListResult gameListResult = H5GameSdk.getInstance().loadGameList(gamePath);
					final ResultCallback<GameListResult> resultCallback = GameListLoader.this.callback;
					GameListLoader.this.callback = null;
					if (resultCallback != null) {
						new Handler().post(new Runnable() {
							public final void run() {
								if (gameListResult == null) {
									resultCallback.onError(null);
								} else {
									resultCallback.onSuccess(gameListResult);
								}
							}
						});
					}
				}
			}
		});
	}
}
