/*
 * Base activity that reports its create, start, stop and destroy to DeviceState, and on stop it
 * also reports whether the back key ended the screen. Like BaseActivity, it applies the saved
 * locale on attach, recreates after a language preference change, finishes on a declined
 * data-permission broadcast, keeps at most one dialog and hands origin extras on to launched
 * intents. After a layout is set, it tints the status bar to match the toolbar.
 */
package com.solvivan.rocketclean.pro;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;

@SuppressLint({"Registered"})
public class ToolbarActivity extends BaseActivity2 {
    private boolean isBackPressed;
    private Dialog dialog;
    boolean localeChanged;
    private BroadcastReceiver optionalReceiver;
    // Registered in onCreate and unregistered in onDestroy; its only effect is to set
    // localeChanged.
    private ContentObserver languageObserver;

    // Finishes the activity when the declined-data-permission action is broadcast. The
    // registration in onCreate pairs with the unconditional unregister in onDestroy.
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DeviceState.activityCreated();

        setTheme(getThemeResId());

        languageObserver = new ToolbarLanguageObserver(this, new Handler());
        PreferenceStore.registerObserver(languageObserver, "optimizer_setting_language", "PREF_KEY_LANGUAGE_COUNTRY");

        registerReceiver(finishReceiver, new IntentFilter("com.solvivan.rocketclean.pro:ACTION_DECLINED_DATA_PERMISSION"));
    }

    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        DeviceState.activityDestroyed();
        if (languageObserver != null) {
            ObserverUtils.unregisterObserver(AppContext.get(), languageObserver);
        }
        // Unregistered only when set, because unregisterReceiver throws for a receiver that was
        // never registered.
        if (optionalReceiver != null) {
            unregisterReceiver(optionalReceiver);
        }

        unregisterReceiver(finishReceiver);
    }

    protected void onStart() {
        super.onStart();
        // Cleared on each start so that a back press from an earlier visit does not carry into the
        // next onStop.
        isBackPressed = false;
        DeviceState.activityStarted(this);
    }

    protected void onResume() {
        super.onResume();
        if (localeChanged) {
            localeChanged = false;
            recreate();
        }
    }

    protected void onStop() {
        super.onStop();
        StringBuilder append = new StringBuilder("onStop(), isBackPressed = ").append(this.isBackPressed);
        // DeviceState receives the back-press flag, which onKeyUp or onBackPressed sets after the
        // last start.
        DeviceState.activityStopped(this, isBackPressed);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is Back. The first down event clears the flag and the release sets it, so a
        // press that never reaches onKeyUp is not counted.
        if (keyCode == 4 && event.getRepeatCount() == 0) {
            isBackPressed = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            isBackPressed = true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void onBackPressed() {
        try {
            // An IllegalStateException from the framework's back handling is printed and
            // swallowed, and the flag is still set afterwards.
            super.onBackPressed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        isBackPressed = true;
    }

    // Returns false when the activity is finishing or show throws. Otherwise it dismisses the
    // tracked dialog first, so only one dialog is held.
    public final boolean showDialog(Dialog dialog) {
        boolean success = false;
        try {
            if (!isFinishing()) {
                dismissDialog();
                this.dialog = dialog;
                this.dialog.show();
                success = true;
            }
        } catch (Exception ignored) {
        }
        return success;
    }

    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setupToolbar();
    }

    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.eu);
        // Only a plain ColorDrawable background gives a color to copy. A missing toolbar or any
        // other drawable leaves the status bar unchanged.
        if (toolbar != null && (toolbar.getBackground() instanceof ColorDrawable)) {
            StatusBarHelper.setStatusBarColor(this, ((ColorDrawable) toolbar.getBackground()).getColor());
        }
    }

    public int getThemeResId() {
        return R.style.dd;
    }

    protected void attachBaseContext(Context newBase) {
        Resources resources = newBase.getResources();
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= 24) {
            configuration.setLocale(LocaleManager.get().locale);
        } else {
            configuration.locale = LocaleManager.get().locale;
        }
        // createConfigurationContext needs API 17, so older devices update the resources in place
        // and attach the original context.
        if (Build.VERSION.SDK_INT < 17) {
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            super.attachBaseContext(newBase);
            return;
        }
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            copyOriginExtras(getIntent(), intent);
            setIntent(intent);
        }
    }
    public void startActivity(Intent intent) {
        copyOriginExtras(getIntent(), intent);
        super.startActivity(intent);
    }

    // Moves each non-empty origin extra to the target and removes it from the origin, so it is
    // passed on once. Any exception, such as one from a null intent, is ignored.
    private static void copyOriginExtras(Intent originIntent, Intent targetIntent) {
        try {
            String originName = originIntent.getStringExtra("EXTRA_ORIGIN_NAME");
            String externalPushName;
            if (!TextUtils.isEmpty(originName)) {
                targetIntent.putExtra("EXTRA_ORIGIN_NAME", originName);
                originIntent.removeExtra("EXTRA_ORIGIN_NAME");
            }
            externalPushName = originIntent.getStringExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME");
            if (!TextUtils.isEmpty(externalPushName)) {
                targetIntent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", externalPushName);
                originIntent.removeExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME");
            }
        } catch (Exception ignored) {

        }
    }
}
