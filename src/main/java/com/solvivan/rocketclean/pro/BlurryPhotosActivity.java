/*
 * Shows the images from PhotoManager's similar-image list in a grid, lets the user select them,
 * and deletes the selection after a confirmation. onCreate builds the views and the adapter. It
 * adds an adapter observer that switches between the content and empty views, then registers
 * listeners that add or remove grid items and refresh the delete button and select-all box. Clicks
 * on the select-all row and the delete button change PhotoManager's screenshotSelection. The
 * listeners then carry those changes back into the grid.
 */
package com.solvivan.rocketclean.pro;

import android.content.DialogInterface;
import android.content.res.Resources;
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
import java.util.List;
import java.util.Set;

/**
 * Screen listing the images in a three-column grid, with select-all and delete. Two listeners keep
 * it in step with the PhotoManager singleton; they are added in onCreate and removed in
 * onDestroy.
 */
public class BlurryPhotosActivity extends BaseActivity {
    private final List<com.solvivan.rocketclean.pro.AdItem> adSlots = new ArrayList<>();
    private AdLoader2 adLoader;
    private BlurryPhotosAdapter adapter;
    private View contentView;
    private View emptyView;
    /**
     * Kept so onDestroy can remove the same listener instances that onCreate registered.
     */
    private PhotoManager.SetListener photoListener;
    private PhotoManager.BoolListener selectionListener;
    private TextView deleteButton;

    private CheckBox selectAllCheckBox;

    @Override
    public final int getThemeResId() {
        return R.style.n7;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n3);

