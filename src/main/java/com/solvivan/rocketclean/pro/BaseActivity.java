/*
 * Base activity that applies the saved app locale when its context is attached and recreates
 * itself after a language preference change. It closes itself when the declined-data-permission
 * action is broadcast, and it starts session and analytics tracking on every start. It tracks one
 * dialog at a time, so showing a new dialog replaces the previous one and destruction dismisses
 * it. Origin extras are handed from the current intent to each launched or newly delivered intent.
 */
package com.solvivan.rocketclean.pro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

@SuppressLint({"Registered"})
public class BaseActivity extends BaseActivity2 {
    // Registered in onCreate for the two language preference keys and unregistered in onDestroy.
    // It only sets localeChanged, and onResume acts on that flag.
    private ContentObserver languageObserver;
    private Dialog dialog;
    boolean localeChanged;

    // Finishes this activity when the declined-data-permission action is broadcast. It is
    // registered in onCreate and unregistered unconditionally in onDestroy, so those two calls
    // must stay paired.
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setTheme(getThemeResId());

        languageObserver = new BaseLanguageObserver(this, new Handler());
        PreferenceStore.registerObserver(languageObserver, "optimizer_setting_language", "PREF_KEY_LANGUAGE_COUNTRY");

        registerReceiver(finishReceiver, new IntentFilter("com.solvivan.rocketclean.pro:ACTION_DECLINED_DATA_PERMISSION"));

    }

    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        if (languageObserver != null) {
            ObserverUtils.unregisterObserver(AppContext.get(), languageObserver);
        }

        unregisterReceiver(finishReceiver);
    }

    protected void onStart() {
        super.onStart();
        SessionTracker.startSession();
        CashEventTracker.start();

        Analytics.logEvent("App_Started", true);
        SessionTracker.trackEvent("App_Opened", null);

    }

    protected void onStop() {
        super.onStop();
        // The session is ended only when DeviceState does not report the app as being in the
        // background.
        if (!DeviceState.isInBackground()) {
            SessionTracker.endSession();
        }
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        // Recreating runs attachBaseContext again, which picks up the new locale. The flag is
        // cleared first so the activity recreates once per change.
        if (localeChanged) {
            localeChanged = false;
            recreate();
        }
    }

    // Returns false without showing anything when the activity is finishing or show throws.
    // Otherwise the previously tracked dialog is dismissed first, so only one dialog is ever held.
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

    public final boolean showAlertDialog(AlertDialog alertDialog) {
        boolean showed = false;
        try {
            if (!isFinishing()) {
                dismissDialog();
                this.dialog = alertDialog;
                this.dialog.show();
                showed = true;
            }
        } catch (Exception ignored) {
        }
        return showed;
    }

    protected void attachBaseContext(Context newBase) {
        Resources resources = newBase.getResources();
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= 24) {
            configuration.setLocale(LocaleManager.get().locale);
        } else {
            configuration.locale = LocaleManager.get().locale;
        }
        // createConfigurationContext needs API 17, so older devices update the shared resources in
        // place and attach the original context. API 24 and up set the locale through setLocale,
        // and older levels assign the field directly.
        if (Build.VERSION.SDK_INT < 17) {
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            super.attachBaseContext(newBase);
            return;
        }
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initToolbar();
    }

    /** Runs once the content view is set, so that a screen can take its toolbar from the layout. */
    protected void initToolbar() {
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Carries the origin extras from the old intent onto the new one before replacing it,
            // so getIntent still holds them afterwards.
            copyOriginExtras(getIntent(), intent);
            setIntent(intent);
        }
    }
    public int getThemeResId() {
        return R.style.dd;
    }

    public void startActivity(Intent intent) {
        copyOriginExtras(getIntent(), intent);
        super.startActivity(intent);
    }

    // Moves each of the two origin extras from origin to target, but only when it is non-empty.
    // Each extra is removed from the origin so it is passed on once. Any exception, such as one
    // from a null intent, is swallowed.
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
