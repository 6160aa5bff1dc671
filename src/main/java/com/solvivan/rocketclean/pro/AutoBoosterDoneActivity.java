/*
 * Full-page done screen that asks the user to turn on the auto booster. onCreate sets up the
 * toolbar, adjusts the description for the feature gate and wires the enable button, which turns
 * the booster on, shows a toast, reports the content action and closes the screen. It also logs
 * viewed events tagged with entrance, origin and network state, and preloads the "Done" ad.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AutoBoosterDoneActivity extends AppBaseActivity {
    @Override
    protected final int getPageThemeResId() {
        return R.style.dx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c7);

        Toolbar toolbar = (Toolbar) findViewById(R.id.eu);
        // The title comes from the base activity's actionBarTitle field, read before this method
        // runs.
        toolbar.setTitle(this.actionBarTitle);
        setActionBarToolbar(toolbar);

        ActionBarHelper actionBar = getAppDelegate().getToolbarActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpEnabled(true);
        }

        TextView textView = (TextView) findViewById(R.id.sa);
        // The cast assumes the layout's text is a plain String, not styled text.
        String text = (String) textView.getText();
        // As on the card, the extra string is added only while the "AutoBooster" gate is off.
        if (!FeatureGate.isEnabled("AutoBooster")) {
            text = text + getString(R.string.op);
        }
        textView.setText(text);
        findViewById(R.id.sb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] params = new String[2];
                params[0] = "From";
                params[1] = "DoneFull";
                Analytics.logEvent("AutoBoost_On", params);
                SwitchSettingsProvider.setAutoBoosterOn(AutoBoosterDoneActivity.this, true);
                ToastHelper.show(AutoBoosterDoneActivity.this.getString(R.string.ta));
                // Reports the action before finishing, so the base class handles it while the
                // screen still exists.
                AutoBoosterDoneActivity.this.onContentActionDone();
                AutoBoosterDoneActivity.this.finish();
            }
        });

        // Alternating key and value pairs, four pairs in all.
        String[] viewedParams = new String[8];
        viewedParams[0] = "Entrance";
        viewedParams[1] = this.entranceName;
        viewedParams[2] = "Content";
        viewedParams[3] = "FullAutoBooster";
        viewedParams[4] = "origin";
        viewedParams[5] = this.origin;
        viewedParams[6] = "IsNetworkConnected";
        viewedParams[7] = String.valueOf(NetworkUtils.isConnected());
        Analytics.logEvent("DonePage_Viewed", viewedParams);
        AdLoaderFactory.preload("Done");
        // Screens opened from the card list also log a second event carrying the same parameters.
        if (TextUtils.equals(this.origin, "CardList")) {
            String[] cardListParams = new String[8];
            cardListParams[0] = "Entrance";
            cardListParams[1] = this.entranceName;
            cardListParams[2] = "Content";
            cardListParams[3] = "FullAutoBooster";
            cardListParams[4] = "origin";
            cardListParams[5] = this.origin;
            cardListParams[6] = "IsNetworkConnected";
            cardListParams[7] = String.valueOf(NetworkUtils.isConnected());
            Analytics.logEvent("DonePage_Viewed_FromCardList", cardListParams);
        }
        TopicLogger.logEvent("donepage_viewed");
    }

    @Override
    protected final String getModuleName() {
        return "FullAutoBooster";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home item is handled here; every other item goes to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        Analytics.logEvent("DonePage_BackBtn_Clicked");
        finish();
        return true;
    }

    @Override
    protected final void applyStatusBarInset() {
        // On newer platforms the status bar is made translucent, and the root layout's top padding
        // grows by the status bar height so content is not drawn under it.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.setTranslucent(this);
            StatusBarHelper.setStatusBarAlpha(this, 44);
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.ds);
            relativeLayout.setPadding(relativeLayout.getPaddingLeft(), relativeLayout.getPaddingTop() + StatusBarHelper.getStatusBarHeight((Context) this), relativeLayout.getPaddingRight(), relativeLayout.getPaddingBottom());
        }
    }
}
