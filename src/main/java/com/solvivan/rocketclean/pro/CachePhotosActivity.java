/*
 * Lists apps that hold cached photos, taken from the photo manager's appCaches. The user picks
 * apps with row checks or a select-all row, then cleans the chosen caches after a confirmation
 * dialog. The adapter owns the rows and the selection set. Its selection listener keeps the delete
 * button's label, its enabled state and the select-all box in step. A data observer switches
 * between the list and an empty view whenever rows change. Deleting removes the caches from the
 * manager's list, runs the cleaner behind a waiting dialog that cannot be cancelled, then drops
 * the cleaned rows, clears the selection and dismisses the dialog.
 */
package com.solvivan.rocketclean.pro;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;

import java.util.ArrayList;
import java.util.List;

public class CachePhotosActivity extends BaseActivity {

    private View contentView;
    private View emptyView;
    private CheckBox selectAllBox;
    private TextView deleteButton;

    private CachePhotosAdapter adapter;

    private AdLoader2 loadTask;


    private final List<AdItem> loadedItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n5);
        getWindow().setBackgroundDrawable(null);

        contentView = findViewById(R.id.ayp);
        emptyView = findViewById(R.id.ays);

        ((TextView) emptyView.findViewById(R.id.bc4)).setText(getString(R.string.aiy));
        ((AppCompatImageView) emptyView.findViewById(R.id.bbw)).setImageResource(R.drawable.aaw);

        setSupportActionBar((Toolbar) findViewById(R.id.eu));
        getSupportActionBar().setTitle(R.string.aj9);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        View selectAll = findViewById(R.id.ayy);
        selectAllBox = (CheckBox) findViewById(R.id.ayx);
        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether to select all or clear is decided by the adapter's state, not by the
                // checkbox, so the box is set to match after each change.
                if (!adapter.isAllSelected()) {
                    adapter.selectAll();
                    selectAllBox.setChecked(true);
                } else {
                    CachePhotosAdapter cacheAdapter = adapter;
                    // notifyDataSetChanged rebinds the rows so their checkboxes clear.
                    // notifySelectionChanged updates the delete button and the select-all box.
                    cacheAdapter.selectedPackages.clear();
                    cacheAdapter.notifyDataSetChanged();
                    cacheAdapter.notifySelectionChanged();
                    selectAllBox.setChecked(false);
                }
                Analytics.logEvent("CachePhoto_SelectAll_Clicked");
            }
        });
        deleteButton = (TextView) findViewById(R.id.ayq);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(new BaseDialog.AlertDialogBuilder(CachePhotosActivity.this)
                        .applyDefaults()
                        .setPositiveButton(R.string.aiu, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The waiting dialog cannot be cancelled, so it stays up until the
                                // completion callback dismisses it.
                                BaseDialog waitingDialog = new TransparentDialogActivity(CachePhotosActivity.this);
                                waitingDialog.setCancelable(false);
                                showDialog(waitingDialog);

                                final CachePhotosAdapter cacheAdapter = adapter;
                                final PhotoManager.DeleteCallback removeCallback = new PhotoManager.DeleteCallback() {
                                    @Override
                                    public void onComplete() {
                                        dismissDialog();
                                    }
                                };
                                // Turns each selected package name back into its cache object. The
                                // resulting list goes to both removeAll and the cleaner.
                                List<HSAppSysCache> selectedCaches = new ArrayList<>();
                                for (String packageName : cacheAdapter.selectedPackages) {
                                    selectedCaches.add(cacheAdapter.cacheMap.get(packageName));
                                }
                                PhotoManager manager = PhotoManager.getInstance();
                                PhotoManager.DeleteCallback adapterCallback = new PhotoManager.DeleteCallback() {
                                    @Override
                                    public void onComplete() {
                                        // Drop the cleaned apps from the list before reporting completion
                                        for (int i = 0; i < cacheAdapter.items.size(); i++) {
                                            // Rows are removed by index while walking forward, and
                                            // i-- rechecks the row that slides into slot i. With
                                            // selected rows at 1 and 2, removing 1 moves the old 2
                                            // into slot 1, which is then tested.
                                            if (cacheAdapter.items.get(i) instanceof CachePhotosAdapter.CacheAppItem
                                                    && cacheAdapter.selectedPackages.contains(((CachePhotosAdapter.CacheAppItem) cacheAdapter.items.get(i)).packageName)) {
                                                cacheAdapter.items.remove(i);
                                                // Each removal reaches the data observer, so the
                                                // empty view appears as soon as the last app row is
                                                // gone.
                                                cacheAdapter.notifyItemRemoved(i);
                                                i--;
                                            }
                                        }
                                        for (String packageName : cacheAdapter.selectedPackages) {
                                            cacheAdapter.cacheMap.remove(packageName);
                                        }
                                        // The selection is cleared only after the rows and the map
                                        // have used it, because both loops above read it.
                                        cacheAdapter.selectedPackages.clear();
                                        cacheAdapter.notifySelectionChanged();
                                        // The waiting dialog is dismissed last, after the list is
                                        // already updated.
                                        removeCallback.onComplete();
                                    }
                                };
                                // The caches leave the manager's list before cleaning starts, so
                                // an adapter built later from appCaches no longer includes them.
                                manager.appCaches.removeAll(selectedCaches);
                                CacheCleaner.Holder.getInstance().clean(selectedCaches,
                                        new ClearCacheCallback(manager, adapterCallback), manager.mainHandler);
                            }
                        })
                        .setNegativeButton(R.string.ais, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dismissDialog();
                            }
                        })
                        .create());
                // These values are read when the delete button is tapped, before the dialog is
                // answered, so they describe the selection at that moment.
                int selectedSize = adapter.selectedPackages.size();
                long selectedCacheSize = adapter.getSelectedSize();
                boolean selectedAll = adapter.isAllSelected();
                Analytics.logEvent("CachePhoto_DeleteBtn_Clicked", new String[]{"AppNum", String.valueOf(selectedSize), "AppSize", new FormattedSize(selectedCacheSize).text, "SelectAll", String.valueOf(selectedAll)});
            }
        });

        RecyclerView cacheList = (RecyclerView) findViewById(R.id.ayw);
        cacheList.setLayoutManager(new LinearLayoutManager(this));
        cacheList.setItemAnimator(new DefaultItemAnimator());
        adapter = new CachePhotosAdapter(this, new CachePhotosAdapter.SelectionChangeListener() {
            @Override
            public void onSelectionChanged() {
                long selectedSize = adapter.getSelectedSize();
                // The button is enabled only when the selected apps add up to more than 0 bytes.
                // Selecting only zero-size apps therefore keeps it disabled, with the empty label.
                deleteButton.setEnabled(selectedSize > 0);
                if (selectedSize > 0) {
                    deleteButton.setText(getResources().getString(R.string.aiv, new FormattedSize(selectedSize).text));
                } else {
                    deleteButton.setText(getResources().getString(R.string.aiw));
                }
                // isAllSelected compares counts, so the box stays checked only while every app row
                // is selected.
                selectAllBox.setChecked(adapter.isAllSelected());
            }
        });
        // Every app starts selected. This fires the selection listener, which sets the delete
        // button's first label. It runs before the data observer is registered, so that observer
        // does not see this change.
        adapter.selectAll();
        cacheList.setAdapter(adapter);

        // The empty check runs for every kind of change, so row removals after deleting and full
        // refreshes from onResume or select-all all update the visibility.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showEmptyIfNeeded();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int SystemCleanerItem) {
                showEmptyIfNeeded();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int SystemCleanerItem, Object payload) {
                showEmptyIfNeeded();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int SystemCleanerItem) {
                showEmptyIfNeeded();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int SystemCleanerItem) {
                showEmptyIfNeeded();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int SystemCleanerItem) {
                showEmptyIfNeeded();
            }


            private void showEmptyIfNeeded() {
                // Only CacheAppItem rows count, so a list that holds only other rows, such as ads,
                // is shown as empty.
                boolean noAppsLeft = true;
                for (ViewHolderBinder item : adapter.items) {
                    if (item instanceof CachePhotosAdapter.CacheAppItem) {
                        noAppsLeft = false;
                        break;
                    }
                }
                if (noAppsLeft) {
                    emptyView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.INVISIBLE);
                } else {
                    emptyView.setVisibility(View.INVISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every row when the screen returns. The observer's onChanged also checks the
        // empty state again.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load that is still set at destroy time is released and logged as cancelled.
        if (loadTask != null) {
            loadTask.release();
            Analytics.logEvent("App_ManyInOne_Status", new String[]{"Content", "PhotoManagerCachePhotos", "Action", "Load", "Result", "Cancel"});
        }
        for (AdItem item : loadedItems) {
            item.ad.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final int getThemeResId() {
        return R.style.n7;
    }

    private AdPresenter2.AdEventListener adListener = new AdPresenter2.AdEventListener() {

        @Override
        public void onAdViewed() {
            Analytics.logEvent("MoreSpace_DetailPage_ad_Viewed", new String[]{"WhichFunc", "duplicate photos"});
            Analytics.logEvent("App_ManyInOne_AdViewed", new String[]{"Content", "PhotoManagerCachePhotos"});
        }

        @Override
        public void onAdClicked() {
            Analytics.logEvent("MoreSpace_DetailPage_ad_Clicked", new String[]{"WhichFunc", "duplicate photos"});
        }
    };

}
