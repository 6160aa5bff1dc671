/*
 * Guide panel that asks the user to grant notification listener access. onFinishInflate wires the
 * close and grant buttons, so the view must be inflated from a layout before they respond. The
 * close button, the grant button and the Back key all report to one VitalNotificationListener set
 * with setOnClickEventListener. Each handler reads that listener when the event happens, so it can
 * be set before or after inflation. While it is null, events are dropped, though the grant button
 * still does its own settings work.
 */
package com.bridazo.test.module.smartlocker.locker.vitalnotification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.solvivan.rocketclean.pro.AppContext;
import com.solvivan.rocketclean.pro.GuideStateManager;
import com.solvivan.rocketclean.pro.NotificationPermissionHelper;
import com.solvivan.rocketclean.pro.NotificationUris;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.SettingsLauncher;
import com.solvivan.rocketclean.pro.VitalNotificationListener;

public class VitalNotificationGuideView extends RelativeLayout {

    private VitalNotificationListener listener;

    public VitalNotificationGuideView(final Context context) {
        super(context);
    }

    public VitalNotificationGuideView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public VitalNotificationGuideView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();

        findViewById(R.id.ahr).setOnClickListener(new OnClickListener() {
            public final void onClick(final View view) {
                if (VitalNotificationGuideView.this.listener != null) {
                    VitalNotificationGuideView.this.listener.onCloseClicked();
                }
            }
        });

        // The listener hears of the change before the system notification listener settings open.
        // If starting that screen, recording the request or notifying the notification URI throws,
        // the handler returns and markGuideShown is skipped, so the guide is not marked as shown.
        findViewById(R.id.w3).setOnClickListener(new OnClickListener() {
            public final void onClick(final View view) {
                SettingsLauncher.launch("com.android.settings");

                if (VitalNotificationGuideView.this.listener != null) {
                    VitalNotificationGuideView.this.listener.onNotificationsChanged();
                }

                try {
                    final Intent addFlags = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS").addFlags(268435456);
                    AppContext.get().startActivity(addFlags);
                    NotificationPermissionHelper.markRequested(AppContext.get());
                    AppContext.get().getContentResolver().notifyChange(Uri.parse(NotificationUris.NOTIFICATION_URI), null);
                } catch (Exception e) {
                    return;
                }
                GuideStateManager.markGuideShown();
            }
        });
    }

    public void setOnClickEventListener(final VitalNotificationListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true only for Back when a listener is set. Any other key, or Back with no listener,
     * returns false so the key passes on.
     */
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        boolean b = false;
        switch (keyCode) {
            default:
                break;
            case KeyEvent.KEYCODE_BACK:
                if (listener != null) {
                    listener.onBackPressed();
                    b = true;
                }
                break;
        }
        return b;
    }
}