        getWindow().setBackgroundDrawable(null);
        contentView = findViewById(R.id.axk);
        emptyView = findViewById(R.id.axn);
        ((TextView) emptyView.findViewById(R.id.bc4)).setText(getString(R.string.aix));
        Toolbar toolbar = (Toolbar) findViewById(R.id.eu);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.aj8);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The select-all row acts on the checkbox's current state: when it is checked the
        // selection is emptied, otherwise every image the grid shows is put into the selection.
        findViewById(R.id.axq).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (selectAllCheckBox.isChecked()) {
                    PhotoManager.getInstance().screenshotSelection.clearImages();
                    selectAllCheckBox.setChecked(false);
                } else {
                    PhotoManager.getInstance().screenshotSelection.setImages(adapter.getSelectedImages());
                    selectAllCheckBox.setChecked(true);
                }

                Analytics.track("DuplicatePhotos_BlurryPhotoDetail_BtnSelectAll_Clicked");
            }
        });
        // Assigned after the click listener above is installed; the listener reads it only on a
        // click, and by then it is set.
        selectAllCheckBox = (CheckBox) findViewById(R.id.axp);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.axo);
        // The decoration below hardcodes three columns, while the adapter reads the count from
        // this layout manager, so changing the count means changing the decoration too.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The layout manager must be set first, because the adapter's constructor reads it from
        // the RecyclerView.
        adapter = new BlurryPhotosAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // A view that is animating out after removal has no adapter position, so it gets
                // the offsets it had earlier instead of jumping.
                int position = parent.getChildAdapterPosition(view);
                if (position < 0) {
                    // Reuse the offsets cached on the view while it has no adapter position
                    Object tag = view.getTag(R.id.bj3);
                    if (tag != null && tag instanceof Rect) {
                        outRect.set((Rect) tag);
                    }
                    // The cached rect is used once and then cleared, so a stale value is not
                    // applied later.
                    view.setTag(R.id.bj3, null);
                } else {
                    GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();

                    // Column 0 to 2 of the item; full-width items such as the header get index 0
                    // and therefore the first-column offsets.
                    int columnIndex = layoutManager.getSpanSizeLookup().getSpanIndex(position, 3);

                    outRect.top = 0;
                    outRect.bottom = DimenConstants.topSpacing;

                    // The spacing T is split so that the outer margins and each inner gap are all
                    // about T. With T = 12, column 0 gets 12 left and 4 right, column 1 gets 8 and
                    // 8, and column 2 gets 4 and 12, so both gaps are 4 + 8 = 12.
                    if (columnIndex % 3 == 0) {
                        outRect.left = DimenConstants.topSpacing;
                        outRect.right = DimenConstants.topSpacing / 3;
                    } else if ((columnIndex + 1) % 3 == 0) {
                        outRect.left = DimenConstants.topSpacing / 3;
                        outRect.right = DimenConstants.topSpacing;
                    } else {
                        outRect.left = DimenConstants.topSpacing - DimenConstants.topSpacing / 3;
                        outRect.right = DimenConstants.topSpacing - DimenConstants.topSpacing / 3;
                    }

                    // Stores a copy of these offsets on the view for the no-position case above.
                    view.setTag(R.id.bj3, new Rect(outRect));
                }
            }
        });
        // Every callback repeats one check: the grid counts as empty when no PhotoItem is left, so
        // a list holding only the header shows the empty view.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public final void onChanged() {
                boolean empty = true;
                for (ViewHolderBinder item : adapter.items) {
                    if (item instanceof BlurryPhotosAdapter.PhotoItem) {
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
            public final void onItemRangeChanged(int positionStart, int itemCount) {
                boolean empty = true;
                for (ViewHolderBinder item : adapter.items) {
                    if (item instanceof BlurryPhotosAdapter.PhotoItem) {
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
            public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                boolean empty = true;
                for (ViewHolderBinder item : adapter.items) {
                    if (item instanceof BlurryPhotosAdapter.PhotoItem) {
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
            public final void onItemRangeInserted(int positionStart, int itemCount) {
                boolean empty = true;
                for (ViewHolderBinder item : adapter.items) {
                    if (item instanceof BlurryPhotosAdapter.PhotoItem) {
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
            public final void onItemRangeRemoved(int positionStart, int itemCount) {
                // For example, after the last photo is removed the items are just [HeaderItem], so
                // empty stays true and the empty view is shown.
                boolean empty = true;
                for (ViewHolderBinder item : adapter.items) {
                    if (item instanceof BlurryPhotosAdapter.PhotoItem) {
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
            public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                boolean empty = true;
                for (ViewHolderBinder item : adapter.items) {
                    if (item instanceof BlurryPhotosAdapter.PhotoItem) {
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

        deleteButton = (TextView) findViewById(R.id.axl);
        // Sets the first label and enabled state from the current selection's total size.
        updateDeleteButton(PhotoManager.getInstance().screenshotSelection.getTotalSize());
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Nothing is deleted until the user confirms: the positive button shows a progress
                // dialog, asks PhotoManager to delete the selection, and dismisses the dialog in
                // the completion callback.
                showDialog(new BaseDialog.AlertDialogBuilder(BlurryPhotosActivity.this)
                        .init()
                        .setPositiveButton(R.string.aiu, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                BaseDialog progressDialog = new TransparentDialogActivity(BlurryPhotosActivity.this);
                                // Not cancellable, so the user cannot dismiss the progress dialog
                                // while deleteSelected is running.
                                progressDialog.setCancelable(false);
                                showDialog(progressDialog);
                                PhotoManager.getInstance().screenshotSelection.deleteSelected(new PhotoManager.DeleteCallback() {
                                    @Override
                                    public final void onComplete() {
                                        dismissDialog();
                                    }
                                });
                            }
                        })
                        .setNegativeButton(R.string.ais, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create());

                // Logged as soon as the delete button is clicked, before the user confirms.
                // SelectAll is true when the selection holds as many images as the grid, for
                // example 6 selected of 6 shown.
                long selectedSize = PhotoManager.getInstance().screenshotSelection.getTotalSize();
                int selectedCount = PhotoManager.getInstance().screenshotSelection.size();
                boolean selectAll = PhotoManager.getInstance().screenshotSelection.size() == BlurryPhotosActivity.this.adapter.getSelectedImages().size();
                Analytics.track("DuplicatePhotos_BlurryPhotoDetail_BtnDelete_Clicked", new String[]{"PhotoSize",
                        new FormattedSize(selectedSize).text, "PhotoNum", String.valueOf(selectedCount), "SelectAll", String.valueOf(selectAll)});
            }
        });

        // Keeps the grid in step with PhotoManager: new images are added at the end, and images in
        // a changed set are taken out.
        photoListener = new PhotoManager.SetListener() {
            @Override
            public final void onImageSelected(ImageInfo imageInfo) {
                // Appends to the image list and the item list together. Because the header sits at
                // index 0, the new row's position is items.size() - 1, one more than the image's
                // index.
                adapter.selectedImages.add(imageInfo);
                adapter.items.add(adapter.new PhotoItem(imageInfo));
                adapter.notifyItemInserted(adapter.items.size() - 1);
            }

            @Override
            public final void onSetChanged(Set<ImageInfo> imageInfos) {
                new StringBuilder("onRemove: size = ").append(imageInfos.size());

                // Treats the set it is given as images to remove: it refreshes the button,
                // unchecks select-all and drops those rows from the grid.
                updateDeleteButton(PhotoManager.getInstance().screenshotSelection.getTotalSize());
                selectAllCheckBox.setChecked(false);
                adapter.removeImages(imageInfos);
            }

            // Clearing the set leaves the grid unchanged.
            @Override
            public final void onSetCleared() {
            }
        };
        selectionListener = new PhotoManager.BoolListener() {
            @Override
            public final void onChanged(boolean selected) {
                updateDeleteButton(PhotoManager.getInstance().screenshotSelection.getTotalSize());
                // Checked only when the change is a selection and the selection count equals the
                // grid's image count. With 5 images shown, selecting the fifth checks it, while
                // selecting only 4 leaves it unchecked.
                selectAllCheckBox.setChecked(selected && adapter.getSelectedImages().size() == PhotoManager.getInstance().screenshotSelection.size());
            }

            @Override
            public final void onToggled(boolean selected) {
                updateDeleteButton(PhotoManager.getInstance().screenshotSelection.getTotalSize());
                selectAllCheckBox.setChecked(selected);
                // Rebinds every row with the NOTIFY_ONLY_CHECK_BOX payload; PhotoItem.bind skips
                // the image load when the payload is not empty, so only the select icons refresh.
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "NOTIFY_ONLY_CHECK_BOX");
            }
        };

        // Registered only after the adapter exists, because both listeners change it.
        PhotoManager.getInstance().addSetListener(photoListener);
        PhotoManager.getInstance().boolListeners.add(selectionListener);

        // The screen opens with nothing selected; this is done after both listeners are in place.
        PhotoManager.getInstance().screenshotSelection.clearImages();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebinds every row on each resume. PhotoItem.bind reads the selection from PhotoManager,
        // so the icons follow changes made while another screen was in front.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the exact instances added in onCreate; the set listener was added through
        // addSetListener but is removed here from the setListeners collection directly.
        PhotoManager.getInstance().setListeners.remove(photoListener);
        PhotoManager.getInstance().boolListeners.remove(selectionListener);

        // If a loader is still held, it is released and the load is logged with the result Cancel.
        if (adLoader != null) {
            adLoader.release();
            Analytics.track("App_ManyInOne_Status", new String[]{"Content", "PhotoManagerBlurryPhotos", "Action", "Load", "Result", "Cancel"});
        }
        for (com.solvivan.rocketclean.pro.AdItem adItem : adSlots) {
            adItem.ad.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Enabled only for a positive size: 0 bytes disables the button and shows the plain label,
     * while any larger size shows the label filled in with that size formatted.
     */
    private void updateDeleteButton(long selectedSize) {
        deleteButton.setEnabled(selectedSize > 0);

        final Resources res = getResources();
        if (selectedSize > 0) {
            deleteButton.setText(res.getString(R.string.aiv, new FormattedSize(selectedSize).text));
        } else {
            deleteButton.setText(res.getString(R.string.aiw));
        }
    }
    /**
     * Ad callbacks that only send analytics events.
     */
    private com.solvivan.rocketclean.pro.AdPresenter2.AdEventListener adListener = new com.solvivan.rocketclean.pro.AdPresenter2.AdEventListener() {
        @Override
        public final void onAdViewed() {
            Analytics.track("MoreSpace_DetailPage_ad_Viewed", new String[]{"WhichFunc", "duplicate photos"});
            Analytics.track("App_ManyInOne_AdViewed", new String[]{"Content", "PhotoManagerBlurryPhotos"});
        }

        @Override
        public final void onAdClicked() {
            Analytics.track("MoreSpace_DetailPage_ad_Clicked", new String[]{"WhichFunc", "duplicate photos"});
        }
    };
}
