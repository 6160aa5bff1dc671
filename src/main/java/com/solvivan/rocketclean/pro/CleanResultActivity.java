/*
 * Cleans app memory and shows the freed size in a result view over the lock screen. With an app
 * list in the intent, it sums their sizes, shows that total and cleans them at once. Without a
 * list, it scans and passes the result to CleanResultCallback, which shows the total and calls
 * back to clean. Back is ignored; the close button and ad dismissal both finish without an exit
 * transition.
 */
package com.solvivan.rocketclean.pro;

import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.ArrayList;
import java.util.List;

public class CleanResultActivity extends BaseActivity {
    NativeAdView2 resultView;

    /**
     * Static bridge that lets CleanResultCallback reach the private cleanApps.
     */
    static void cleanScannedApps(CleanResultActivity activity, List list) {
        activity.cleanApps(list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Show over the lock screen
        getWindow().addFlags(524288);

        resultView = new NativeAdView2(this);
        resultView.setAdListener(new NativeAdView2.AdListener2() {
            @Override
            public final void onAdDismissed() {
                // If the caller passed a content URI, its observers are notified before the screen
                // closes.
                String extra = getIntent().getStringExtra("EXTRA_KEY_CONTENT_URI");
                if (!TextUtils.isEmpty(extra)) {
                    getContentResolver().notifyChange(
                            Uri.parse(extra),
                            null);
                }
                finish();
            }
        });
        setContentView(resultView);

        String closeBtnText = getString(R.string.sb);
        String title = getString(R.string.pu);

        resultView.bindData(
                getIntent().getStringExtra("EXTRA_KEY_TYPE_FROM"),
                title, closeBtnText,
                new NativeAdView2.CloseListener() {
                    @Override
                    public final void onCloseClicked() {
                        finish();
                    }
                }
        );
        ArrayList<HSAppMemory> appInfoList = getIntent().getParcelableArrayListExtra("EXTRA_KEY_APP_INFO_LIST");
        if (appInfoList != null && !appInfoList.isEmpty()) {
            long totalSize = 0L;
            for (HSAppMemory appInfo : appInfoList) {
                // Sum of the listed sizes, shown before the clean runs.
                totalSize += appInfo.getSize();
            }
            FileSizeFormatter fileSizeFormatter = new FileSizeFormatter(totalSize);
            String sizeStr = fileSizeFormatter.numberWithUnit + getString(R.string.a2g);
            SpannableString ss = new SpannableString(sizeStr);
            int endIndex = fileSizeFormatter.numberWithUnit.length();
            // StyleSpan(1) is bold and covers only the number and unit; the appended string stays
            // plain.
            ss.setSpan(new StyleSpan(1), 0, endIndex, 33);
            resultView.setResultText(ss);
            cleanApps(appInfoList);
            return;
        }
        // No apps were passed in: scan first, then clean what was found
        MemoryScanner.CleanManagerHolder.getInstance().setScanFilter(CleanRequestBuilder.build(false));
        // Unlike AppMemoryLoader, this filter has no extra custom rule.
        MemoryScanner.CleanManagerHolder.getInstance().startScan(true, new CleanResultCallback(this));
    }

    private void cleanApps(List<HSAppMemory> list) {
        // Every outcome of the clean is ignored; the text already shown is not updated.
        MemoryScanner.CleanManagerHolder.getInstance().clean(list, new MemoryScanner.CleanCallback() {
            @Override
            public final void onProgress(int processed, int total, HSAppMemory appInfo) {
            }

            @Override
            public final void onSucceeded(List<HSAppMemory> list, long totalSize) {
            }

            @Override
            public final void onFailed(int code, String message) {
            }
        });
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resultView.release();
    }

    @Override
    public final int getThemeResId() {
        return R.style.mc;
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish makes every exit path skip the closing animation.
        overridePendingTransition(0, 0);
    }
}
