/*
 * Shows a consent dialog in agree style when the activity is created. Agreeing opens MainActivity
 * and finishes this screen; cancelling does nothing, so the dialog's own handling decides what the
 * user sees next.
 */
package com.bridazo.test.main;

import android.content.Intent;
import android.os.Bundle;

import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.ConsentDialog;
import com.solvivan.rocketclean.pro.ConsentDialogHelper;
import com.bridazo.test.HSAppCompatActivity;

public class GDPRActivity extends HSAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConsentDialogHelper.show(this, ConsentDialog.Style.AGREE_STYLE, getString(R.string.a76), new ConsentDialog.Callback() {
            @Override
            public void onAgree() {
                Intent intent = new Intent(GDPRActivity.this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.a7, R.anim.a7);
                // Finishing after starting MainActivity takes this screen off the back stack, so
                // pressing back from the main screen does not return to the consent dialog.
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public int getThemeResId() {
        return R.style.gl;
    }
}
