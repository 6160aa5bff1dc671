/*
 * Debug-level logger that prints only when the app is debuggable. Its tag is "H5G", or "H5G-"
 * followed by the sub-tag.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public final class DebugLogger {

    private final String tag;
    private final boolean enabled;

    public DebugLogger(Context context, String subTag) {
        this.enabled = FileUtils2.isDebuggable(context);
        this.tag = TextUtils.isEmpty(subTag) ? "H5G" : "H5G-" + subTag;
    }

    public final void log(Object... objects) {
        if (enabled) {
            // Arguments are joined with single spaces into one line.
            Log.println(Log.DEBUG, tag, TextUtils.join(" ", objects));
        }
    }
}
