/*
 * Opens MainActivity with the extra EXTRA_KEY_FUNCTION_NAME_JUMP_TO set to
 * EXTRA_VALUE_PROMOTE_GAME_BOOST, then finishes at once; the home shortcut built by
 * PromoteGameBoostActivity points at this screen.
 */
package com.bridazo.test.module.gameboost;

import android.content.Intent;
import android.os.Bundle;

import com.bridazo.test.ExternalAppCompatActivity;
import com.bridazo.test.main.MainActivity;

public class JumpToPromoteGameBoostActivity extends ExternalAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(JumpToPromoteGameBoostActivity.this, MainActivity.class)
                .putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_PROMOTE_GAME_BOOST")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION));
        // Finishing right after the start keeps this screen off the back stack.
        finish();
    }
}
