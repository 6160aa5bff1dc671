package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks the user to rate the app: Rate opens the app's store page, Later closes. The origin names
 * where it was asked from, for the analytics events.
 */
public class RateUsDialog extends AlertDialog {

    public RateUsDialog(final Activity activity, CharSequence message, final String origin) {
        super(activity);
        setMessage(message);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.rate_us_rate), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Analytics.logEvent("RateUs_Rate_Clicked", new String[]{"Origin", origin});
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // No store app on this device.
                }
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.rate_us_later), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Analytics.logEvent("RateUs_Later_Clicked", new String[]{"Origin", origin});
            }
        });
    }
}
