package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class BoostBallSettingActivityTest {

    @Test
    public void rowsToggleSwitchesStoredInBoostSettings() throws Exception {
        String topic = "topic-1533361549836-527";
        ShadowSettings.setCanDrawOverlays(true);
        RemoteConfig.root().put(topic, new JSONObject().put("if_open", true));
        try {
            BoostBallSettingActivity activity = Robolectric.buildActivity(BoostBallSettingActivity.class).setup().get();
            activity.findViewById(R.id.au1).performClick();
            assertTrue(BoostSettings.isAppBoostSwitchOn());
            assertTrue(((SwitchCompat) activity.findViewById(R.id.bh0)).isChecked());

            View ballRow = activity.findViewById(R.id.ats);
            assertEquals(View.VISIBLE, ballRow.getVisibility());
            ballRow.performClick();
            assertTrue(BoostSettings.isFloatBallSwitchOn());
            ballRow.performClick();
            assertFalse(BoostSettings.isFloatBallSwitchOn());

            // A new screen shows the stored values.
            activity = Robolectric.buildActivity(BoostBallSettingActivity.class).setup().get();
            assertTrue(((SwitchCompat) activity.findViewById(R.id.bh0)).isChecked());
            assertFalse(((SwitchCompat) activity.findViewById(R.id.bgz)).isChecked());
        } finally {
            RemoteConfig.root().remove(topic);
            ShadowSettings.setCanDrawOverlays(false);
        }
    }
}
