/*
 * Shows the scheduled-scan settings screen: a styled toolbar with an up arrow, and a RecyclerView
 * whose adapter gets a one-element list holding a single SettingsItem. That item's action is a
 * ScanModeItem, which handles the row's behaviour. ScheduledScanActivity2 opens this screen from
 * its settings button. The up arrow finishes the activity and returns to the screen that launched
 * it.
 */
package com.solvivan.rocketclean.pro;

import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class ScheduledScanSettingsActivity extends ToolbarActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cg);
        final Toolbar toolbar = (Toolbar) this.findViewById(R.id.eu);
        toolbar.setTitleTextColor(ColorUtils.getColor(this, R.color.mf));
        toolbar.setTitle(this.getString(R.string.alg));
        toolbar.setNavigationIcon(VectorDrawableCompat.create(this.getResources(), R.drawable.f9, null));
        // The toolbar is handed to initToolbar before getSupportActionBar is called on the next
        // line to enable the up arrow.
        this.initToolbar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final SettingsItem setting = new SettingsItem(R.string.a0i, false);
        ScanModeItem listener = new ScanModeItem();
        setting.setAction(listener);
        final List<SettingsItem> settings = new ArrayList<SettingsItem>();
        settings.add(setting);
        final RecyclerAdapter myAdapter = new RecyclerAdapter(this, settings);
        final RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.to);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(myAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        boolean b = false;
        // Only the home/up item is handled here; every other menu item falls through to the
        // superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            this.finish();
            b = true;
        } else {
            b = super.onOptionsItemSelected(menuItem);
        }
        return b;
    }
}
