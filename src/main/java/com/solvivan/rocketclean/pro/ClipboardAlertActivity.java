/*
 * Shows one alert dialog over an activity that has no other content, passing it the placement name
 * from the launching intent. Taps outside the dialog do not dismiss it. Dismissing it, by the
 * close view or the action button, finishes the activity, and the activity also finishes itself
 * whenever it stops. The action button records an external-content click, logs analytics tagged
 * with the placement name plus "_SecurityExternalClipboard", and opens MainActivity with a jump
 * target of the clipboard manager.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridazo.test.main.MainActivity;

public class ClipboardAlertActivity extends BaseActivity {
    @Override
    public final int getThemeResId() {
        return R.style.jb;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The extra may be absent. A null name still concatenates, so the analytics values below
        // would read "null_SecurityExternalClipboard".
        String placementName = getIntent().getStringExtra("EXTRA_PLACEMENT_NAME");
        final ClipboardAlertDialog clipboardAlertDialog = new ClipboardAlertDialog(this, placementName);
        showDialog(clipboardAlertDialog);

        // Ties the activity's lifetime to the dialog, so nothing is left on screen once the dialog
        // goes away. The a7 animation is used for both the entering and exiting transition.
        clipboardAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                finish();
                overridePendingTransition(R.anim.a7, R.anim.a7);
            }
        });
        // Called in onCreate, this fades in the activity's own appearance rather than the later
        // exit.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop keeps the alert from staying in the back stack after the user leaves
        // it, for example by pressing Home.
        finish();
        overridePendingTransition(R.anim.a7, R.anim.a7);
    }

    final class ClipboardAlertDialog extends BaseDialog {
        private String placementName;

        public ClipboardAlertDialog(Context context, String placementName) {
            super(context);
            this.placementName = placementName;
        }

        @Override
        protected final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setCanceledOnTouchOutside(false);
            setContentView(R.layout.ef);
            TextView textView = (TextView) findViewById(R.id.ws);
            // The text colour is set in code, so changing the layout's colour has no effect on
            // this view.
            textView.setTextColor(Color.parseColor("#424242"));
            textView.setText(ClipboardAlertActivity.this.getString(R.string.ku));
            findViewById(R.id.il).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    dismiss();
                }
            });

            ((Button) findViewById(R.id.a17)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Dismissing first runs the activity's dismiss listener. The launch below
                    // still uses ClipboardAlertActivity.this as its context.
                    dismiss();
                    ExternalControlHelper.record(2);
                    // Keys and values alternate in the array. The controller value is the content
                    // value with "_Alert" appended.
                    Analytics.logEvent("External_Content_Clicked", true, new String[]{"Placement_Content", ClipboardAlertDialog.this.placementName + "_SecurityExternalClipboard", "Placement_Content_Controller", ClipboardAlertDialog.this.placementName + "_SecurityExternalClipboard_Alert"});

                    Intent intent = new Intent(ClipboardAlertActivity.this, MainActivity.class);
                    intent.addFlags(872480768);
                    intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_CLIPBOARD_MANAGER");
                    intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                    // Uses the same placement-derived name that was logged as Placement_Content,
                    // so the two can be matched.
                    intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", ClipboardAlertDialog.this.placementName + "_SecurityExternalClipboard");
                    ClipboardAlertActivity.this.startActivity(intent);
                    EventTracker.track("topic-1521537475018-75", "alert_click");
                }
            });
        }
    }
}
