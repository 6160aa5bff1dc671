/*
 * Builds a done page with no ad. It sets the toolbar as an up-enabled action bar, places a
 * DefaultEntrancePage with the labels from AppBaseActivity into the layout's frame, starts its
 * entrance animation and logs the view with content type Fallback. The entrance is released in
 * onDestroy.
 */
package com.solvivan.rocketclean.pro;

import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The done page without an ad: the toolbar and the labels of what was done.
 */
public class DonePageFallbackActivity extends AppBaseActivity {
    private DoneEntrance entrance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c4);
        findViewById(R.id.s8).setVisibility(View.GONE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.eu);
        toolbar.setTitleTextColor(ColorUtils.getColor(this, R.color.mf));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(actionBarTitle);
        }
        toolbar.setNavigationIcon(VectorDrawableCompat.create(getResources(), R.drawable.f9, null));
        findViewById(R.id.ko).setBackgroundColor(ColorUtils.getColor(this, R.color.i7));

        // With no title, the subtitle moves up so the entrance does not show an empty first line
        // above text: title "" and subtitle "Memory optimized" become title "Memory optimized" and
        // subtitle "".
        if (TextUtils.isEmpty(labelTitle)) {
            labelTitle = labelSubtitle;
            labelSubtitle = "";
        }
        entrance = new DefaultEntrancePage(this);
        entrance.setLabelTitle(labelTitle);
        entrance.setLabelSubtitle(labelSubtitle);
        ((FrameLayout) findViewById(R.id.kv)).addView(entrance.getEntranceView());
        entrance.startEntranceAnimation();
        // The params alternate key and value: Entrance, Content and origin, each followed by its
        // value.
        EventLogger.logEventWithParams("DonePage_Viewed", "Entrance", entranceName, "Content", "Fallback", "origin", origin);
    }

    @Override
    protected String getContentType() {
        return "Fallback";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and only closes the page; returning
        // true ends handling here.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (entrance != null) {
            entrance.release();
        }
    }
}
