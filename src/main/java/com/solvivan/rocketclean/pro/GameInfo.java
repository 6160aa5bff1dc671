/*
 * Wraps one game's JSON record. It reads id and url on demand and parses the recall_text array
 * once, when the object is built. The index path joins the id with index.html under GameStorage's
 * local play path, and isIndexFileExists checks whether that file is on disk.
 */
package com.solvivan.rocketclean.pro;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameInfo {
	public final JSONObject json;
	public final boolean isVisibleChannel() {
		String channel = json.optString("channel", "");
		// The game is visible when the channel is missing, empty, or equal to the one fixed value
		// checked here.
		return channel.isEmpty() || "ihandy".equals(channel);
	}
	private final RecallText[] recallTexts;
	public GameInfo(JSONObject json) {
		this.json = json;

		List<RecallText> recallTexts = new ArrayList<>();
		// A missing array leaves the list empty, and entries that are not JSON objects are
		// skipped.
		JSONArray array = json.optJSONArray("recall_text");
		if (array != null) {
			int length = array.length();
			for (int i = 0; i < length; ++i) {
				JSONObject object = array.optJSONObject(i);
				if (object != null) {
					recallTexts.add(new RecallText(object));
				}
			}
		}
		this.recallTexts = recallTexts.toArray(new RecallText[recallTexts.size()]);
	}

	public static final class RecallText {
		private JSONObject json;
		RecallText(JSONObject json) {
			this.json = json;
		}
	}

	public final String getIndexPath() {
		return GameStorage.getInstance().getLocalPlayPath(this.getId(), "index.html");
	}
	public final String getId() {
		return this.json.optString("id", "");
	}
	public final String getUrl() {
		return this.json.optString("url", "");
	}

	@Override
	public final String toString() {
		return getClass().getSimpleName() + this.json;
	}

	public final boolean isIndexFileExists() {
		String file = this.getIndexPath();
		return new File(file).exists();
	}
}
