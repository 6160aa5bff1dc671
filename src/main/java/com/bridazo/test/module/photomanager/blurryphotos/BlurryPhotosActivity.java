/*
 * Shows the photos flagged as blurry in a three-column grid and lets the user select some and
 * delete them after a confirmation. The photo list and the selection live in the
 * PhotoManagerHolder singleton. onCreate registers a photo listener and a selection listener
 * there, and their callbacks keep the adapter, the select-all checkbox and the delete button label
 * in step until onDestroy removes them. An adapter data observer swaps the empty view and the
 * content on every adapter change. The selection is cleared at the end of onCreate, so each new
 * instance of this screen starts with nothing selected.
 */
package com.bridazo.test.module.photomanager.blurryphotos;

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

import com.solvivan.rocketclean.pro.AppDebug;
import com.solvivan.rocketclean.pro.AlertDialogBuilder;
import com.solvivan.rocketclean.pro.BlurryPhotosAdapter;
import com.solvivan.rocketclean.pro.DeleteProgressDialog;
import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.NativeAd;
import com.solvivan.rocketclean.pro.NativeAdBinder;
import com.solvivan.rocketclean.pro.NativeAdLoader;
import com.solvivan.rocketclean.pro.PhotoGridDimens;
import com.solvivan.rocketclean.pro.PhotoManagerHolder;
import com.solvivan.rocketclean.pro.PhotoTitleFormatter;
import com.solvivan.rocketclean.pro.R;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.photomanager.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 *
 * 具体模糊图片结果页
 * */
public class BlurryPhotosActivity extends HSAppCompatActivity {

    /**
     * Only one of contentView and emptyView is visible at a time; refreshEmptyState picks which
     * one from whether the adapter is empty.
     */
    private View contentView;
    private View emptyView;
    private RecyclerView resultList;
    private CheckBox selectAllBox;
    private TextView deleteButton;

    private BlurryPhotosAdapter adapter;

    /**
     * Kept in fields so onDestroy can pass the same instances back to the holder to unregister
     * them.
     */
    private PhotoManagerHolder.PhotoListener photoListener;
    private PhotoManagerHolder.SelectionListener selectionListener;

    private NativeAdLoader loadTask;
    private final List<NativeAd> pendingTasks = new ArrayList<>();


    private NativeAdBinder.AdViewListener adListener = new NativeAdBinder.AdViewListener() {
        @Override
        public void onAdViewed() {
            EventTracker.logEvent("MoreSpace_DetailPage_ad_Viewed", new String[]{"WhichFunc", "duplicate photos"});
            EventTracker.logEvent("App_ManyInOne_AdViewed", new String[]{"Content", "PhotoManagerBlurryPhotos"});
        }

        @Override
        public void onAdClicked() {
            EventTracker.logEvent("MoreSpace_DetailPage_ad_Clicked", new String[]{"WhichFunc", "duplicate photos"});
        }
    };

    @Override
    public int getThemeResId() {
        return R.style.n6;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mz);
        // Clears the window background, so only the layout's own backgrounds are drawn.
        getWindow().setBackgroundDrawable(null);

