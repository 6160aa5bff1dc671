package com.solvivan.rocketclean.pro;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bridazo.test.module.appprotect.HSAppLockActivity;

/**
 * When an unlocked app is locked again: each time it opens (0), after the screen turns off (1), or
 * after it is closed (2).
 */
public class RelockSettingsActivity extends HSAppLockActivity {
    private static final int[] LABELS = {R.string.app_lock_relock_immediately,
            R.string.app_lock_relock_screen_off, R.string.app_lock_relock_app_closed};

    /** The app's theme, whose action bar shows the title. */
    @Override
    public int getThemeResId() {
        return R.style.Theme_AppCompat_Light_DarkActionBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RadioGroup group = new RadioGroup(this);
        group.setPadding(48, 48, 48, 48);
        for (int mode = 0; mode < LABELS.length; mode++) {
            RadioButton button = new RadioButton(this);
            button.setId(mode + 1);
            button.setText(LABELS[mode]);
            group.addView(button);
        }
        group.check(LockStateManager.getInstance().lockMode + 1);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                LockStateManager.getInstance().setLockMode(checkedId - 1);
            }
        });
        setContentView(group);
    }
}
