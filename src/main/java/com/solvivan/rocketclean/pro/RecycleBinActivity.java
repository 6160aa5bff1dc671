/*
 * Screen for the photo recycle bin, where the user selects items and restores or permanently
 * deletes them. onCreate loads the bin through RecycleBinManager.loadRecycledFiles. If the bin is
 * empty it shows the empty layout; otherwise it shows a three-column grid backed by
 * RecycleBinAdapter. The menu action and the two button listeners edit the adapter's items and
 * selectedItems lists directly, then refresh the grid. When the grid runs out of items they switch
 * to the empty layout.
 */
package com.solvivan.rocketclean.pro;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridazo.test.view.TouchableRecycleView;

import java.util.List;

public class RecycleBinActivity extends BaseActivity {
    private TouchableRecycleView recyclerView;
    private LinearLayout contentLayout;
    private LinearLayout emptyLayout;
    private TextView hintText;
    /**
     * Stays null when the bin was empty at creation, because no adapter is made in that case.
     */
    RecycleBinAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nw);
        // Removing the window background leaves only the layout's own background to draw.
        getWindow().setBackgroundDrawable(null);
        Toolbar toolbar = (Toolbar) findViewById(R.id.eu);
        VectorDrawableCompat icon = VectorDrawableCompat.create(getResources(), R.drawable.f8, null);
        // SRC_ATOP tints only the pixels the icon already draws, leaving its transparent area
        // clear.
        icon.setColorFilter(ColorUtils.getColor(this, R.color.r9), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(icon);
        setSupportActionBar(toolbar);
        // Shows the up arrow; the listener set just below handles the tap by finishing the
        // activity.
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        contentLayout = (LinearLayout) findViewById(R.id.be1);
        emptyLayout = (LinearLayout) findViewById(R.id.be4);
        hintText = (TextView) findViewById(R.id.be3);
        Button restoreView = (Button) findViewById(R.id.be5);
        Button deleteView = (Button) findViewById(R.id.be2);
        recyclerView = (TouchableRecycleView) findViewById(R.id.be6);
        List<RecycledPhoto> recycledPhotoList = RecycleBinManager.loadRecycledFiles();
        // An empty bin gets no adapter and no layout manager; only the empty layout is made
        // visible.
        if (recycledPhotoList.isEmpty()) {
            showEmptyState();
        } else {
            adapter = new RecycleBinAdapter(this, recycledPhotoList);
            // Three vertical columns, with GridSpacingDecoration(0, 0) below adding the item
            // spacing.
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new GridSpacingDecoration(0, 0));
        }
        // Both buttons get listeners even when the bin was empty at creation.
        restoreView.setOnClickListener(new RestoreClickListener(this));
        deleteView.setOnClickListener(new DeleteClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.t, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the select-all item is handled, but true is returned for every item, so all
        // selections count as consumed.
        switch (item.getItemId()) {
            case R.id.bcg:
                if (adapter != null) {
                    // Select every item in the recycle bin
                    adapter.selectedItems.clear();
                    // After this, selectedItems holds every item in items, so the next restore or
                    // delete acts on the whole bin.
                    adapter.selectedItems.addAll(adapter.items);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
        return true;
    }

    /**
     * INVISIBLE hides the views but keeps their layout space, unlike GONE.
     */
    final void showEmptyState() {
        recyclerView.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
        hintText.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    static final class BackClickListener implements View.OnClickListener {
        final RecycleBinActivity activity;

        BackClickListener(final RecycleBinActivity recycleBinActivity) {
            activity = recycleBinActivity;
        }

        @Override
        public final void onClick(final View v) {
            activity.finish();
        }
    }

    static final class RestoreClickListener implements View.OnClickListener {
        final RecycleBinActivity activity;

        RestoreClickListener(final RecycleBinActivity recycleBinActivity) {
            activity = recycleBinActivity;
        }

        @Override
        public final void onClick(final View v) {
            RecycleBinAdapter adapter = activity.adapter;
            // The steps must run in this order: items are removed first, then the still-filled
            // selection is passed to restoreFiles. Only after that is the selection cleared.
            // Clearing earlier would hand the manager an empty list and leave the files in the
            // bin.
            adapter.items.removeAll(adapter.selectedItems);
            RecycleBinManager.restoreFiles(adapter.selectedItems);
            adapter.selectedItems.clear();
            adapter.notifyDataSetChanged();
            // Checked after the refresh, so restoring the last items switches the screen to the
            // empty layout.
            if (activity.adapter.getItemCount() == 0) {
                activity.showEmptyState();
            }
        }
    }

    static final class DeleteClickListener implements View.OnClickListener {
        final RecycleBinActivity activity;

        DeleteClickListener(final RecycleBinActivity recycleBinActivity) {
            activity = recycleBinActivity;
        }

        @Override
        public final void onClick(final View v) {
            RecycleBinAdapter adapter = activity.adapter;
            // Same order as restore, but RecycleBinManager.deleteFiles removes the selected files
            // permanently instead of moving them back.
            adapter.items.removeAll(adapter.selectedItems);
            RecycleBinManager.deleteFiles(adapter.selectedItems);
            adapter.selectedItems.clear();
            adapter.notifyDataSetChanged();
            if (activity.adapter.getItemCount() == 0) {
                activity.showEmptyState();
            }
        }
    }
}
