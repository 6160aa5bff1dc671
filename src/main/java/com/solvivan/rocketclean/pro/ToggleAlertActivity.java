/*
 * Shows a dialog that cannot be cancelled, over a translucent window that is visible on the lock
 * screen, with two buttons: one turns the notification toggle off and the other just closes. Both
 * buttons dismiss the dialog, finish with no transition animation and log topic events; showing
 * the dialog also logs a view event.
 */
package com.solvivan.rocketclean.pro;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * This activity displays an alert dialog asking the user to confirm turning the notification toggle off.
 */

public class ToggleAlertActivity extends BaseActivity {

    @Override
    public final int getThemeResId() {
        return R.style.m8;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppContext.remoteConfigEnabled) {
            RemoteConfig2.getBoolean("topic-1521537724797-76", "switch", false);
        }

        final Window window = getWindow();
        // Translucent status and navigation flags exist only from API 19 (KitKat), hence the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        StatusBarHelper.setup(this);


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.cc, null);
        // Saves the toggle as off before closing, then logs the close click, a toggle_off topic
        // event and a Toggle_Off analytics event.
        view.findViewById(R.id.ade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchSettingsProvider.setNotificationToggleOn(ToggleAlertActivity.this, false);
                dismissDialog();
                finish();
                overridePendingTransition(0, 0);

                TopicLogger.logEvent("topic-1521537724797-76",
                        "toggle_alert_close_click");
                TopicLogger.logEvent("topic-1535956951018-641", "toggle_off");
                Analytics.logEvent("Toggle_Off");
            }
        });

        view.findViewById(R.id.adf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                finish();
                overridePendingTransition(0, 0);

                TopicLogger.logEvent("topic-1521537724797-76",
                        "toggle_alert_cancel_click");
            }
        });
        builder.setView(view);
        // Tapping outside the dialog or pressing Back does not dismiss it.
        builder.setCancelable(false);
        showAlertDialog(builder.create());
        TopicLogger.logEvent("topic-1521537724797-76", "toggle_x_alert_view");
	}

	/**
	 * Overridden with an empty body so Back does not finish the activity while the dialog waits
	 * for a choice; only the two buttons close it.
	 */
	@Override
	public void onBackPressed() {
		//do nothing
	}
}
