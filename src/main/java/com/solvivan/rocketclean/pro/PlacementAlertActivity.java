/*
 * Shows one alert dialog over an activity that has no other content, and tears the activity down
 * when the dialog is dismissed or the activity stops. The dialog's message is a plural string
 * chosen by a count read from ScanStateStore. The digits of that count are coloured blue when the
 * string's template contains a literal "%d". The action button logs an external-content click
 * tagged with the placement name plus "_SecurityExternalBrowsingHistory", then opens MainActivity
 * with the security jump target. The close view only dismisses.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridazo.test.main.MainActivity;

public class PlacementAlertActivity extends BaseActivity {
    @Override
    public final int getThemeResId() {
        return R.style.jb;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A missing extra leaves this null, and the concatenations below then produce
        // "null_SecurityExternalBrowsingHistory".
        String placementName = getIntent().getStringExtra("EXTRA_PLACEMENT_NAME");
        final PlacementAlertDialog placementAlertDialog = new PlacementAlertDialog(this, placementName);
        showDialog(placementAlertDialog);

        // Once the dialog is gone the activity has nothing left to show, so it finishes with the
        // a7 transition in both directions.
        placementAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                finish();
                overridePendingTransition(R.anim.a7, R.anim.a7);
            }
        });
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
        // Leaving the screen, for example with Home, closes the alert instead of keeping it in the
        // back stack.
        overridePendingTransition(R.anim.a7, R.anim.a7);
    }

    final class PlacementAlertDialog extends BaseDialog {
        private String placementName;

        public PlacementAlertDialog(Context context, String placementName) {
            super(context);
            this.placementName = placementName;
        }

        @Override
        protected final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Only the close view or the action button can dismiss the dialog.
            setCanceledOnTouchOutside(false);
            setContentView(R.layout.ee);
            findViewById(R.id.il).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    dismiss();
                }
            });
            // The count both picks the plural form and is the number shown.
            int count = ScanStateStore.getCount(PlacementAlertActivity.this);
            TextView textView = (TextView) findViewById(R.id.ws);
            // Calling getQuantityString without format arguments returns the raw template, so this
            // is the placeholder's position. The text before it is unchanged by formatting, so the
            // number starts at the same index in the formatted string. For example, a template
            // "Found %d items" gives index 6; with count 12 the formatted text is "Found 12
            // items", and "12" spans 6 to 8.
            int indexOf = PlacementAlertActivity.this.getResources().getQuantityString(R.plurals.l, count).indexOf("%d");
            // A template with no literal "%d" (including a positional form such as "%1$d") is
            // shown formatted but without highlighting.
            if (indexOf < 0) {
                textView.setText(PlacementAlertActivity.this.getResources().getQuantityString(R.plurals.l, count, Integer.valueOf(count)));
            } else {
                // Highlight the number where the "%d" placeholder stood
                String quantityString = PlacementAlertActivity.this.getResources().getQuantityString(R.plurals.l, count, Integer.valueOf(count));
                SpannableString spannableString = new SpannableString(quantityString);
                // The span length is the count's decimal digit count: 3 gives 1, 120 gives 3.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4285f4")), indexOf, indexOf + ("" + count).length(), 17);
                textView.setText(spannableString);
            }
            Button button = (Button) findViewById(R.id.a17);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    dismiss();
                    ExternalControlHelper.record(2);
                    Analytics.logEvent("External_Content_Clicked", true, new String[]{"Placement_Content", PlacementAlertDialog.this.placementName + "_SecurityExternalBrowsingHistory", "Placement_Content_Controller", PlacementAlertDialog.this.placementName + "_SecurityExternalBrowsingHistory_Alert"});

                    Intent intent = new Intent(PlacementAlertActivity.this, MainActivity.class);
                    intent.addFlags(872480768);
                    intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_SECURITY");
                    intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                    // The origin name matches the Placement_Content value logged above.
                    intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", PlacementAlertDialog.this.placementName + "_SecurityExternalBrowsingHistory");
                    PlacementAlertActivity.this.startActivity(intent);
                    EventTracker.track("topic-1521537475018-75", "alert_click");
                }
            });
        }
    }
}
