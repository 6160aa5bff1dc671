/*
 * Promotes the organizer at app launch: it shows a fixed title and subtitle, flashes the button
 * ten times, and a button tap opens the organizer settings flow with "AppLaunch" as origin. The
 * close view finishes without a transition. Like the guide page, onResume forwards to the
 * organizer when access is granted and the activation flag is set, and onNewIntent does so when
 * the authorization success extra arrives.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

/**
 * App launch page promoting the notification organizer.
 */
public class NotificationOrganizerLaunchActivity extends ToolbarActivity {

    private FlashButton flashButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.j2);
        getWindow().setBackgroundDrawable(null);

        TextView title = (TextView) findViewById(R.id.io);
        title.setText(R.string.rg);

        TextView subtitle = (TextView) findViewById(R.id.a27);
        subtitle.setText(R.string.rf);

        flashButton = findViewById(R.id.iq);
        flashButton.setRepeatCount(10);
        flashButton.startFlash();

        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings flow with a null first argument, tagged "AppLaunch", then
                // logs the click.
                OrganizerActions.openOrganizerSettings(null, "AppLaunch");
                Analytics.logEvent("Content_Clicked", new String[]{"Placement_Content", "AppLaunch_NotificationOrganizer"});
            }
        });

        findViewById(R.id.il).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Zero enter and exit animations make the page close without a transition.
                overridePendingTransition(0, 0);
            }
        });

        // One promotion view is recorded for each onCreate.
        OrganizerActions.recordPromotionView("AppLaunch");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            boolean isAuthorizationSuccess = intent.getBooleanExtra(NotificationOrganizerGuideActivity.EXTRA_IS_AUTHORIZATION_SUCCESS, false);
            if (isAuthorizationSuccess) {
                Intent launch = new Intent(this, NotificationOrganizerActivity.class);
                launch.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launch);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (NotificationAccessChecker.isAccessGranted(this)) {
            if (ActivationManager.isActivated()) {
                // If Notification Access granted and activation setting is enabled, go to the organizer automatically
                Intent intent = new Intent(this, NotificationOrganizerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return;
            }
        }
    }

    @Override
    protected final void setupToolbar() {
        StatusBarHelper.setStatusBarColor(this, 0xFFFFFFFF);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flashButton != null) {
            // Clears the button's flashing flag when the activity is destroyed.
            flashButton.flashing = false;
        }
    }
}
