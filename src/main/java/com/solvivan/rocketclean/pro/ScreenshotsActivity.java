/*
 * Shows PhotoGridAdapter in a three-column grid and switches to an empty view when no photo cells
 * remain. The select-all box and the delete button work on PhotoManager.similarSelection.
 * PhotoManager callbacks update the screen: a new image appends a cell, and removed images drop
 * their cells and uncheck select-all. Selection toggles refresh the delete label and the
 * select-all box. Delete asks for confirmation, then shows a non-cancelable progress dialog until
 * the delete callback fires. The selection is cleared each time the screen is created.
 */
package com.solvivan.rocketclean.pro;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bridazo.test.module.photomanager.model.ImageInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Grid of matched screenshots with select-all and delete. It registers two listeners on the
 * PhotoManager singleton in onCreate, and onDestroy must remove both.
 */
public class ScreenshotsActivity extends ToolbarActivity {

    private PhotoGridAdapter adapter;
    private CheckBox selectAllBox;
    private TextView deleteButton;
    private View contentView;
    private View emptyView;
    private RecyclerView photoList;

    private AdLoader2 scanTask;

    /**
     * Each loader's ad is released in onDestroy.
     */
    private final List<AdItem> adLoaders = new ArrayList<>();

    private AdPresenter2.AdEventListener adListener = new AdPresenter2.AdEventListener() {
        @Override
        public void onAdViewed() {
            Analytics.track("MoreSpace_DetailPage_ad_Viewed", "WhichFunc", "duplicate photos");
            Analytics.track("App_ManyInOne_AdViewed", "Content", "PhotoManagerScreenshots");
        }

        @Override
        public void onAdClicked() {
            Analytics.track("MoreSpace_DetailPage_ad_Clicked", "WhichFunc", "duplicate photos");
        }
    };

    /**
     * dataListener and selectionListener are kept as fields so onDestroy removes the same
     * instances that were registered.
     */
    private PhotoManager.ImageListener dataListener;
    private PhotoManager.ToggleListener selectionListener;

    @Override
    public final int getThemeResId() {
        return R.style.n7;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_);
        // Clears the window background so only the layout's own views draw.
        getWindow().setBackgroundDrawable(null);

