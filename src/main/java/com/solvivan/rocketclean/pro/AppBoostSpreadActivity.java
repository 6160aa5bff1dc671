/*
 * Shows a promotion screen whose button opens AppBoostActivity with "promote" as both entrance and
 * origin, then closes the screen. Each creation logs view events to Analytics and
 * TopicEventLogger, and the body text may come from remote config.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.module.appboost.AppBoostActivity;

public class AppBoostSpreadActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.n0);

        findViewById(R.id.by).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("DoneSpread_AppBooster_Clicked");
                TopicEventLogger.logEvent("topic-1533361549836-527", "appbooster_spread_clicked");
                TopicEventLogger.logEvent("topic-1533784947943-560", "appbooster_spread_button_clicked");
                Intent i = new Intent(AppBoostSpreadActivity.this, AppBoostActivity.class);
                i.putExtra("ENTRANCE_FOR_PROMOTE", "promote");
                i.putExtra("APP_ENTRANCE_ORIGIN", "promote");
                startActivity(i);
                // Finishing here means Back from AppBoostActivity does not return to this screen.
                finish();
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.eu);
        setSupportActionBar(toolbar);
        n().m().m(R.string.a8m);
        n().m().m(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation button closes the screen without logging any event.
                finish();
            }
        });

        TextView content = (TextView) findViewById(R.id.akd);
        // Only an English locale uses the remote "copy_content" text. R.string.a8r is both its
        // default and the text shown for every other language.
        content.setText("en".equalsIgnoreCase(getResources().getConfiguration().locale.getLanguage()) ? RemoteConfig2.getString("topic-1533784947943-560", "copy_content", getString(R.string.a8r)) : getString(R.string.a8r));

        Analytics.logEvent("DoneSpread_AppBooster_Viewed");
        TopicEventLogger.logEvent("topic-1533361549836-527", "appbooster_spread_viewed");
        TopicEventLogger.logEvent("topic-1533784947943-560", "appbooster_spread_viewed");

        // entranceName and origin are inherited fields that this class does not set. These events
        // fire on every onCreate, so a recreated activity logs the view again.
        Analytics.logEvent("DonePage_Viewed", new String[]{"Entrance", entranceName, "Content", "AppBoostPromote", "origin", origin, "IsNetworkConnected", String.valueOf(NetworkUtils.isNetworkConnected())});
        // TextUtils.equals tolerates a null origin. Only "CardList" adds the second event, which
        // carries the same parameters.
        if (TextUtils.equals(origin, "CardList")) {
            Analytics.logEvent("DonePage_Viewed_FromCardList", new String[]{"Entrance", entranceName, "Content", "AppBoostPromote", "origin", origin, "IsNetworkConnected", String.valueOf(NetworkUtils.isNetworkConnected())});
        }
    }

    @Override
    protected final String getModuleName() {
        return "AppBoostPromote";
    }
}
