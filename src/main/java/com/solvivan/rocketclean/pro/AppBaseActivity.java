package com.solvivan.rocketclean.pro;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the done, promotion and game pages: applies the page's theme, and names the page and
 * its module.
 */
@SuppressLint({"Registered"})
public class AppBaseActivity extends BaseActivity2 {
    /** The module that finished (EXTRA_KEY_MODULE_NAME), where the user came from and the labels. */
    protected String entranceName;
    protected String origin;
    protected String actionBarTitle;
    protected CharSequence labelTitle;
    protected CharSequence labelSubtitle;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int themeResId = getPageThemeResId();
        if (themeResId != 0) {
            setTheme(themeResId);
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        entranceName = intent.getStringExtra("EXTRA_KEY_MODULE_NAME");
        origin = intent.getStringExtra("EXTRA_KEY_ORIGIN");
        actionBarTitle = intent.getStringExtra("EXTRA_KEY_TOOLBAR_TITLE");
        labelTitle = intent.getCharSequenceExtra("EXTRA_KEY_LABEL_TITLE");
        labelSubtitle = intent.getCharSequenceExtra("EXTRA_KEY_LABEL_SUBTITLE");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        applyStatusBarInset();
    }

    /** Lets a page draw under the status bar once its layout is set. */
    protected void applyStatusBarInset() {
    }

    /** What the page shows, for its analytics. */
    protected String getContentType() {
        return "";
    }

    /** The page's action was taken: reports the click on this done-page content. */
    protected void onContentActionDone() {
        Analytics.logEvent("Content_Clicked", new String[]{"Placement_Content", "DonePage_" + getModuleName()});
    }

    protected void onAdClick() {
        Analytics.logEvent("DonePage_Ad_Clicked", new String[]{"Entrance", entranceName, "Content", getContentType()});
    }

    /** The page's action (its button) was taken. */
    protected void onActionDone() {
        Analytics.logEvent("DonePage_Action_Clicked", new String[]{"Entrance", entranceName, "Content", getPageName()});
    }

    protected void showDialog(Dialog dialog) {
        dismissDialog();
        this.dialog = dialog;
        dialog.show();
    }

    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }

    /** The theme of this page; 0 keeps the manifest's theme. */
    protected int getPageThemeResId() {
        return 0;
    }

    protected String getPageName() {
        return getClass().getSimpleName();
    }

    protected String getModuleName() {
        return getPageName();
    }
}
