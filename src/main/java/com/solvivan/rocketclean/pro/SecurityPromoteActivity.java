/*
 * A promotion page that logs a view on open, tagging the content with the intent's placement extra
 * plus "_SecurityPromote". The close view just finishes. The action view logs a click, opens
 * MainActivity with the security jump target, and finishes. When the intent sets
 * EXTRA_KEY_SHAKABLE, Back does not leave the page; it plays the t animation on the cd view
 * instead.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bridazo.test.main.MainActivity;

public class SecurityPromoteActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.be);

        // A missing placement extra concatenates as "null_SecurityPromote".
        Analytics.logEvent("Content_Viewed", new String[]{"Placement_Content", getIntent().getStringExtra("EXTRA_KEY_PLACEMENT") + "_SecurityPromote"});

        Analytics.logEvent("Security_AppLaunch_Page_Viewed");

        findViewById(R.id.il).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SecurityPromoteActivity.this.finish();
            }
        });

        findViewById(R.id.mp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the same extra again, so the click and view events carry the same
                // placement value.
                Analytics.logEvent("Content_Clicked", new String[]{"Placement_Content", getIntent().getStringExtra("EXTRA_KEY_PLACEMENT") + "_SecurityPromote"});
                Analytics.logEvent("Security_AppLaunch_Page_Clicked");

                Intent intent = new Intent(SecurityPromoteActivity.this, MainActivity.class);
                intent.addFlags(603979776);
                intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_SECURITY");
                startActivity(intent);
                // Finishing after the launch removes this page from the back stack.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Defaults to false, so without the extra Back behaves normally.
        if (getIntent().getBooleanExtra("EXTRA_KEY_SHAKABLE", false)) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.t);
            findViewById(R.id.cd).startAnimation(animation);
        } else {
            super.onBackPressed();
        }
    }
}
