/*
 * Shows a static About screen whose toolbar has a tinted back icon and whose two entries open the
 * privacy policy and terms of service pages. Each tap and each resume is logged to Analytics, and
 * the toolbar's home button closes the screen.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

public class AboutActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.af);

        Toolbar toolbar = findViewById(R.id.eu);
        // The title and the navigation icon use the same resolved color, so the text and the arrow
        // match.
        toolbar.setTitleTextColor(ResourceColors.resolveColor(this, R.color.mf));
        toolbar.setTitle(getString(R.string.bd));
        Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.f8,
                null);
        // SRC_ATOP keeps the vector's shape and replaces its color with the toolbar color.
        drawable.setColorFilter(ResourceColors.resolveColor(this, R.color.mf), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
        // The toolbar must be installed before getActionBarHelper() is used, because the action
        // bar below comes from it.
        setToolbar(toolbar);

        ActionBarHelper actionBarHelper = getActionBarHelper();
        TitleBar actionBar = actionBarHelper.getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The activity is started first and the event logged after. Both entries log the same
        // event name and differ only in the FeatureName value.
        findViewById(R.id.ev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutActivity.this, PrivacyPolicyActivity.class));
                Analytics.logEvent("About_Items_Clicked", "FeatureName", "PrivacyPolicy");
            }
        });
        findViewById(R.id.ew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutActivity.this, TermsOfServiceActivity.class));
                Analytics.logEvent("About_Items_Clicked", "FeatureName", "TermOfService");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is logged on every resume, so returning from the policy or terms pages counts as
        // another view.
        Analytics.logEvent("Page_About_Viewed");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            // The home-as-up arrow enabled in onCreate arrives here as android.R.id.home and
            // simply closes this activity. All other items go to the superclass.
            case android.R.id.home:
                finish();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }
}
