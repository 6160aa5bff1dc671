/*
 * Loads an ads configuration from a file in app storage, falling back to a bundled raw resource,
 * then keeps it current by polling a remote service through a main-looper Handler. The constructor
 * seeds the file, fills configMap and posts the first refresh. Each refresh message calls
 * fetchRemoteConfig, which checks the sync interval and sends a conditional GET; on new content it
 * decodes the text, replaces the file and swaps configMap. Sync time, test bucket, validators and
 * the seeded SDK version live in a preferences file derived from fileName, and every fetch outcome
 * ends by scheduling the next refresh.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfigManager {
	public Context context;
	public String fileName;
	public int rawResourceId;
	private String packageName;
	private int capacityId;
	private int goldeneyeId;
	private String osVersion;
	private String appVersion;
	private String sdkVersion;
	private String configUrl;
	private final String appKey;
	private final String appSecret;
	public String region;
	/**
	 * Bucket from 0 to 95 in steps of 5, saved so a device keeps the same value across starts, and
	 * sent with each fetch.
	 */
	public int testPercentage;
	private JSONObject placements;
	//region remote configs
	public Map<String, ?> configMap;
	public interface ConfigChangeListener {
		void onConfigChanged();
	}
	/**
	 * A single listener slot; assigning it replaces any previous listener.
	 */
	public ConfigChangeListener changeListener;
	//endregion remote configs
	public RemoteConfigManager(Context context, int rawResourceId, String fileName, String configUrl, String appKey, String appSecret, int goldeneyeId, int capacityId, String sdkVersion,
	                           String placements) {
		// -1 marks the ids as unset, and fetchRemoteConfig refuses to request while either id is
		// negative.
		this.capacityId = -1;
		this.goldeneyeId = -1;
		testPercentage = 0;
		this.configUrl = "https://ge-service.example/goldeneye/adsconfig/v1/get";
		// Periodic refresh of the remote config
		refreshHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public final void handleMessage(Message msg) {
				switch (msg.what) {
					// Each refresh message runs a non-forced fetch, so the interval check inside
					// fetchRemoteConfig still decides whether a request goes out.
					case refreshMessage:
						LogUtil.info("GEConfig", "timer handler refresh config!");
						RemoteConfigManager.this.fetchRemoteConfig(false);
						break;
					default:
						super.handleMessage(msg);
						break;
				}
			}
		};
		this.context = context;
		this.fileName = fileName;
		packageName = context.getPackageName();
		this.rawResourceId = rawResourceId;
		appVersion = AppInfoUtils.getVersionName(AppContext.getContext());
		osVersion = Build.VERSION.RELEASE;
		this.goldeneyeId = goldeneyeId;
		this.capacityId = capacityId;
		this.sdkVersion = sdkVersion;
		//region placements
		try {
			// If the JSON is invalid, debug mode fails fast; otherwise placements stays null and
			// mergePlacements later does nothing.
			this.placements = new JSONObject(placements);
		} catch (Exception e) {
			if (LogUtil.isDebugMode()) {
				throw new RuntimeException(e.getMessage());
			} else {
				LogUtil.debug("GEConfig", "Config placements is error ");
			}
		}
		//endregion placements
		this.configUrl = configUrl;
		this.appKey = appKey;
		this.appSecret = appSecret;
		SharedPreferences preferences = context.getSharedPreferences(fileName + "_preferences", Context.MODE_PRIVATE);
		// -1 means no bucket has been stored yet.
		testPercentage = preferences.getInt("goldeneye.test_percentage", -1);
		if (testPercentage < 0) {
			// Math.random() * 20 truncates to 0..19, and times 5 gives 0..95; for example 0.37 →
			// 7.4 → 7 → 35.
			int intValue = (int) (Math.random() * 20.0);
			setTestPercentage(intValue * 5);
		}
		LogUtil.debug("GEConfig", "testPercentage  " + testPercentage);
		String lastSdkVersion = ConfigStore.getStringPref(context, fileName, "goldeneye.last_sdk_version", "");
		LogUtil.debug("GEConfig", "lastSdkVersion  " + lastSdkVersion + "  sdkVersion  " + sdkVersion);
		// A changed SDK version clears the sync time and the stored validators. The next fetch is
		// then not held back by the interval and sends no If-Modified-Since or If-None-Match
		// header.
		if (!TextUtils.equals(lastSdkVersion, sdkVersion)) {
			ConfigStore.removePref(this.context, this.fileName, "goldeneye.config_last_sync_time");
			ConfigStore.removePref(this.context, this.fileName, "goldeneye.remote_file_last_modify_info");
			ConfigStore.putStringPref(context, fileName, "goldeneye.last_sdk_version", sdkVersion);
		}
		// With nothing stored, the fields stay null, so the sdkVersion comparison below sees a
		// change and reseeds the file.
		lastModifyInfo = RemoteFileInfo.readFromPrefs(context, fileName);
		String desFileAbsolutePath;
		// True when no config file exists yet in the app's files directory.
		boolean destFileMissing = !new File(this.context.getFilesDir(), this.fileName).exists();
		LogUtil.debug("GEConfig", "SD卡 " + this.fileName + " is exist ？  " + destFileMissing);
		boolean destFileChanged = !this.sdkVersion.equals(lastModifyInfo.sdkVersion);
		LogUtil.debug("GEConfig", "SdkVersion is changed ？ " + destFileChanged);
		// The bundled raw resource is copied over the stored file when the file is missing or the
		// SDK changed. The version is recorded only when the copy succeeds, so a failed copy is
		// retried on the next start.
		if (destFileMissing || destFileChanged) {
			File destFile = new File(this.context.getFilesDir().getPath(), this.fileName);
			desFileAbsolutePath = destFile.getAbsolutePath();
			InputStream sourceStream = this.context.getResources().openRawResource(this.rawResourceId);
			boolean result = FileUtils.copyToFile(sourceStream, desFileAbsolutePath);
			LogUtil.debug("GEConfig", "copy res/raw/" + this.fileName + " to SD卡 － result : " + result);
			if (result) {
				lastModifyInfo.sdkVersion = this.sdkVersion;
				lastModifyInfo.saveToPrefs(this.context, this.fileName);
			}
		}

		//region Ads config
		String thisAdConfig = null;
		Map<String, Object> decodeAdConfig = null;
		// decodeAdConfig stays null when the file cannot be read or toMap returns null, and either
		// case triggers the raw-resource fallback below.
		byte[] bytes = FileUtils.readFile(context, fileName);
		if (bytes != null) {
			thisAdConfig = new String(bytes);
			decodeAdConfig = JsonUtils.toMap(thisAdConfig);
		}
		logLongString("read SD ad config - result : ", thisAdConfig == null ? "null" : thisAdConfig);

		//try read from raw folder
		if (decodeAdConfig == null) {
			LogUtil.debug("GEConfig", "warning!! read file from data folder failed! read from raw folder");
			thisAdConfig = null;
			decodeAdConfig = null;
			bytes = FileUtils.readRawResource(context, rawResourceId);
			if (bytes != null) {
				thisAdConfig = new String(bytes);
				decodeAdConfig = JsonUtils.toMap(thisAdConfig);
			}
			logLongString("read res/raw/" + fileName + " - result : ", thisAdConfig == null ? "null" : thisAdConfig);
		}

		// When both reads fail, an empty map keeps configMap non-null for readers.
		if (decodeAdConfig == null) {
			decodeAdConfig = new HashMap<>();
		}

		configMap = decodeAdConfig;
		//endregion Ads config

		//region Refresh timer
		scheduleRefresh(true);
		//endregion Refresh timer
	}
	/**
	 * Stores the bucket both in the field and in preferences; the local variables just read back
	 * the fields.
	 */
	public final void setTestPercentage(int num) {
		testPercentage = num;
		Context context = this.context;
		String fileName = this.fileName;
		int testPercentage = this.testPercentage;
		SharedPreferences preferences = context.getSharedPreferences(fileName + "_preferences", Context.MODE_PRIVATE);
		preferences.edit().putInt("goldeneye.test_percentage", testPercentage).apply();
	}
	//region Server API
	JsonHttpConnection request;
	/**
	 * The only message code used on refreshHandler; scheduleRefresh checks hasMessages on it so at
	 * most one refresh it posts is pending.
	 */
	private final int refreshMessage = 101;
	private Handler refreshHandler;
	//region Remote file last modify info
	RemoteFileInfo lastModifyInfo;
	//endregion Remote file last modify info

	final static class RemoteFileInfo {
		/**
		 * Validators from the last remote response, sent back as conditional request headers.
		 */
		String lastModified;
		String eTag;
		/**
		 * SDK version that seeded the stored file, saved under the key desFileSdkVersion.
		 */
		String sdkVersion;
		private RemoteFileInfo() {
		}
		/**
		 * Returns null if a put fails, and saveToPrefs then leaves the stored value unchanged.
		 */
		private String toJson() {
			JSONObject data = new JSONObject();
			String json = null;
			try {
				data.put("lastModified", lastModified);
				data.put("eTag", eTag);
				data.put("desFileSdkVersion", sdkVersion);
				json = data.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		}
		final void saveToPrefs(Context context, String fileName) {
			String json = toJson();
			if (json != null) {
				ConfigStore.putStringPref(context, fileName, "goldeneye.remote_file_last_modify_info", json);
			}
		}
		/**
		 * optString turns missing keys into empty strings, while an empty or unparseable stored
		 * value leaves every field null.
		 */
		static RemoteFileInfo readFromPrefs(Context context, String fileName) {
			RemoteFileInfo info = new RemoteFileInfo();
			String json = ConfigStore.getStringPref(context, fileName, "goldeneye.remote_file_last_modify_info", "");
			if (!TextUtils.isEmpty(json)) {
				try {
					JSONObject data = new JSONObject(json);
					info.lastModified = data.optString("lastModified");
					info.eTag = data.optString("eTag");
					info.sdkVersion = data.optString("desFileSdkVersion");
					LogUtil.debug("GEConfig", "readFromDisk " + " lastModified " + " " + info.lastModified + " " + " eTag " + " " + info.eTag + " " + " desFileSdkVersion " + " " + info.sdkVersion);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return info;
		}
	}


	/**
	 * Runs one refresh attempt. A non-forced call is skipped while the last sync is younger than
	 * the refresh interval; a forced call cancels any in-flight request and goes ahead. Every
	 * early return and every response path schedules the next refresh, which keeps the poll loop
	 * alive.
	 */
	public final void fetchRemoteConfig(boolean forceFetch) {
		if (LogUtil.isLoggable()) {
			LogUtil.debug("GEConfig", "fetch remote config - forceFetch : " + forceFetch + " timer=" + this.refreshHandler.hasMessages(refreshMessage));
		}
		// Requires both ids to be non-negative and the package, app version, OS version and SDK
		// strings to be non-empty.
		boolean canRequest = !(capacityId < 0 || goldeneyeId < 0) && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(appVersion) && !TextUtils.isEmpty(osVersion) && !TextUtils.isEmpty(sdkVersion);
		if (!canRequest) {
			LogUtil.debug("GEConfig", "fetch remote config - params error");
			this.scheduleRefresh(false);
			return;
		}
		boolean shouldRun = true;
		if (!forceFetch) {
			long timeDiffMillis = System.currentTimeMillis() - getLastSyncTime();
			// Skips only when a sync time exists and now falls after it but within the interval.
			// For example, with the 2-hour default, a sync 30 minutes ago gives a diff of
			// 1,800,000 ms and no request. A negative diff, as from a clock set back, counts as
			// expired.
			if (timeDiffMillis > 0 && timeDiffMillis < getRefreshInterval() && getLastSyncTime() != 0) {
				shouldRun = false;
				if (LogUtil.isLoggable()) {
					LogUtil.debug("GEConfig", "Time is not expired, diff=" + timeDiffMillis + " refreshInterval=" + getRefreshInterval());
				}
			} else {
				if (LogUtil.isLoggable()) {
					LogUtil.debug("GEConfig", "Time is expired：lastRefreshTime=" + getLastSyncTime() + " refreshInterval=" + getRefreshInterval() + " diff=" + timeDiffMillis);
				}
			}
		} else if (this.request != null) {
			this.request.cancel();
			this.request = null;
		}
		if (!shouldRun) {
			this.scheduleRefresh(false);
			return;
		}
		// Stops a non-forced call from starting a second request while one is running; after a
		// forced cancel, request is null here.
		if (this.request != null && this.request.getState() == HttpConnection.State.RUNNING) {
			LogUtil.debug("GEConfig", "fetch remote config - request is running");
			this.scheduleRefresh(false);
			return;
		}
		LogUtil.debug("GEConfig", "fetch remote config - start new request: " + this.configUrl);
		this.request = new JsonHttpConnection(this.configUrl, HttpRequest.Method.GET, buildRequestParams());
		HashMap<String, String> tagMap = new HashMap<String, String>();
		// The conditional headers let the server answer 304 when the config has not changed since
		// the stored validators.
		if (!TextUtils.isEmpty(lastModifyInfo.lastModified)) {
			tagMap.put("If-Modified-Since", lastModifyInfo.lastModified);
		}
		if (!TextUtils.isEmpty(lastModifyInfo.eTag)) {
			tagMap.put("If-None-Match", lastModifyInfo.eTag);
		}
		if (!tagMap.isEmpty()) {
			this.request.setHeaders(tagMap);
		}
		JsonHttpConnection connection = this.request;
		HttpConnection.Listener listener = new HttpConnection.Listener() {
			@Override
			public final void onFailure(HttpConnection response, HttpError error) {
				LogUtil.debug("GEConfig", "fetch remote config error : " + error.message);
				// Removing the pending message first lets scheduleRefresh post a fresh timer based
				// on the current sync time instead of keeping an older one.
				RemoteConfigManager.this.refreshHandler.removeMessages(refreshMessage);
				RemoteConfigManager.this.scheduleRefresh(false);
			}
			@Override
			public final void onSuccess(HttpConnection response) {
				if (response.isSucceeded()) {
					LogUtil.debug("GEConfig", "fetch remote config - succeeded: " + request.statusCode);
					// 304 means the stored file is still current, so only the sync time moves,
					// which restarts the interval.
					if (request.statusCode == 304) {
						updateLastRefreshTime();
						RemoteConfigManager.this.refreshHandler.removeMessages(refreshMessage);
						RemoteConfigManager.this.scheduleRefresh(false);
						return;
					}
					JSONObject remoteJson = response.getBodyJson();
					LogUtil.debug("GEConfig", "fetch remote config - remoteJson: " + remoteJson);
					String newAdConfig = null;
					if (remoteJson != null) {
						try {
							JSONObject meta = (JSONObject) remoteJson.get("meta");
							LogUtil.debug("GEConfig", "fetch remote config - responseCode : " + meta.get("code"));
							// Only meta.code 200 with a data.adsConfig string gives new content; a
							// missing key or wrong type lands in the catch and leaves newAdConfig
							// null.
							if (((Integer) meta.get("code")).intValue() == 200) {
								JSONObject data = (JSONObject) remoteJson.get("data");
								if (data != null) {
									newAdConfig = data.getString("adsConfig");
									if (newAdConfig == null) {
										newAdConfig = null;
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The file and the map both take the decoded form, which the next start reads
					// back. The sync time moves only when decoding gives non-empty text.
					if (newAdConfig != null) {
						String decodedAdConfig = ConfigDecoder.decode(newAdConfig);
						if (!TextUtils.isEmpty(decodedAdConfig)) {
							updateLastRefreshTime();
							File destFile = new File(context.getFilesDir(), fileName);
							// Writing to a separate cache_ file first means renameTo replaces the
							// live file only after the full text has been written.
							File tempFile = new File(context.getFilesDir(), "cache_" + fileName);
							boolean writeResult = FileUtils.writeFile(tempFile, decodedAdConfig);
							if (writeResult) {
								// get and save lastModified and etag
								Map<String, ?> responseHeaders = request.headers;
								// Validators are saved only after a successful write, so they are
								// stored only for content that reached disk.
								if (responseHeaders != null && !responseHeaders.isEmpty()) {
									lastModifyInfo.lastModified = request.getHeader("Last-Modified");
									lastModifyInfo.eTag = request.getHeader("Etag");
									lastModifyInfo.saveToPrefs(context, fileName);
								}
								tempFile.renameTo(destFile);
								tempFile.delete();
							} else {
								LogUtil.debug("GEConfig", "Save remote config to SD failed - fileName : " + fileName);
							}
							logLongString("new remote config - result : ", decodedAdConfig);
							// configMap is updated even when the write failed, so the running
							// process uses the new config while the next start reads the old file.
							updateConfigMap(decodedAdConfig);
						} else {
							LogUtil.debug("GEConfig", "decode ads config - result : is empty");
						}
					}
				} else {
					LogUtil.debug("GEConfig", "fetch remote config error : " + request.statusCode + " - " + request.getError());
				}
				RemoteConfigManager.this.refreshHandler.removeMessages(refreshMessage);
				RemoteConfigManager.this.scheduleRefresh(false);
			}
		};
		connection.setListener(listener);
		this.request.setBasicAuth(this.appKey, this.appSecret);
		Looper mainLooper = Looper.getMainLooper();
		// Listener callbacks are delivered through a main-looper Handler, the same looper
		// refreshHandler uses.
		this.request.startAsync(new Handler(mainLooper));
	}
	/**
	 * Encodes the parameters as a JSON array of [name, value] pairs under serialized_data, e.g.
	 * [["app_version","1.0"],["bundleid",...]]. Optional values from preferences are added only
	 * when non-empty, and region falls back to US. ua_channel is a nested pair list that appears
	 * only if at least one of its three values is set.
	 */
	private JSONObject buildRequestParams() {
		JSONArray data = new JSONArray();
		addParam(data, "app_version", appVersion);
		addParam(data, "bundleid", packageName);
		addParam(data, "capacity_id", capacityId);
		String channel = ConfigStore.getStringPref(context, fileName, "ad_download_channel", "");
		if (!TextUtils.isEmpty(channel)) {
			addParam(data, "download_channel", channel);
		}
		addParam(data, "goldeneye_id", goldeneyeId);
		addParam(data, "os_version", osVersion);
		addParam(data, "platform", "Android");
		if (!TextUtils.isEmpty(region)) {
			addParam(data, "region", region);
		} else {
			addParam(data, "region", "US");
		}
		addParam(data, "sdk", sdkVersion);
		addParam(data, "test_percentage", testPercentage);

		// ua_channel
		String status = ConfigStore.getStringPref(context, fileName, "ad_af_status", "");
		String source = ConfigStore.getStringPref(context, fileName, "ad_media_source", "");
		String agency = ConfigStore.getStringPref(context, fileName, "ad_ua_agency", "");
		if (!TextUtils.isEmpty(status) || !TextUtils.isEmpty(source) || !TextUtils.isEmpty(agency)) {
			JSONArray uaChannelArray = new JSONArray();
			if (!TextUtils.isEmpty(status)) {
				addParam(uaChannelArray, "af_status", status);
			}
			if (!TextUtils.isEmpty(source)) {
				addParam(uaChannelArray, "media_source", source);
			}
			if (!TextUtils.isEmpty(agency)) {
				addParam(uaChannelArray, "agency", agency);
			}
			addParam(data, "ua_channel", uaChannelArray);
		}
		String userLevel = ConfigStore.getStringPref(context, fileName, "ad_user_level", "");
		if (!TextUtils.isEmpty(userLevel)) {
			addParam(data, "user_level", userLevel);
		}
		JSONObject params = new JSONObject();
		try {
			params.put("serialized_data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.debug("GEConfig", "fetch remote config - params : " + params.toString());
		return params;
	}
	/**
	 * Sends the prefix to verbose logging on every call, and the body only in debug mode, in
	 * 4000-character slices. For example, a 9000-character string logs the slices 0–4000,
	 * 4000–8000 and 8000–9000.
	 */
	public static void logLongString(String prefix, String log) {
		LogUtil.verbose(prefix);
		if (log != null && LogUtil.isDebugMode()) {
			int max = 4000;
			for (int i = 0; i < log.length(); i += max) {
				String content = (log.length() <= i + max) ? log.substring(i) : log.substring(i, i + max);
				LogUtil.verbose(content);
			}
			LogUtil.verbose("log config end");
		}
	}
	private static void addParam(JSONArray array, String paramName, Object param) {
		JSONArray jsonItem = new JSONArray();
		jsonItem.put(paramName);
		jsonItem.put(param);
		array.put(jsonItem);
	}
	private long getLastSyncTime() {
		return ConfigStore.getLongPref(context, fileName, "goldeneye.config_last_sync_time", 0);
	}
	/**
	 * Posts a refresh only when none is pending. With fireNow it runs at once; otherwise the delay
	 * is the time left in the interval since the last sync, or, once that has passed, the smaller
	 * of the interval and 30 minutes. With the 2-hour default, a sync 30 minutes ago gives 90
	 * minutes and one 3 hours ago gives 30 minutes. A missing sync time (0) makes diff huge and
	 * takes the second branch.
	 */
	private void scheduleRefresh(boolean fireNow) {
		if (!refreshHandler.hasMessages(refreshMessage)) {
			// Firing message
			if (fireNow) {
				Message msg = refreshHandler.obtainMessage(refreshMessage);
				refreshHandler.sendMessageDelayed(msg, (long) 0);
				LogUtil.debug("GEConfig", "init fired refresh config");
			}
			// Schedule a next refresh
			else {
				long lastSyncTime = getLastSyncTime();
				long nowTime = System.currentTimeMillis();
				long diff = nowTime - lastSyncTime;
				LogUtil.debug("GEConfig", "diff_time_millis = " + diff);
				Message msg = refreshHandler.obtainMessage(refreshMessage);
				long next = getRefreshInterval();
				LogUtil.debug("GEConfig", "is_refreshInterval_big_diff = " + (diff <= getRefreshInterval()));
				if (diff <= getRefreshInterval()) {
					next = getRefreshInterval() - diff;
				} else {
					long maxWaitTime = 1800000L;
					if (maxWaitTime > getRefreshInterval()) {
						next = getRefreshInterval();
					} else {
						next = maxWaitTime;
					}
				}
				refreshHandler.sendMessageDelayed(msg, next);
				LogUtil.debug("GEConfig", "will fired refresh config:" + next);
			}
		}
	}
	//endregion Server API
	public final long getRefreshInterval() {
		// Refresh interval read from preferences, defaulting to 7,200,000 ms (2 hours).
		return ConfigStore.getLongPref(context, fileName, "goldeneye.refresh_interval", 2 * 60 * 60 * 1000L);
	}
	//region placements
	public final void mergePlacements(String placements) {
		// Does nothing when the constructor could not parse placements. Otherwise top-level keys
		// from the new JSON overwrite existing ones, and invalid JSON is ignored.
		if (this.placements != null) {
			JSONObject newPlacements = null;
			try {
				newPlacements = new JSONObject(placements);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (newPlacements != null) {
				Iterator<String> keys = newPlacements.keys();
				try {
					while (keys.hasNext()) {
						String key = keys.next();
						this.placements.put(key, newPlacements.get(key));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	//endregion placements
	final void updateLastRefreshTime() {
		// Marks now as the last sync; both the skip check in fetchRemoteConfig and the delay in
		// scheduleRefresh measure from this time.
		ConfigStore.putLongPref(context, fileName, "goldeneye.config_last_sync_time", System.currentTimeMillis());
		if (LogUtil.isLoggable()) {
			LogUtil.debug("GEConfig", "update last refresh time：" + getLastSyncTime());
		}
	}
	//region Remote configs
	public synchronized final void updateConfigMap(String configJsonString) {
		// An empty string clears the map, and text that toMap cannot turn into a map leaves the
		// current map in place; the listener is notified in both cases.
		if ("".equals(configJsonString)) {
			configMap = new HashMap<>();
		} else {
			Map<String, Object> newConfigMap = JsonUtils.toMap(configJsonString);
			if (newConfigMap != null) {
				configMap = newConfigMap;
			}
		}
		if (changeListener != null) {
			LogUtil.debug("GEConfig", "notify config changed!");
			changeListener.onConfigChanged();
		}
	}
	//endregion Remote configs

}
