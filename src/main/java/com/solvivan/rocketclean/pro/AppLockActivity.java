/*
 * Builds the app lock home as one checkbox per launchable package, each mirroring and editing
 * AppLockSettings' locked list. onCreate also starts AppLockWatcher. When no password is stored,
 * it registers unlock callbacks whose second runnable closes this screen.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;

import java.util.ArrayList;
import java.util.List;

/**
 * App lock home: every app with a launcher entry and a switch that locks or unlocks it. Without a
 * password the password page opens first; leaving it unset closes the home.
 */
public class AppLockActivity extends HSAppLockActivityWithLock {
    private LinearLayout appList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_lock_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.eu);
        toolbar.setTitle(R.string.cy);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appList = (LinearLayout) findViewById(R.id.sn);
        showApps();
        AppLockWatcher.start();
        if (!AppLockSettings.hasPassword()) {
            setUnlockCallbacks(null, new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, false, false);
        }
    }

    private void showApps() {
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<String> shown = new ArrayList<>();
        // A package with several launcher activities resolves more than once, so the shown list
        // keeps one row per package; this app itself is left out.
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            final String packageName = info.activityInfo.packageName;
            if (packageName.equals(getPackageName()) || shown.contains(packageName)) {
                continue;
            }
            shown.add(packageName);
            CheckBox item = new CheckBox(this);
            item.setText(info.loadLabel(pm));
            item.setTag(packageName);
            // The initial state is set before the listener is attached, so filling the list does
            // not write back to the settings.
            item.setChecked(AppLockSettings.isLocked(packageName));
            item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        AppLockSettings.addLockedPackage(packageName);
                        // Locking an app restarts the watcher when it isn't running in this
                        // context and the lock is on, for example after the watcher stopped itself
                        // because the lock was off.
                        AppLockWatcher.start();
                    } else {
                        AppLockSettings.removeLockedPackage(packageName);
                    }
                }
            });
            appList.addView(item);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
