/*
 * Runs a memory scan as soon as the activity is created. On success it cleans every app the scan
 * returned, shows the count in a short toast and closes without a transition. The activity sets no
 * layout, and a failed scan simply finishes it without a message.
 */
package com.bridazo.test.module.onetapboost;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.solvivan.rocketclean.pro.CleanRequestBuilder;
import com.solvivan.rocketclean.pro.MemoryScanner;
import com.solvivan.rocketclean.pro.R;
import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.List;

/**
 * Target of the one-tap boost home shortcut: stops the running apps' background processes
 * without opening the app, says how many were stopped, and closes.
 */
public class OneTapBoostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MemoryScanner.CleanManagerHolder.getInstance().setScanFilter(CleanRequestBuilder.build(false));
        MemoryScanner.CleanManagerHolder.getInstance().startScan(true, new MemoryScanner.CleanCallback() {
            @Override
            public void onProgress(int processed, int total, HSAppMemory appMemory) {
            }

            @Override
            public void onSucceeded(List<HSAppMemory> appMemories, long totalSize) {
                // An empty result skips the clean call and only shows the f1 message.
                if (appMemories.isEmpty()) {
                    done(getString(R.string.f1));
                    return;
                }
                MemoryScanner.CleanManagerHolder.getInstance().clean(appMemories, null);
                done(getString(R.string.a_g, appMemories.size()));
            }

            @Override
            public void onFailed(int code, String message) {
                finish();
            }
        });
    }

    /**
     * The toast uses the application context because the activity finishes on the next line;
     * overridePendingTransition after finish removes the closing animation.
     */
    private void done(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        finish();
        overridePendingTransition(0, 0);
    }
}
