/*
 * Checks that choosing a scheduled-scan frequency in the settings screen stores the new mode and
 * updates the row's label. Setup turns the scheduled-scan switch on inside the shared
 * remote-config tree, and teardown removes it again. The test lays out the settings list so its
 * first row exists. It opens that row's dialog, picks an option and confirms, then reads both the
 * stored preference and the row text.
 */
package com.solvivan.rocketclean.pro;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduledScanSettingsTest {
    /**
     * The Security module object the switch is written into, kept so teardown can remove the same
     * key from it.
     */
    private JSONObject security;

    /** The server's switch for scheduled scans, as the remote config delivers it. */
    @Before
    public void switchScheduledScanOn() throws Exception {
        // getJSONObject throws if Application or Modules is absent, so the config tree must
        // already hold both levels.
        JSONObject modules = RemoteConfig.root().getJSONObject("Application").getJSONObject("Modules");
        // optJSONObject returns null when Security is missing, and the test then adds an empty
        // object for it.
        security = modules.optJSONObject("Security");
        if (security == null) {
            security = new JSONObject();
            modules.put("Security", security);
        }
        security.put("ScheduledScan", new JSONObject().put("IfOpen", true));
    }

    @After
    public void switchBack() {
        // Only the ScheduledScan key is removed; a Security object created in setup stays in the
        // config.
        security.remove("ScheduledScan");
    }

    @Test
    public void chosenFrequencyIsStoredAndShown() {
        ScheduledScanSettingsActivity page = Robolectric.buildActivity(ScheduledScanSettingsActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.to);
        // Without measure and layout the RecyclerView has no bound holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        SettingSwitchViewHolder row = (SettingSwitchViewHolder) list.findViewHolderForAdapterPosition(0);
        // Before any choice, the first row shows the default label a09.
        assertEquals(page.getString(R.string.a09), row.valueView.getText().toString());

        row.container.performClick();
        // Idling the main looper runs whatever the click posted, so the dialog exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Selects the b9k option in the dialog; the positive button then commits it.
        dialog.findViewById(R.id.b9k).performClick();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The chosen option is stored as mode 2, and the same row now reads amj.
        assertEquals(2, ScheduledScanPrefs.PrefAccess.getInt("PREF_KEY_SCAN_MODE"));
        assertEquals(page.getString(R.string.amj), row.valueView.getText().toString());
    }
}