        contentView = findViewById(R.id.bfj);
        emptyView = findViewById(R.id.bfm);
        ((TextView) emptyView.findViewById(R.id.bc4)).setText(getString(R.string.aj1));
        setSupportActionBar((Toolbar) findViewById(R.id.eu));
        getDelegate().getSupportActionBar().setTitle(R.string.aj_);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The checkbox state decides the action: checked clears the selection, unchecked selects
        // every photo in the adapter's copy. selectAllBox is assigned below, before any click can
        // run.
        findViewById(R.id.bfr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectAllBox.isChecked()) {
                    PhotoManager.getInstance().similarSelection.clearImages();
                    selectAllBox.setChecked(false);
                } else {
                    PhotoManager.getInstance().similarSelection.setImages(adapter.getPhotos());
                    selectAllBox.setChecked(true);
                }
                Analytics.track("DuplicatePhotos_ScreenshotDetail_BtnSelectAll_Clicked");
            }
        });
        selectAllBox = (CheckBox) findViewById(R.id.bfq);

        photoList = (RecyclerView) findViewById(R.id.bfp);
        // The layout manager must be set before the adapter is built, because the adapter's
        // constructor reads it.
        photoList.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PhotoGridAdapter(this, photoList);
        photoList.setAdapter(adapter);
        // Gives each cell horizontal spacing by column and caches the result on the view under
        // R.id.bj3. While a view has no adapter position, such as during a removal animation, the
        // cached offsets are reused once, then cleared.
        photoList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                if (pos < 0) {
                    Object tag = view.getTag(R.id.bj3);
                    if (tag != null && tag instanceof Rect) {
                        outRect.set((Rect) tag);
                    }
                    view.setTag(R.id.bj3, null);
                } else {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
                    // The span index in three columns picks the edge. With a spacing of 12, the
                    // left column gets 12/4, the middle 8/8 and the right 4/12. Every column
                    // totals 16, so the columns stay the same width.
                    int i = gridLayoutManager.getSpanSizeLookup().getSpanIndex(pos, 3);
                    outRect.top = 0;
                    outRect.bottom = DimenConstants.topSpacing;
                    if (i % 3 == 0) {
                        outRect.left = DimenConstants.topSpacing;
                        outRect.right = DimenConstants.topSpacing / 3;
                    } else if (++i % 3 == 0) {
                        outRect.left = DimenConstants.topSpacing / 3;
                        outRect.right = DimenConstants.topSpacing;
                    } else {
                        outRect.left = DimenConstants.topSpacing - (DimenConstants.topSpacing / 3);
                        outRect.right = outRect.left;
                    }
                    view.setTag(R.id.bj3, new Rect(outRect));
                }
            }

        });
        // Every callback runs the same check, so any change to the adapter updates the empty view.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Counts as empty when no PhotoItem remains; the header alone does not count.
                boolean empty = true;
                Iterator<ViewHolderBinder> it = adapter.items.iterator();
                while (it.hasNext()) {
                    if (it.next() instanceof PhotoGridAdapter.PhotoItem) {
                        empty = false;
                        break;
                    }
                }
                if (empty) {
                    emptyView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.INVISIBLE);
                } else {
                    emptyView.setVisibility(View.INVISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                boolean empty = true;
                Iterator<ViewHolderBinder> it = adapter.items.iterator();
                while (it.hasNext()) {
                    if (it.next() instanceof PhotoGridAdapter.PhotoItem) {
                        empty = false;
                        break;
                    }
                }
                if (empty) {
                    emptyView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.INVISIBLE);
                } else {
                    emptyView.setVisibility(View.INVISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                }
            }

            // This is the payload variant that the select-all refresh in onToggleAll triggers.
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                boolean empty = true;
                Iterator<ViewHolderBinder> it = adapter.items.iterator();
                while (it.hasNext()) {
                    if (it.next() instanceof PhotoGridAdapter.PhotoItem) {
                        empty = false;
                        break;
                    }
                }
                if (empty) {
                    emptyView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.INVISIBLE);
                } else {
                    emptyView.setVisibility(View.INVISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                }
            }

            // Fires for cells the image listener appends.
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                boolean empty = true;
                Iterator<ViewHolderBinder> it = adapter.items.iterator();
                while (it.hasNext()) {
                    if (it.next() instanceof PhotoGridAdapter.PhotoItem) {
                        empty = false;
                        break;
                    }
                }
                if (empty) {
                    emptyView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.INVISIBLE);
                } else {
                    emptyView.setVisibility(View.INVISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                }
            }

            // Fires for each cell removed by removeImages, so the empty view appears once the last
            // photo is gone.
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                boolean empty = true;
                Iterator<ViewHolderBinder> it = adapter.items.iterator();
                while (it.hasNext()) {
                    if (it.next() instanceof PhotoGridAdapter.PhotoItem) {
                        empty = false;
                        break;
                    }
                }
                if (empty) {
                    emptyView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.INVISIBLE);
                } else {
                    emptyView.setVisibility(View.INVISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                boolean empty = true;
                Iterator<ViewHolderBinder> it = adapter.items.iterator();
                while (it.hasNext()) {
                    if (it.next() instanceof PhotoGridAdapter.PhotoItem) {
                        empty = false;
                        break;
                    }
                }
                if (empty) {
                    emptyView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.INVISIBLE);
                } else {
                    emptyView.setVisibility(View.INVISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                }
            }
        });

        deleteButton = (TextView) findViewById(R.id.bfk);
        // Sets the delete label and enabled state from the current selection size.
        updateDeleteButton(PhotoManager.getInstance().similarSelection.getTotalSize());
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The positive button shows a progress dialog and starts deletion. The completion
                // callback dismisses it. The negative button only closes the confirmation.
                showDialog(new BaseDialog.AlertDialogBuilder(ScreenshotsActivity.this).applyDefaults().setPositiveButton(R.string.aiu, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        BaseDialog dialog = new DeleteProgressDialog(ScreenshotsActivity.this);
                        // Not cancelable, so the dialog cannot be dismissed by the user while
                        // deletion runs.
                        dialog.setCancelable(false);
                        showDialog(dialog);
                        PhotoManager.getInstance().similarSelection.deleteSelected(new PhotoManager.DeleteCallback() {
                            @Override
                            public void onComplete() {
                                dismissDialog();
                            }
                        });
                    }
                }).setNegativeButton(R.string.ais, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create());

                // These values are read when the delete button is tapped, before any confirmation,
                // so they describe the selection at tap time.
                long size = PhotoManager.getInstance().similarSelection.getTotalSize();
                int count = PhotoManager.getInstance().similarSelection.size();
                // Counts as select-all when the selection size equals the number of photos in the
                // adapter.
                boolean selectAll = PhotoManager.getInstance().similarSelection.size() == adapter.getPhotos().size();
                Analytics.track("DuplicatePhotos_ScreenshotDetail_BtnDelete_Clicked",
                        "PhotoSize", new FormattedSize(size).text,
                        "PhotoNum", String.valueOf(count),
                        "SelectAll", String.valueOf(selectAll));
            }
        });

        dataListener = new PhotoManager.ImageListener() {
            @Override
            public void onImageChanged(ImageInfo imageInfo) {
                PhotoGridAdapter photoAdapter = adapter;
                photoAdapter.photos.add(imageInfo);
                // The item is appended before the notification, so size - 1 is the new cell's
                // position.
                photoAdapter.items.add(photoAdapter.new PhotoItem(imageInfo));
                photoAdapter.notifyItemInserted(photoAdapter.items.size() - 1);
            }

            @Override
            public void onImagesChanged(Set<ImageInfo> removeList) {
                new StringBuilder("onRemove: size = ").append(removeList.size());
                // After a removal, this refreshes the delete label, unchecks select-all, then
                // drops the removed cells.
                updateDeleteButton(PhotoManager.getInstance().similarSelection.getTotalSize());
                selectAllBox.setChecked(false);
                adapter.removeImages(removeList);
            }

            @Override
            public void onAllCleared() {
            }
        };
        selectionListener = new PhotoManager.ToggleListener() {
            @Override
            public void onToggle(boolean selected) {
                updateDeleteButton(PhotoManager.getInstance().similarSelection.getTotalSize());
                // The box is checked only when this toggle selected an image and every photo is
                // now selected. Any deselection unchecks it.
                selectAllBox.setChecked(selected && adapter.getPhotos().size() == PhotoManager.getInstance().similarSelection.size());
            }

            @Override
            public void onToggleAll(boolean selected) {
                updateDeleteButton(PhotoManager.getInstance().similarSelection.getTotalSize());
                selectAllBox.setChecked(selected);
                // The non-null payload makes PhotoItem.bind refresh only the select icons and skip
                // reloading thumbnails.
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), new Object());
            }
        };
        PhotoManager.getInstance().addImageListener(dataListener);
        PhotoManager.getInstance().toggleListeners.add(selectionListener);
        // The selection starts empty every time the screen is created.
        PhotoManager.getInstance().similarSelection.clearImages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every cell so the select icons match the current selection when the screen
        // returns.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PhotoManager.getInstance().imageListeners.remove(dataListener);
        PhotoManager.getInstance().toggleListeners.remove(selectionListener);
        // A running scan task is released, and the cancellation is reported.
        if (scanTask != null) {
            scanTask.release();
            Analytics.track("App_ManyInOne_Status", "Content", "PhotoManagerScreenshots", "Action", "Load", "Result", "Cancel");
        }
        for (AdItem adItem : adLoaders) {
            adItem.ad.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            default:
                ret = super.onOptionsItemSelected(item);
                break;
            // Home is the up arrow enabled in onCreate; it closes the screen.
            case android.R.id.home:
                finish();
                ret = true;
                break;
        }
        return ret;
    }

    /**
     * The button is disabled at zero selected bytes. Otherwise its label includes the formatted
     * selection size.
     */
    private void updateDeleteButton(long selSize) {
        deleteButton.setEnabled(selSize > 0);
        if (selSize > 0) {
            deleteButton.setText(getResources().getString(R.string.aiv, new FormattedSize(selSize).text));
        } else {
            deleteButton.setText(getResources().getString(R.string.aiw));
        }
    }
}
