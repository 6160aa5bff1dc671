package com.bridazo.test;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.solvivan.rocketclean.pro.BaseActivity2;
import com.solvivan.rocketclean.pro.DeviceState;

/**
 * Base of the bridazo screens: applies the theme a screen names, lets it set up its status bar
 * once its content view is in place, and reports its start and stop to DeviceState (the app
 * session).
 */
@SuppressLint({"Registered"})
public class HSAppCompatActivity extends BaseActivity2 {
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        DeviceState.activityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceState.activityStopped(this, isFinishing());
    }

    /** The theme of this screen; by default the one the manifest gives it. */
    @Override
    public int getThemeResId() {
        return super.getThemeResId();
    }

    /** Called after setContentView; screens with a translucent or tinted status bar set it here. */
    protected void setupStatusBar() {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setupStatusBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setupStatusBar();
    }

    /** Shows the dialog unless the screen is finishing; it is dismissed with the screen. */
    public void showActivityDialog(Dialog dialog) {
        if (isFinishing()) {
            return;
        }
        if (this.dialog != null && this.dialog != dialog) {
            this.dialog.dismiss();
        }
        this.dialog = dialog;
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
