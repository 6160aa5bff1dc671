package com.solvivan.rocketclean.pro;

import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * The settings page the Me tab opens: the sections of SettingsItemProvider in one list.
 */
public class SettingsActivity extends ToolbarActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cg);
        final Toolbar toolbar = (Toolbar) this.findViewById(R.id.eu);
        toolbar.setTitleTextColor(ColorUtils.getColor(this, R.color.mf));
        toolbar.setTitle(this.getString(R.string.nt));
        toolbar.setNavigationIcon(VectorDrawableCompat.create(this.getResources(), R.drawable.f9, null));
        this.initToolbar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.to);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerAdapter(this, new SettingsItemProvider().createItems()));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
