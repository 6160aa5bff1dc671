/*
 * Shows a full-screen window with no title that also dismisses the keyguard, then closes itself
 * half a second after each resume.
 */
package com.solvivan.rocketclean.pro;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-screen activity that finishes itself shortly after resuming.
 */
public class SplashActivity2 extends BaseActivity {
    @Override
    public final int getThemeResId() {
        return R.style.m4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finish after 500ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                SplashActivity2.this.finish();
            }
        }, 500);
    }
}
