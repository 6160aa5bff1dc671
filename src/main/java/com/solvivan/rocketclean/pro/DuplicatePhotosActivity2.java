/*
 * Lists groups of duplicate photos from PhotoManager in a three-column grid of group headers and
 * photo cells, and deletes whatever the shared duplicate selection holds. A GroupListener adds
 * headers and photos as the scan finds groups, and removes photos when groups change. A
 * StateListener refreshes the delete button at scan start and end. A data observer swaps between
 * the grid and an empty view depending on whether any photo cell remains. The recommend switch
 * decides whether every photo except each group's representative starts out selected. Both
 * listeners live on the PhotoManager singleton, so they are added in onCreate and removed in
 * onDestroy.
 */
package com.solvivan.rocketclean.pro;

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

import com.bridazo.test.module.photomanager.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DuplicatePhotosActivity2 extends BaseActivity {
    private View emptyView;
    private TextView deleteButton;
    private SwitchCompat recommendSwitch;
    /**
     * Owns two lists, items (headers and photo cells in display order) and groups (one entry per
     * header, same order), which the group listener below keeps in step by hand.
     */
    private SimilarPhotosAdapter adapter;
    private PhotoManager.GroupListener photoListener;
    private PhotoManager.StateListener dataListener;
    private AdLoader2 adLoader;
    private View contentView;
    /**
     * Every entry's ad is released in onDestroy.
     */
    private final List<AdItem> adHolders = new ArrayList<>();
    @Override
    public final int getThemeResId() {
        return R.style.n7;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.og);
        getWindow().setBackgroundDrawable(null);

        contentView = findViewById(R.id.bhr);
        emptyView = findViewById(R.id.bhu);
        ((TextView) emptyView.findViewById(R.id.bc4)).setText(getString(R.string.aiz));
        setSupportActionBar((Toolbar) findViewById(R.id.eu));
        getSupportActionBar().setTitle(R.string.aja);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recommendSwitch = (SwitchCompat) findViewById(R.id.bhq);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.bhv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new SimilarPhotosAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);
        // Spaces grid cells and caches the offsets on each view, so a view that has lost its
        // adapter position keeps its last spacing.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // A negative position means the view is no longer bound to an adapter position,
                // for example while it animates out after a removal, so the Rect cached below is
                // reused. Without a cached Rect the offsets stay as passed in.
                if (childAdapterPosition < 0) {
                    Object bounds = view.getTag(R.id.bj3);
                    if (bounds == null || !(bounds instanceof Rect)) {
                        return;
                    }
                    outRect.set((Rect) bounds);
                    return;
                }
                outRect.bottom = DimenConstants.topSpacing;
                GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                // Despite its name, row holds the span index, which is the column 0 to 2 in this
                // three-span grid. With topSpacing 9, column 0 gets left 9 and right 3, column 1
                // gets 6 and 6, and column 2 gets 3 and 9, so each column gives up 12 pixels and
                // all cells end up the same width.
                int row = layoutManager.getSpanSizeLookup().getSpanIndex(childAdapterPosition, 3);
                int viewType = parent.getLayoutManager().getItemViewType(view);
                // Items of view type 0 get only extra top space and keep zero side insets; every
                // other type gets the column-dependent side insets.
                if (viewType == 0) {
                    outRect.top = DimenConstants.wideSpacing;
                } else {
                    outRect.top = 0;
                    if (row == 0) {
                        outRect.left = DimenConstants.topSpacing;
                        outRect.right = DimenConstants.topSpacing / 3;
                    } else if (row == 2) {
                        outRect.left = DimenConstants.topSpacing / 3;
                        outRect.right = DimenConstants.topSpacing;
                    } else {
                        outRect.left = DimenConstants.topSpacing - DimenConstants.topSpacing / 3;
                        outRect.right = DimenConstants.topSpacing - DimenConstants.topSpacing / 3;
                    }
                }
                // A copy is stored because outRect is reused by the RecyclerView for other views.
                view.setTag(R.id.bj3, new Rect(outRect));
            }
        });

        // Each callback rescans the whole item list, and only photo cells count, so a list holding
        // nothing but group headers still shows the empty view.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public final void onChanged() {
                boolean hasItem = false;
                for (ViewHolderBinder item : adapter.items) {
                    if (item instanceof SimilarPhotosAdapter.PhotoItem) {
                        hasItem = true;
                        break;
                    }
                }
                if (hasItem) {
                    emptyView.setVisibility(View.INVISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public final void onItemRangeChanged(int positionStart, int itemCount) {
                boolean hasItem = false;
                for (ViewHolderBinder item : adapter.items) {
                    if (item instanceof SimilarPhotosAdapter.PhotoItem) {
                        hasItem = true;
                        break;
                    }
                }
                if (hasItem) {
                    emptyView.setVisibility(View.INVISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                boolean hasItem = false;
                for (ViewHolderBinder item : adapter.items) {
                    if (item instanceof SimilarPhotosAdapter.PhotoItem) {
                        hasItem = true;
                        break;
                    }
                }
                if (hasItem) {
                    emptyView.setVisibility(View.INVISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public final void onItemRangeInserted(int positionStart, int itemCount) {
                boolean hasItem = false;
                for (ViewHolderBinder item : adapter.items) {
                    if (item instanceof SimilarPhotosAdapter.PhotoItem) {
                        hasItem = true;
                        break;
                    }
                }
                if (hasItem) {
                    emptyView.setVisibility(View.INVISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public final void onItemRangeRemoved(int positionStart, int itemCount) {
                boolean hasItem = false;
                for (ViewHolderBinder item : adapter.items) {
                    if (item instanceof SimilarPhotosAdapter.PhotoItem) {
                        hasItem = true;
                        break;
                    }
                }
                if (hasItem) {
                    emptyView.setVisibility(View.INVISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                boolean hasItem = false;
                for (ViewHolderBinder item : adapter.items) {
                    if (item instanceof SimilarPhotosAdapter.PhotoItem) {
                        hasItem = true;
                        break;
                    }
                }
                if (hasItem) {
                    emptyView.setVisibility(View.INVISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.INVISIBLE);
                }
            }
        });

        deleteButton = (TextView) findViewById(R.id.bhs);
        // Starts in the disabled state with the no-selection text until a scan event reports a
        // selected size.
        updateDeleteButton(0);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The confirm dialog deletes only on the positive button. The negative button just
                // dismisses.
                showDialog(new BaseDialog.AlertDialogBuilder(DuplicatePhotosActivity2.this)
                        .applyDefaults()
                        .setPositiveButton(R.string.aiu, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // A non-cancelable dialog covers the screen until deleteSelected
                                // calls back and dismissDialog removes it.
                                BaseDialog dialogCleaning = new TransparentDialogActivity(DuplicatePhotosActivity2.this);
                                dialogCleaning.setCancelable(false);
                                showDialog(dialogCleaning);

                                PhotoManager.getInstance().duplicateSelection.deleteSelected(new PhotoManager.DeleteCallback() {
                                            @Override
                                            public final void onComplete() {
                                                DuplicatePhotosActivity2.this.dismissDialog();
                                            }
                                        }
                                );
                            }
                        })
                        .setNegativeButton(R.string.ais, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create());
                // These values are read and logged when the delete button is clicked, before the
                // user confirms or cancels, so they describe the selection as offered rather than
                // what was deleted.
                long size = PhotoManager.getInstance().duplicateSelection.getTotalSize();
                int count = PhotoManager.getInstance().duplicateSelection.size();
                boolean bestPhoto = recommendSwitch.isChecked();
                Analytics.logEvent("BestPhoto_DeleteBtn_Clicked", new String[]{"PhotoSize", new FormattedSize(size).text,
                        "PhotoNum", String.valueOf(count),
                        "PhotoRecommend", String.valueOf(bestPhoto)});
            }
        });

        // Keeps adapter.items sorted by ascending groupKey, each header directly followed by its
        // photos.
        photoListener = new PhotoManager.GroupListener() {
            @Override
            public final void onGroupAdded(PhotoGroup group) {
                int insertAt = 0;
                SimilarPhotosAdapter photosAdapter = adapter;
                List<ViewHolderBinder> newItems = new ArrayList<>();
                newItems.add(photosAdapter.new GroupHeaderItem(group));
                for (ImageInfo info : group.getImageInfoList()) {
                    newItems.add(photosAdapter.new PhotoItem(info, group.groupKey));
                }
                // groups are kept ordered by id: find the first header with an id not below this one
                int size = photosAdapter.items.size();
                // groupIndex counts the headers passed before the stopping point, which gives the
                // matching slot in groups. With header keys 2, 5 and 9 and a new key 7, the scan
                // stops at header 9 with groupIndex 2, so the group goes before 9. An equal key
                // also stops the scan, so the new group lands ahead of the existing one.
                int groupIndex = 0;
                while (true) {
                    if (insertAt >= photosAdapter.items.size()) {
                        // No header had a key at least as large, so the group is appended. size
                        // was read before the scan and the list is not changed during it.
                        insertAt = size;
                        break;
                    }
                    if (photosAdapter.items.get(insertAt) instanceof SimilarPhotosAdapter.GroupHeaderItem) {
                        if (((SimilarPhotosAdapter.GroupHeaderItem) photosAdapter.items.get(insertAt)).group.groupKey >= group.groupKey) {
                            break;
                        }
                        groupIndex++;
                    }
                    insertAt++;
                }
                photosAdapter.groups.add(groupIndex, group);
                photosAdapter.items.addAll(insertAt, newItems);
                // One header plus group.size() photos; this must equal the size of newItems.
                photosAdapter.notifyItemRangeInserted(insertAt, group.size() + 1);
                // With the recommend switch on, a new group arrives with every photo selected
                // except the one the group reports as its representative.
                if (recommendSwitch.isChecked()) {
                    ImageInfo representative = group.getRepresentative();
                    for (ImageInfo info : group.getImageInfoList()) {
                        if (!info.equals(representative)) {
                            adapter.selectPhoto(info);
                        }
                    }
                }
            }

            @Override
            public final void onGroupImageAdded(ImageInfo info, PhotoGroup group) {
                SimilarPhotosAdapter photosAdapter = adapter;
                // Finds the group's header, then walks forward to the next header or the end of
                // the list, so the new photo becomes the last cell of its group.
                for (int i = 0; i < photosAdapter.items.size(); i++) {
                    if (photosAdapter.items.get(i) instanceof SimilarPhotosAdapter.GroupHeaderItem
                            && ((SimilarPhotosAdapter.GroupHeaderItem) photosAdapter.items.get(i)).group.groupKey == group.groupKey) {
                        // insert at the end of this group, right before the next header
                        int size = photosAdapter.items.size();
                        int insertAt = i + 1;
                        while (true) {
                            if (insertAt >= photosAdapter.items.size()) {
                                insertAt = size;
                                break;
                            }
                            if (photosAdapter.items.get(insertAt) instanceof SimilarPhotosAdapter.GroupHeaderItem) {
                                break;
                            }
                            insertAt++;
                        }
                        photosAdapter.items.add(insertAt, photosAdapter.new PhotoItem(info, group.groupKey));
                        photosAdapter.notifyItemInserted(insertAt);
                        // The header at i is rebound as well, since its group now holds one more
                        // image.
                        photosAdapter.notifyItemChanged(i);
                        break;
                    }
                }
                // If no header matched, no cell was inserted, yet the photo is still selected when
                // the switch is on.
                if (recommendSwitch.isChecked()) {
                    adapter.selectPhoto(info);
                }
            }

            @Override
            public final void onGroupsChanged(Set<ImageInfo> groups) {
                new StringBuilder("onRemove: size = ").append(groups.size());

                // The delete button text is refreshed from the selection total before the removed
                // photos are taken out of the adapter.
                long totalSelected = PhotoManager.getInstance().duplicateSelection.getTotalSize();
                updateDeleteButton(totalSelected);
                adapter.removePhotos(groups);
            }

            @Override
            public final void onGroupsCleared() {
            }
        };
        // Refreshes the delete button from the selection total at scan start and end. At the end
        // it also rebinds every item.
        dataListener = new PhotoManager.StateListener() {
            @Override
            public final void onScanStart() {
                long totalSelected = PhotoManager.getInstance().duplicateSelection.getTotalSize();
                updateDeleteButton(totalSelected);
            }

            @Override
            public final void onScanEnd() {
                long totalSelected = PhotoManager.getInstance().duplicateSelection.getTotalSize();
                updateDeleteButton(totalSelected);
                // The non-null payload allows a partial bind, and the default animator keeps the same holder instead of cross-fading.
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), new Object());
            }
        };
        PhotoManager.getInstance().addGroupListener(photoListener);
        PhotoManager.getInstance().stateListeners.add(dataListener);

        // The selection is reset and seeded with the adapter's non-best photos before the switch
        // is set. Setting the switch before attaching its listener means this initial
        // setChecked(true) does not fire the listener.
        PhotoManager.getInstance().duplicateSelection.clearImages();
        PhotoManager.getInstance().duplicateSelection.setImages(adapter.getNonBestPhotos());
        recommendSwitch.setChecked(true);
        recommendSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Either way the adapter's selection is cleared first. Turning the switch on then
                // reselects the non-best photos, and turning it off leaves nothing selected.
                if (isChecked) {
                    adapter.clearSelection();
                    PhotoManager.getInstance().duplicateSelection.setImages(adapter.getNonBestPhotos());
                } else {
                    adapter.clearSelection();
                    PhotoManager.getInstance().duplicateSelection.clearImages();
                }
                Analytics.logEvent("BestPhoto_Switch_Clicked");
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // PhotoManager is a singleton, so these listeners must be removed or it would keep calling
        // into, and holding, the destroyed activity and its adapter.
        PhotoManager.getInstance().groupListeners.remove(photoListener);
        PhotoManager.getInstance().stateListeners.remove(dataListener);
        // The cancel event is logged only when a loader exists to release.
        if (adLoader != null) {
            adLoader.release();
            Analytics.logEvent("App_ManyInOne_Status", new String[]{"Content", "PhotoManagerSimilar", "Action", "Load", "Result", "Cancel"});
        }
        for (AdItem h : adHolders) {
            h.ad.release();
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
     * Only reports ad views and clicks to Analytics; it changes no screen state.
     */
    private AdPresenter2.AdEventListener adListener = new AdPresenter2.AdEventListener() {
        @Override
        public final void onAdViewed() {
            Analytics.logEvent("MoreSpace_DetailPage_ad_Viewed", new String[]{"WhichFunc", "duplicate photos"});
            Analytics.logEvent("App_ManyInOne_AdViewed", new String[]{"Content", "PhotoManagerSimilar"});
        }

        @Override
        public final void onAdClicked() {
            Analytics.logEvent("MoreSpace_DetailPage_ad_Clicked", new String[]{"WhichFunc", "duplicate photos"});
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every item each time the activity returns to the foreground.
        adapter.notifyDataSetChanged();
    }

    /**
     * The button is enabled only for a positive byte total, and then shows that total formatted as
     * a size. Zero or less disables it and shows the plain label.
     */
    private void updateDeleteButton(long totalSelected) {
        deleteButton.setEnabled(totalSelected > 0);
        if (totalSelected > 0) {
            deleteButton.setText(getResources().getString(R.string.aiv, new FormattedSize(totalSelected).text));
        } else {
            deleteButton.setText(getResources().getString(R.string.aiw));
        }
    }
}
