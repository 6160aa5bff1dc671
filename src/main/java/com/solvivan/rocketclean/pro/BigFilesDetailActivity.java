/*
 * Reads the file type from the EXTRA_BIG_FILES_TYPE extra, and one switch over 0, 1, 2 and 4 picks
 * the title, the icons and the shared registry list. The adapter's selection callback puts the
 * selected byte total into the clean button label and enables the button only when that total is
 * nonzero. The button opens a confirm dialog, and confirming hands the checked entries to
 * CleanManager; on completion the total is shown in a toast, the entries leave both the registry
 * and the adapter, and the empty view appears if nothing is left. In onResume the type-4 header
 * gets an ad when AdConfig.isEnabled() is still false after a refresh; every ad received is
 * released in onDestroy.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;
import com.bridazo.test.view.RobotoMediumButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the big files of one type held by BigFileCacheRegistry and lets the user check and delete
 * them. For type 4, a list header is added that can hold an ad.
 */
public class BigFilesDetailActivity extends ToolbarActivity {
    private ListView listView;
    private RobotoMediumButton cleanButton;
    BigFileListAdapter adapter;
    int fileType;
    View emptyView;
    ImageView emptyImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n1);
        Intent intent = getIntent();
        // Falls back to type 0 when the extra is missing.
        fileType = intent.getIntExtra("EXTRA_BIG_FILES_TYPE", 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.eu);
        toolbar.setTitleTextColor(ColorUtils.getColor(this, R.color.nz));
        // Any other type keeps whatever title the layout gives it.
        switch (fileType) {
            case 0:
                toolbar.setTitle(getString(R.string.a_9));
                break;
            case 1:
                toolbar.setTitle(getString(R.string.a_3));
                break;
            case 2:
                toolbar.setTitle(getString(R.string.a9z));
                break;
            case 4:
                toolbar.setTitle(getString(R.string.a_b));
                break;
        }
        VectorDrawableCompat navigationIcon = VectorDrawableCompat.create(getResources(), R.drawable.f8, null);
        navigationIcon.setColorFilter(ColorUtils.getColor(this, R.color.ny), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(navigationIcon);
        setSupportActionBar(toolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        bottomBar = (LinearLayout) findViewById(R.id.avm);

        listView = (ListView) findViewById(R.id.avk);


        cleanButton = (RobotoMediumButton) findViewById(R.id.avl);
        // The starting label shows the formatter's text for 0 bytes, which matches the disabled
        // state set further down.
        cleanButton.setText(getString(R.string.jb) + " " + new FileSizeFormatter(0L).displaySize);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final BigFileDeleteDialog bigFileDeleteDialog = new BigFileDeleteDialog(BigFilesDetailActivity.this);
                bigFileDeleteDialog.confirmListener = new BigFileDeleteDialog.DeleteConfirmListener() {
                    @Override
                    public void onConfirmed() {
                        CleanManager.CleanCallback cleanCallback = new CleanManager.CleanCallback() {
                            @Override
                            public void onStart() {
                                // The bottom bar stays visible while cleaning runs; completion and
                                // error both hide it again.
                                bottomBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onProgress(int progress, int max) {

                            }

                            @Override
                            public void onComplete(List<HSCommonFileCache> deleteList) {
                                // Sums m over the adapter's checked entries rather than
                                // deleteList. For example, checked entries of 300 and 700 bytes
                                // produce a toast with the formatter's text for 1000.
                                long totalBytesCleaned = 0;
                                for (HSCommonFileCache divFileCache : adapter.getCheckedItems()) {
                                    totalBytesCleaned = totalBytesCleaned + divFileCache.m;
                                }

                                FileSizeFormatter sizeFormatter = new FileSizeFormatter(totalBytesCleaned);
                                Toast.makeText(getApplicationContext(), getString(R.string.a_1, sizeFormatter.displaySize), Toast.LENGTH_LONG).show();

                                bottomBar.setVisibility(View.INVISIBLE);
                                BigFileCacheRegistry fileCacheChecker;
                                // The checked items leave the shared BigFileCacheRegistry list for
                                // this type, so reopening the screen does not list them again.
                                // This has to happen before line 254 empties the checked set.
                                switch (fileType) {
                                    case 0:
                                        fileCacheChecker = BigFileCacheRegistry.getInstance();
                                        fileCacheChecker.typeZeroFiles.removeAll(adapter.getCheckedItems());
                                        break;
                                    case 1:
                                        fileCacheChecker = BigFileCacheRegistry.getInstance();
                                        fileCacheChecker.typeOneFiles.removeAll(adapter.getCheckedItems());
                                        break;
                                    case 2:
                                        fileCacheChecker = BigFileCacheRegistry.getInstance();
                                        fileCacheChecker.typeTwoFiles.removeAll(adapter.getCheckedItems());
                                        break;
                                    case 4:
                                        fileCacheChecker = BigFileCacheRegistry.getInstance();
                                        fileCacheChecker.typeFourFiles.removeAll(adapter.getCheckedItems());
                                        break;
                                }
                                // After this, the deleted entries are no longer in items.
                                // getCheckedItems only walks items, so it stops returning them
                                // even though their map flags are still true.
                                adapter.items.removeAll(adapter.getCheckedItems());
                                adapter.notifyDataSetChanged();
                                // This recomputes the total from the entries still checked. When
                                // none remain checked, the total is 0 and the button is disabled
                                // again.
                                selectionListener.onSelectionChanged();

                                // An empty list gets the same empty state that onCreate uses, and
                                // the header is hidden as well.
                                if (adapter.getCount() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    findViewById(R.id.a35).setVisibility(View.GONE);
                                    if (headerView != null) {
                                        headerView.setVisibility(View.GONE);
                                    }
                                    switch (fileType) {
                                        case 0:
                                            emptyImage.setImageDrawable(ColorUtils.getDrawable(BigFilesDetailActivity.this, R.drawable.a4n));
                                            break;
                                        case 1:
                                            emptyImage.setImageDrawable(ColorUtils.getDrawable(BigFilesDetailActivity.this, R.drawable.a4i));
                                            break;
                                        case 2:
                                            emptyImage.setImageDrawable(ColorUtils.getDrawable(BigFilesDetailActivity.this, R.drawable.a4c));
                                            break;
                                        case 4:
                                            emptyImage.setImageDrawable(ColorUtils.getDrawable(BigFilesDetailActivity.this, R.drawable.a4p));
                                            break;
                                    }
                                }
                            }

                            @Override
                            public void onError(int error, String message) {
                                // On error the registry and the list are left unchanged, so the
                                // same entries can be tried again.
                                bottomBar.setVisibility(View.INVISIBLE);
                            }
                        };
                        // Cleaning receives the checked entries as they stand when the user
                        // confirms.
                        CleanManager.FileScanHolder.getInstance().clean(adapter.getCheckedItems(), cleanCallback);
                    }
                };
                // The type is set before the dialog is shown.
                bigFileDeleteDialog.storageType = fileType;
                showDialog(bigFileDeleteDialog);
            }
        });
        // The button stays disabled until the selection callback sees a nonzero total.
        cleanButton.setEnabled(false);
        cleanButton.setSelected(false);
        // PorterDuff SRC swaps the background's colour for the nx colour; the selection callback
        // clears this filter once something is selected.
        cleanButton.getBackground().setColorFilter(ColorUtils.getColor(this, R.color.nx), PorterDuff.Mode.SRC);

        emptyView = findViewById(R.id.avu);
        emptyImage = (ImageView) findViewById(R.id.avv);

        // Both listeners are field initializers, so they are assigned during construction, before
        // onCreate runs, and are non-null here.
        adapter = new BigFileListAdapter(this, fileType, itemClickListener, selectionListener);
        BigFileCacheRegistry fileCacheChecker = BigFileCacheRegistry.getInstance();
        // Stays false for an unlisted type. Such a type shows no empty view, adds no header and
        // loads no items.
        boolean isEmpty = false;
        switch (fileType) {
            case 0:
                isEmpty = fileCacheChecker.typeZeroFiles.isEmpty();
                break;
            case 1:
                isEmpty = fileCacheChecker.typeOneFiles.isEmpty();
                break;
            case 2:
                isEmpty = fileCacheChecker.typeTwoFiles.isEmpty();
                break;
            case 4:
                isEmpty = fileCacheChecker.typeFourFiles.isEmpty();
                break;
        }
        // Only type 4 with items gets a header. It is added before setAdapter, which ListView
        // requires on older platform versions.
        if (!isEmpty && fileType == 4) {
            headerView = LayoutInflater.from(this).inflate(R.layout.ox, null);
            listView.addHeaderView(headerView);
        }
        listView.setAdapter(adapter);
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            findViewById(R.id.a35).setVisibility(View.GONE);
            switch (fileType) {
                case 0:
                    emptyImage.setImageDrawable(ColorUtils.getDrawable(this, R.drawable.a4n));
                    break;
                case 1:
                    emptyImage.setImageDrawable(ColorUtils.getDrawable(this, R.drawable.a4i));
                    break;
                case 2:
                    emptyImage.setImageDrawable(ColorUtils.getDrawable(this, R.drawable.a4c));
                    break;
                case 4:
                    emptyImage.setImageDrawable(ColorUtils.getDrawable(this, R.drawable.a4p));
                    break;
            }
        } else {
            switch (fileType) {
                case 0:
                    adapter.setItems(BigFileCacheRegistry.getInstance().getTypeZeroFiles());
                    break;
                case 1:
                    adapter.setItems(BigFileCacheRegistry.getInstance().getTypeOneFiles());
                    break;
                case 2:
                    adapter.setItems(BigFileCacheRegistry.getInstance().getTypeTwoFiles());
                    break;
                case 4:
                    adapter.setItems(BigFileCacheRegistry.getInstance().getTypeFourFiles());
                    // Shows the avo view inside the header; this is reached only when the header
                    // was created above.
                    headerView.findViewById(R.id.avo).setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Null unless the type is 4 and the list has items; onResume and the empty-state code both
     * check for null.
     */
    View headerView;


    @Override
    protected void onResume() {
        super.onResume();
        // Ads go only into the header, so no other type loads one.
        if (headerView != null) {
            final View headerView = this.headerView;
            if (!AdConfig.isEnabled()) {
                AdConfig.refresh();
                // A non-null adLoader means a load is still pending, so a repeated onResume does
                // not start a second one.
                if (!AdConfig.isEnabled() && adLoader == null) {
                    AdLoaderFactory.preload("BigFileDetail");
                    adLoader = AdLoaderFactory.create("BigFileDetail");
                    adLoader.load(new AdLoader2.AdLoadListener() {
                        @Override
                        public void onAdsReceived(List<AdItem> adItems) {
                            // Cleared so that onDestroy does not release a finished loader and a
                            // later onResume can start a new load.
                            adLoader = null;
                            if (adItems==null || adItems.isEmpty())  return;

                            // Every item received is kept so that onDestroy can release it, but
                            // only the first one is shown.
                            BigFilesDetailActivity.this.adItems.addAll(adItems);
                            AdItem adItem = adItems.get(0);
                            ViewGroup mediaViewContainer = (ViewGroup) headerView.findViewById(R.id.avn);
                            AdPresenter2.show(adItem, mediaViewContainer, adListener);
                        }

                        @Override
                        public void onLoadFinished(PlacementError placementError) {
                            adLoader = null;
                        }
                    });
                }
            }
        }
    }

    LinearLayout bottomBar;
    AdLoader2 adLoader;

    List<AdItem> adItems = new ArrayList<>();
    AdPresenter2.AdEventListener adListener = new AdPresenter2.AdEventListener() {
        @Override
        public void onAdViewed() {
            Analytics.logEvent("MoreSpace_DetailPage_ad_Viewed", "WhichFunc", "bigfile");
        }

        @Override
        public void onAdClicked() {
            Analytics.logEvent("MoreSpace_DetailPage_ad_Clicked", "WhichFunc", "bigfile");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still pending at destroy is released and logged as cancelled.
        if (adLoader != null) {
            adLoader.release();
            Analytics.logEvent("App_ManyInOne_Status", "Content", "BigFilesDetail", "Action", "Load", "Result", "Cancel");
        }
        // Each ad received is released, whether or not it was shown.
        for (AdItem adItem : adItems) {
            adItem.ad.release();
        }

    }

    private BigFileListAdapter.SelectionListener selectionListener = new BigFileListAdapter.SelectionListener() {
        @Override
        public void onSelectionChanged() {

            // The total is summed as a long, so combined sizes beyond the int range still add up
            // correctly.
            long totalBytesSelected = 0;
            for (HSCommonFileCache divFileCache : adapter.getCheckedItems()) {
                totalBytesSelected = totalBytesSelected + divFileCache.m;
            }
            FileSizeFormatter sizeFormatter = new FileSizeFormatter(totalBytesSelected);
            cleanButton.setText(getString(R.string.jb) + " " + sizeFormatter.displaySize);

            // A zero total keeps the button disabled, even when every checked file is zero bytes
            // long.
            if (totalBytesSelected == 0) {
                cleanButton.setEnabled(false);
                cleanButton.setSelected(false);
                cleanButton.getBackground().setColorFilter(ColorUtils.getColor(BigFilesDetailActivity.this, R.color.nx), PorterDuff.Mode.SRC);
            } else {
                cleanButton.setEnabled(true);
                cleanButton.setSelected(true);
                // A null filter brings back the background's own colour.
                cleanButton.getBackground().setColorFilter(null);
            }
        }
    };

    private BigFileListAdapter.ItemClickListener itemClickListener = new BigFileListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(HSCommonFileCache divFileCache) {
            // Each tap builds a new dialog that carries the entry, the open listener and the file
            // type.
            BigFileDetailDialog bigFileDetailDialog = new BigFileDetailDialog(BigFilesDetailActivity.this);
            bigFileDetailDialog.fileCache = divFileCache;
            bigFileDetailDialog.listener = fileOpenListener;
            bigFileDetailDialog.storageType = fileType;
            showDialog(bigFileDetailDialog);
        }
    };

    private BigFileDetailDialog.DetailActionListener fileOpenListener = new BigFileDetailDialog.DetailActionListener() {
        @Override
        public void onViewFile(HSCommonFileCache divFileCache) {
            // Any exception from building or starting the view intent, such as no activity
            // handling the type, becomes a toast and a logged event.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(new File(divFileCache.v));
                BigFileCacheRegistry.getInstance();
                intent.setDataAndType(uri, BigFileCacheRegistry.getMimeType(divFileCache));
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), getString(R.string.a_e), Toast.LENGTH_LONG).show();
                Analytics.logEvent("BigFile_OpenFailToast_Viewed");
            }
        }

    };
}
