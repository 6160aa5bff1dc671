package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * Asked when a checked app of the power-boost list is tapped: keep it running instead? Keep tells
 * the listener (which unchecks and ignores the app); Cancel leaves it checked.
 */
public class AppCleanConfirmDialog extends AlertDialog {
    public interface OnConfirmListener {
        void onConfirm(String packageName);
    }

    OnConfirmListener listener;

    /** foundTime: when the scan found the app running, in milliseconds. */
    public AppCleanConfirmDialog(Activity activity, final String packageName, long foundTime) {
        super(activity);
        String label = AppNames.AppNameProvider.getInstance().getAppName(packageName);
        setTitle(label != null ? label : packageName);
        setMessage(activity.getString(R.string.power_boost_keep_message,
                DateFormat.getTimeFormat(activity).format(new Date(foundTime))));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.power_boost_keep), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm(packageName);
                }
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (OnClickListener) null);
    }
}