        contentView = findViewById(R.id.aww);
        emptyView = findViewById(R.id.awz);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.b_f);
        emptyText.setText(getString(R.string.afw));

        Toolbar toolBar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        m(toolBar);
        n().m(R.string.ag7);
        n().m(true);

        View switchAllButton = findViewById(R.id.ax2);
        switchAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox's current state decides the action: checked clears the whole
                // selection, unchecked selects every image the adapter holds, and the box is then
                // flipped by hand to match.
                if (selectAllBox.isChecked()) {
                    PhotoManagerHolder.getInstance().getBlurryPhotoSelection().clearSelection();
                    selectAllBox.setChecked(false);
                } else {
                    PhotoManagerHolder.getInstance().getBlurryPhotoSelection().selectAll(adapter.getImages());
                    selectAllBox.setChecked(true);
                }

                EventTracker.logEvent("DuplicatePhotos_BlurryPhotoDetail_BtnSelectAll_Clicked");
            }
        });

        // The click handler above reads selectAllBox only when clicked, which happens after this
        // assignment has run.
        selectAllBox = (CheckBox) findViewById(R.id.ax1);
        resultList = (RecyclerView) findViewById(R.id.ax0);
        // The span count 3 here must match the 3 used by the item decoration below, both in the
        // span lookup and in the modulo tests.
        resultList.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new BlurryPhotosAdapter(this, resultList);
        resultList.setAdapter(adapter);
        resultList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position < 0) {
                    // Views being removed reuse the offsets cached on them
                    Object rect = view.getTag(R.id.bgv);
                    if (rect != null && rect instanceof Rect) {
                        outRect.set((Rect) rect);
                    }
                    // The cached rect is cleared after this one use, so it is applied only once to
                    // the removed view.
                    view.setTag(R.id.bgv, null);
                } else {
                    // The column index decides how the spacing is split. With itemSpacing 12, the
                    // left column (index 0) gets left 12 and right 4, the middle (1) gets 8 and 8,
                    // and the right (2) gets 4 and 12. Each cell then loses 16 horizontally, so
                    // the columns stay equal in width, and each inner gap is 4 + 8 = 12, the same
                    // as the outer edges.
                    int spanIndex = ((GridLayoutManager) parent.getLayoutManager()).m().m(position, 3);
                    // Only a bottom gap is added, so rows are separated by one itemSpacing and the
                    // first row sits flush with the top.
                    outRect.top = 0;
                    outRect.bottom = PhotoGridDimens.itemSpacing;
                    if (spanIndex % 3 == 0) {
                        outRect.left = PhotoGridDimens.itemSpacing;
                        outRect.right = PhotoGridDimens.itemSpacing / 3;
                    } else if ((spanIndex + 1) % 3 == 0) {
                        outRect.left = PhotoGridDimens.itemSpacing / 3;
                        outRect.right = PhotoGridDimens.itemSpacing;
                    } else {
                        outRect.left = PhotoGridDimens.itemSpacing - PhotoGridDimens.itemSpacing / 3;
                        outRect.right = PhotoGridDimens.itemSpacing - PhotoGridDimens.itemSpacing / 3;
                    }
                    // Stores a copy of the offsets just computed, not outRect itself, so later
                    // writes to outRect don't alter it; the negative-position branch reads it
                    // back.
                    view.setTag(R.id.bgv, new Rect(outRect));
                }
            }
        });
        // Every kind of adapter change, including the notifyDataSetChanged in onResume, re-runs
        // refreshEmptyState so the empty view follows the adapter's contents.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshEmptyState();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                refreshEmptyState();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                refreshEmptyState();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                refreshEmptyState();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                refreshEmptyState();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                refreshEmptyState();
            }
        });

        deleteButton = (TextView) findViewById(R.id.awx);
        // Sets the button from whatever selection the holder already has; the clear at the end of
        // onCreate comes afterwards.
        updateDeleteButton(PhotoManagerHolder.getInstance().getBlurryPhotoSelection().getSelectedSize());
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only after the user confirms. The logging below runs as soon as
                // the dialog is shown, so it records the selection the user was asked about,
                // whichever button is pressed.
                AlertDialogBuilder d = new AlertDialogBuilder.Builder(BlurryPhotosActivity.this)
                        .setMessage(R.string.afs)
                        .setPositiveButton(R.string.aft, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AlertDialogBuilder progress = new DeleteProgressDialog(BlurryPhotosActivity.this);
                                // Not cancelable, so the progress dialog stays up until the holder
                                // reports onDeleteFinished.
                                progress.setCancelable(false);
                                BlurryPhotosActivity.this.showDialog(progress);
                                PhotoManagerHolder.getInstance().getBlurryPhotoSelection().deleteSelected(new PhotoManagerHolder.DeleteCallback() {
                                    @Override
                                    public void onDeleteFinished() {
                                        dismissDialog();
                                    }
                                });
                            }
                        })
                        .setNegativeButton(R.string.afr, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                BlurryPhotosActivity.this.showDialog(d);

                long photoSize = PhotoManagerHolder.getInstance().getBlurryPhotoSelection().getSelectedSize();
                String size = new PhotoTitleFormatter(photoSize).formatted;
                int photoNumb = PhotoManagerHolder.getInstance().getBlurryPhotoSelection().getSelectedCount();
                // SelectAll is true when the selected count equals the number of images in the
                // grid, e.g. 7 of 7.
                boolean isChecked = PhotoManagerHolder.getInstance().getBlurryPhotoSelection().getSelectedCount() == adapter.getImages().size();
                EventTracker.logEvent("DuplicatePhotos_BlurryPhotoDetail_BtnDelete_Clicked",
                        new String[]{"PhotoSize", size,
                        "PhotoNum", String.valueOf(photoNumb),
                        "SelectAll", String.valueOf(isChecked)});
            }
        });

        photoListener = new PhotoManagerHolder.PhotoListener() {
            @Override
            public void onPhotosCleared() {
                adapter.clearImages();
            }

            @Override
            public void onPhotoRemoved(ImageInfo info) {
                adapter.removeImage(info);
            }

            @Override
            public void onPhotosRemoved(Set<ImageInfo> path) {
                AppDebug.log(BlurryPhotosActivity.class.getSimpleName(), "onRemove: size = " + path.size());
                // After a bulk removal the button is re-read from the holder's remaining selection
                // and select-all is unchecked.
                updateDeleteButton(PhotoManagerHolder.getInstance().getBlurryPhotoSelection().getSelectedSize());
                selectAllBox.setChecked(false);
                adapter.removeImages(path);
            }
        };

        selectionListener = new PhotoManagerHolder.SelectionListener() {
            @Override
            public void onPhotoSelectionChanged(ImageInfo info, boolean isAdd) {
                updateDeleteButton(PhotoManagerHolder.getInstance().getBlurryPhotoSelection().getSelectedSize());
                // The box is checked only when this change added a photo and the selected count
                // now equals the grid size. With 5 images and 4 selected, adding the fifth checks
                // it, while any removal unchecks it.
                selectAllBox.setChecked(isAdd && adapter.getImages().size() == PhotoManagerHolder.getInstance().getBlurryPhotoSelection().getSelectedCount());
            }

            @Override
            public void onSelectionAllChanged(boolean isSelectAll) {
                updateDeleteButton(PhotoManagerHolder.getInstance().getBlurryPhotoSelection().getSelectedSize());
                selectAllBox.setChecked(isSelectAll);
                // Redraws each cell's selection mark after a bulk select or clear.
                adapter.refreshSelection();
            }
        };

        // Listeners are registered before the selection is cleared, so any notification that
        // clearSelection raises reaches this screen's views.
        PhotoManagerHolder.getInstance().addPhotoListener(photoListener);
        PhotoManagerHolder.getInstance().addSelectionListener(selectionListener);
        PhotoManagerHolder.getInstance().getBlurryPhotoSelection().clearSelection();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering stops the holder from calling back into this activity after it is
        // destroyed.
        PhotoManagerHolder.getInstance().removePhotoListener(photoListener);
        PhotoManagerHolder.getInstance().removeSelectionListener(selectionListener);

        if (loadTask != null) {
            loadTask.cancel();

            EventTracker.logEvent("App_ManyInOne_Status", new String[]{"Content", "PhotoManagerBlurryPhotos",
                    "Action", "Load",
                    "Result", "Cancel"});

        }

        for (NativeAd task : pendingTasks) {
            task.release();
        }
    }


    /**
     * INVISIBLE rather than GONE keeps the hidden view's space in the layout.
     */
    private void refreshEmptyState() {
        if (adapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * size is the holder's selected size. Zero disables the button and shows the plain label, and
     * any positive size enables it and puts the formatted size into the label.
     */
    private void updateDeleteButton(long size) {
        deleteButton.setEnabled(size > 0);
        if (size > 0) {
            deleteButton.setText(getResources().getString(R.string.afu, new PhotoTitleFormatter(size).formatted));
        } else {
            deleteButton.setText(getResources().getString(R.string.afv));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the grid on every return to the foreground, so selection changes made while this
        // screen was in the background appear. It also fires the observer's onChanged and so runs
        // the empty-state check.
        adapter.notifyDataSetChanged();
    }

}
