/*
 * Scan callback for CleanResultActivity when no app list came in. On success it shows the cleaned
 * size as a bold number and unit followed by a fixed string, then cleans the listed apps through
 * the activity's static bridge. On failure it blanks the result text, and progress is ignored.
 */
package com.solvivan.rocketclean.pro;

import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.List;

final class CleanResultCallback implements MemoryScanner.CleanCallback {
    final CleanResultActivity activity;

    CleanResultCallback(CleanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(int count, int size, HSAppMemory app) {
    }

    @Override
    public final void onSucceeded(List<HSAppMemory> list, long cleanedSize) {
        FileSizeFormatter fileSizeFormatter = new FileSizeFormatter(cleanedSize);
        String sizeStr = fileSizeFormatter.numberWithUnit + activity.getString(R.string.a2g);
        SpannableString ss = new SpannableString(sizeStr);
        int endIndex = fileSizeFormatter.numberWithUnit.length();
        ss.setSpan(new StyleSpan(1), 0, endIndex, 33);
        activity.resultView.setResultText(ss);

        CleanResultActivity.cleanScannedApps(activity, list);
    }

    @Override
    public final void onFailed(int code, String message) {
        CleanResultActivity cleanResult = activity;
        cleanResult.resultView.setResultText("");
    }
}
