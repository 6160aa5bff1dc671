/*
 * Lists groups of similar photos in a three-column grid where the user picks photos to delete,
 * with an auto-select switch and a delete button that shows the selected size. Selection lives in
 * the similar-photos manager of the PhotoManagerHolder singleton. onCreate registers a change
 * listener that feeds groups and photos into the adapter, and a selection listener that relabels
 * the delete button; onDestroy removes both. Deleting goes through a confirmation dialog, then a
 * non-cancelable progress dialog while the manager deletes. Any adapter data change reruns
 * updateEmptyState, so the empty view and the grid swap as content comes and goes.
 */
package com.bridazo.test.module.photomanager.similarphotos;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.AppDebug;
import com.solvivan.rocketclean.pro.NativeAdLoader;
import com.solvivan.rocketclean.pro.NativeAd;
import com.solvivan.rocketclean.pro.GridSpacing;
import com.solvivan.rocketclean.pro.PhotoManagerHolder;
import com.solvivan.rocketclean.pro.SimilarGroup;
import com.solvivan.rocketclean.pro.SimilarPhotosAdapter;
import com.solvivan.rocketclean.pro.PhotoTitleFormatter;
import com.solvivan.rocketclean.pro.DeleteProgressDialog;
import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.NativeAdBinder;
import com.solvivan.rocketclean.pro.AlertDialogBuilder;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.photomanager.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SimilarPhotosActivity extends HSAppCompatActivity {

    private View emptyView;
    private View contentView;
    private SimilarPhotosAdapter adapter;
    private SwitchCompat autoSelectSwitch;
    private TextView deleteButton;
    private PhotoManagerHolder.PhotoChangeListener removeListener;
    private PhotoManagerHolder.SelectionListener selectionListener;

    /**
     * Exactly one of the two views is shown; INVISIBLE keeps the hidden one's layout space.
     */
    private void updateEmptyState() {
        if (adapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A size of zero or less disables the button and shows the plain label. A positive size
     * enables it and puts the formatted size into the label string.
     */
    private void updateDeleteButton(long selectedSize) {
        deleteButton.setEnabled(selectedSize > 0);
        if (selectedSize > 0) {
            PhotoTitleFormatter titleFormatter = new PhotoTitleFormatter(selectedSize);
            deleteButton.setText(getResources().getString(R.string.afu, titleFormatter.text));
        } else {
            deleteButton.setText(getResources().getString(R.string.afv));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oe);
        getWindow().setBackgroundDrawable(null);

        contentView = findViewById(R.id.bfi);
        emptyView = findViewById(R.id.bfl);
        TextView emptyMessage = (TextView) emptyView.findViewById(R.id.b_f);
        emptyMessage.setText(getString(R.string.afy));

        Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.ag_);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        autoSelectSwitch = (SwitchCompat) findViewById(R.id.bfh);

        final RecyclerView imageList = (RecyclerView) findViewById(R.id.bfm);
        // The span count of 3 must match the 3 used for the column lookup in the decoration below.
        imageList.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new SimilarPhotosAdapter(this, imageList);
        imageList.setAdapter(adapter);
        imageList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Views without an adapter position reuse the offsets stored on them
                if (position < 0) {
                    Object restoreRect = view.getTag(R.id.bgv);
                    if (restoreRect != null && restoreRect instanceof Rect) {
                        outRect.set((Rect) restoreRect);
                    }
                    return;
                }

                // Every view, header or photo, gets itemSpacing below it.
                outRect.bottom = GridSpacing.itemSpacing;

                int column = ((GridLayoutManager) parent.getLayoutManager())
                        .m().m(position, 3);
                // View type 0 gets the header top spacing and no side offsets; other types are
                // photo cells, spaced by column.
                if (parent.getLayoutManager().getItemViewType(view) == 0) {
                    outRect.top = GridSpacing.headerSpacing;
                } else {
                    outRect.top = 0;
                    // Outer columns get the full spacing at the screen edge and a third on the
                    // inner side, and the middle column gets the spacing minus a third on each
                    // side. Each gap between cells therefore adds up to itemSpacing. With
                    // itemSpacing 10: left 10 and 3, middle 7 and 7, right 3 and 10, so both gaps
                    // are 3+7 or 7+3, which is 10, and the outer edges are 10.
                    if (column == 0) {
                        outRect.left = GridSpacing.itemSpacing;
                        outRect.right = GridSpacing.itemSpacing / 3;
                    } else if (column == 2) {
                        outRect.left = GridSpacing.itemSpacing / 3;
                        outRect.right = GridSpacing.itemSpacing;
                    } else {
                        outRect.left = GridSpacing.itemSpacing - GridSpacing.itemSpacing / 3;
                        outRect.right = GridSpacing.itemSpacing - GridSpacing.itemSpacing / 3;
                    }
                }
                // A new Rect is stored so that later writes to outRect cannot change the saved
                // offsets the no-position branch restores.
                view.setTag(R.id.bgv, new Rect(outRect));
            }
        });
        // Every kind of change calls updateEmptyState, so the empty view always matches the
        // adapter's contents.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmptyState();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                updateEmptyState();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                updateEmptyState();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateEmptyState();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                updateEmptyState();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmptyState();
            }
        });

        deleteButton = (TextView) findViewById(R.id.bfj);
        // Starts disabled with the no-selection label until the selection listener reports a size.
        updateDeleteButton(0);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogBuilder dialog = new AlertDialogBuilder.Builder(SimilarPhotosActivity.this)
                        .setMessage(R.string.afs)
                        .setPositiveButton(R.string.aft,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        final AlertDialogBuilder progressDialog = new DeleteProgressDialog(
                                                SimilarPhotosActivity.this);
                                        // Non-cancelable, so it cannot be dismissed while
                                        // deleteSelected runs; onDeleted then calls
                                        // refreshAfterDelete.
                                        progressDialog.setCancelable(false);
                                        showDialog(progressDialog);

                                        PhotoManagerHolder.getInstance().getSimilarPhotosManager()
                                                .deleteSelected(new PhotoManagerHolder.DeleteCallback() {
                                            @Override
                                            public void onDeleted() {
                                                refreshAfterDelete();
                                            }
                                        });
                                    }
                                })
                        .setNegativeButton(R.string.afr,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .create();
                showDialog(dialog);
                // Logged as soon as the confirmation opens, before the user answers, using the
                // selection size, count and switch state at that moment.
                long photosSize = PhotoManagerHolder.getInstance().getSimilarPhotosManager().getSelectedSize();
                int photosNumber = PhotoManagerHolder.getInstance().getSimilarPhotosManager().getSelectedCount();
                boolean autoRecommend = autoSelectSwitch.isChecked();
                EventTracker.logEvent("BestPhoto_DeleteBtn_Clicked", new String[]{
                        "PhotoSize", new PhotoTitleFormatter(photosSize).text,
                        "PhotoNum", String.valueOf(photosNumber),
                        "PhotoRecommend", String.valueOf(autoRecommend)});
            }
        });

        // Mirrors the manager's groups into the adapter, and the switch state decides whether new
        // photos arrive selected.
        removeListener = new PhotoManagerHolder.PhotoChangeListener() {
            @Override
            public void onReset() {
                adapter.clear();
            }

            @Override
            public void onGroupAdded(SimilarGroup group) {
                adapter.addGroup(group);
                // With auto-select on, select every photo of the group except the best one
                if (autoSelectSwitch.isChecked()) {
                    ImageInfo bestPhoto = group.getBestPhoto();
                    for (ImageInfo image : group.getPhotos()) {
                        if (!image.equals(bestPhoto)) {
                            adapter.select(image);
                        }
                    }
                }
            }

            @Override
            public void onPhotoAdded(ImageInfo info, SimilarGroup group) {
                adapter.addPhoto(group, info);
                // A photo that joins an existing group is selected whenever the switch is on, with
                // no best-photo check.
                if (autoSelectSwitch.isChecked()) {
                    adapter.select(info);
                }
            }

            @Override
            public void onPhotosRemoved(Set<ImageInfo> mRemovePhotoList) {
                AppDebug.log("SimilarPhotosActivity", "onRemove: size = " + mRemovePhotoList.size());
                // The button label is refreshed from the manager's total before the adapter drops
                // the removed photos.
                updateDeleteButton(PhotoManagerHolder.getInstance().getSimilarPhotosManager().getSelectedSize());
                adapter.removePhotos(mRemovePhotoList);
            }

        };
        selectionListener = new PhotoManagerHolder.SelectionListener() {
            @Override
            public void onPhotoSelectionChanged(ImageInfo deselected, boolean selected) {
                // Both callbacks recompute the label from the manager's total rather than from
                // their arguments; a change to the whole selection also redraws every cell.
                updateDeleteButton(PhotoManagerHolder.getInstance().getSimilarPhotosManager().getSelectedSize());
            }

            @Override
            public void onAllSelectionChanged(boolean selected) {
                updateDeleteButton(PhotoManagerHolder.getInstance().getSimilarPhotosManager().getSelectedSize());
                adapter.refreshSelection();
            }
        };
        PhotoManagerHolder.getInstance().addPhotoChangeListener(removeListener);
        PhotoManagerHolder.getInstance().addSelectionListener(selectionListener);
        // The manager is shared through the singleton, so earlier selections are cleared before
        // the recommended photos are selected.
        PhotoManagerHolder.getInstance().getSimilarPhotosManager().deselectAll();
        PhotoManagerHolder.getInstance().getSimilarPhotosManager().select(adapter.getRecommendedPhotos());

        // The switch is checked before its listener is attached, so this initial state neither
        // resets the selection nor logs a switch event.
        autoSelectSwitch.setChecked(true);
        autoSelectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches first reset the adapter's selection. Turning the switch on selects
                // the recommended photos again in the manager; turning it off leaves nothing
                // selected.
                if (isChecked) {
                    adapter.resetSelection();
                    PhotoManagerHolder.getInstance().getSimilarPhotosManager().select(adapter.getRecommendedPhotos());
                } else {
                    adapter.resetSelection();
                    PhotoManagerHolder.getInstance().getSimilarPhotosManager().deselectAll();
                }
                EventTracker.logEvent("BestPhoto_Switch_Clicked");
            }
        });
    }

    /**
     * Each entry is released in onDestroy.
     */
    private final List<NativeAd> pendingTasks = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The holder is a singleton, so removing the listeners stops it from calling into this
        // destroyed activity's views.
        PhotoManagerHolder.getInstance().removePhotoChangeListener(removeListener);
        PhotoManagerHolder.getInstance().removeSelectionListener(selectionListener);
        // Only a scanTask that is set gets cancelled, and a cancelled-load event is logged for it.
        if (scanTask != null) {
            scanTask.cancel();
            EventTracker.logEvent("App_ManyInOne_Status",
                    new String[]{"Content", "PhotoManagerSimilar", "Action", "Load", "Result", "Cancel"});
        }
        for (NativeAd task : pendingTasks) {
            task.release();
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
    protected void onResume() {
        super.onResume();
        // Rebinds every cell on return, so the grid is redrawn from the current data.
        adapter.notifyDataSetChanged();
    }

    /**
     * Both the view and the click events tag the duplicate-photos feature.
     */
    private NativeAdBinder.AdViewListener adListener = new NativeAdBinder.AdViewListener() {
        @Override
        public void onAdViewed() {
            EventTracker.logEvent("MoreSpace_DetailPage_ad_Viewed", new String[]{"WhichFunc", "duplicate photos"});
            EventTracker.logEvent("App_ManyInOne_AdViewed", new String[]{"Content", "PhotoManagerSimilar"});
        }

        @Override
        public void onAdClicked() {
            EventTracker.logEvent("MoreSpace_DetailPage_ad_Clicked", new String[]{"WhichFunc", "duplicate photos"});
        }
    };

    private NativeAdLoader scanTask;

    @Override
    public int getThemeResId() {
        return R.style.n6;
    }
}
