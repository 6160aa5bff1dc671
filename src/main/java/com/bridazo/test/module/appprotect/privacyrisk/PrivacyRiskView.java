/*
 * Shows a full-screen overlay that names an installed app and offers to lock it. init prepares the
 * window layout parameters and a broadcast receiver; setPackageName fills the label, message and
 * icon and wires the two buttons; show adds the view to the window manager and registers the
 * receiver, and dismiss removes it and unregisters. The shown flag keeps repeated show or dismiss
 * calls from adding the view or registering the receiver twice. The home key, the back key and
 * either button all end in dismiss.
 */
package com.bridazo.test.module.appprotect.privacyrisk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.Analytics;
import com.solvivan.rocketclean.pro.AppLockSettings;
import com.solvivan.rocketclean.pro.ImageLoader2;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.ToastHelper;

public class PrivacyRiskView extends RelativeLayout {
    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    public BroadcastReceiver receiver;
    /**
     * True from a successful addView until a successful removeViewImmediate; show and dismiss
     * check it first.
     */
    public boolean shown;

    public PrivacyRiskView(Context context) {
        super(context);
        init();
    }

    public PrivacyRiskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PrivacyRiskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        layoutParams = new WindowManager.LayoutParams();
        // From API 26 overlay windows must use TYPE_APPLICATION_OVERLAY, so older releases fall
        // back to TYPE_SYSTEM_ALERT.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // A format with an alpha channel lets translucent parts of the layout show what lies
        // beneath.
        layoutParams.format = PixelFormat.RGBA_8888;
        // Top-left gravity with MATCH_PARENT in both directions makes the window cover the whole
        // screen from the origin.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        windowManager = ((WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE));

        receiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // ACTION_CLOSE_SYSTEM_DIALOGS is sent for several reasons; only the "homekey"
                // reason dismisses, and other reasons or a missing extra leave the overlay up.
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                    String reason = intent.getStringExtra("reason");
                    if (reason != null && reason.equals("homekey")) {
                        dismiss();
                    }
                }
            }
        };
    }

    /**
     * If the package is not installed, NameNotFoundException is logged and app stays null, so no
     * text, icon or click listeners are set. The child views are looked up by id, so they must
     * already exist in this layout.
     */
    public void setPackageName(final String packageName) {
        PackageManager packageManager = getContext().getPackageManager();

        ApplicationInfo app = null;
        try {
            app = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        if (app != null) {
            final CharSequence appLabel = packageManager.getApplicationLabel(app);
            ((TextView) findViewById(R.id.ah0))
                    .setText(appLabel);
            ((TextView) findViewById(R.id.ah1))
                    .setText(getContext().getString(R.string.sv, appLabel));

            ImageView iconImageView = ((ImageView) findViewById(R.id.agz));

            ImageLoader2
                    .with(getContext())
                    .load(packageName)
                    .into(iconImageView);
            ((TextView) findViewById(R.id.ah3))
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            // Locks the package, shows a confirmation toast with the label, closes
                            // the overlay, then logs the click.
                            AppLockSettings.lockApp(packageName);
                            ToastHelper.show(getContext().getString(R.string.sx, appLabel));
                            dismiss();
                            Analytics.logEvent("SystemEvent_ApplockAlert_Locknow_Clicked");
                        }
                    });
            ((TextView) findViewById(R.id.ah4))
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            dismiss();
                        }
                    });
        }
    }

    /** Adds the overlay to the window and listens for the home key; dismiss undoes both. */
    public final void show() {
        if (!shown) {
            // The view is added before the receiver is registered; dismiss undoes them in the same
            // order.
            windowManager.addView(this, layoutParams);
            shown = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // API 33 added the flags overload; RECEIVER_EXPORTED lets broadcasts sent from outside
            // this app reach the receiver.
            if (Build.VERSION.SDK_INT >= 33) {
                getContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                getContext().registerReceiver(receiver, filter);
            }
        }
    }

    public final void dismiss() {
        if (shown) {
            try {
                // removeViewImmediate detaches the view synchronously. A failure is only logged
                // and leaves shown true.
                windowManager.removeViewImmediate(PrivacyRiskView.this);
                shown = false;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Runs after the removal attempt whatever its outcome.
            getContext().unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The key action is not checked, so both the down and up events of one press reach
        // dismiss. The second call does nothing because shown is already false. Returning true
        // keeps the back key from going further.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
