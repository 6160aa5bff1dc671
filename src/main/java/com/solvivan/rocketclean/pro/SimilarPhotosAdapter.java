/*
 * Builds a grid list of similar-photo groups. The constructor flattens each group from
 * PhotoManager into a header row followed by one row per photo, and each row object binds its own
 * holder. Row classes map to view types 0 for a header, 1 for a photo and 2 for a container.
 * Headers and containers span the full grid width, while photos take one cell of a fixed computed
 * height. The shared duplicateSelection in PhotoManager holds the selection state. selectPhoto
 * only queues a photo, and the next bind of its row commits it; removePhotos drops photo rows
 * along with any group left with one photo or fewer.
 */
package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.module.photomanager.model.ImageInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SimilarPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Groups in display order; removePhotos also removes emptied groups from it.
     */
    final List<PhotoGroup> groups = new ArrayList<>();
    /**
     * The flattened rows; an index here is the adapter position, so each change to this list is
     * paired with a notify call.
     */
    final List<ViewHolderBinder> items = new ArrayList<>();
    /**
     * Photos queued by selectPhoto but not yet moved into the manager's selection; header counts
     * already include them.
     */
    final Set<ImageInfo> selectedPhotos = new HashSet<>();

    Activity activity;
    int itemHeight;
    private RecyclerView recyclerView;

    public SimilarPhotosAdapter(final Activity activity, RecyclerView rv) {
        this.activity = activity;
        this.recyclerView = rv;
        final GridLayoutManager lm = (GridLayoutManager) recyclerView.getLayoutManager();
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int position) {
                // Full-width rows take every span, so each group starts on a new grid line under
                // its header.
                return (items.get(position) instanceof GroupHeaderItem || items.get(position) instanceof ImageLoaderItem) ?
                        lm.getSpanCount() : 1;
            }
        });
        // Header first, then that group's photos, each tagged with the group key so a photo row
        // can find its header later.
        groups.addAll(PhotoManager.getInstance().getDuplicateGroups());
        for (PhotoGroup group : groups) {
            items.add(new GroupHeaderItem(group));
            for (ImageInfo photo : group.getImageInfoList()) {
                items.add(new PhotoItem(photo, group.groupKey));
            }
        }

        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // For example, a 1080 px screen with 3 columns and spacing 12 gives (1080 - 4*12) / 3 =
        // 344 px per cell, rounded down by integer division.
        int spanCount = lm.getSpanCount();

        // cell height: screen width minus the spacing around each column, split across the columns
        itemHeight = (screenWidth - ((spanCount + 1) * DimenConstants.topSpacing)) / spanCount;
    }

    /**
     * Returns each group's photos except those equal to the group's representative; a group of 3
     * with its representative among them contributes 2.
     */
    public final List<ImageInfo> getNonBestPhotos() {
        List<ImageInfo> list = new ArrayList<>();
        for (PhotoGroup group : groups) {
            ImageInfo best = group.getRepresentative();
            List<ImageInfo> photos = group.getImageInfoList();
            for (ImageInfo photo : photos) {
                if (!photo.equals(best)) {
                    list.add(photo);
                }
            }
        }
        return list;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // holder stays null for any other view type, including the -1 that getItemViewType returns
        // for unknown rows.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(activity).inflate(R.layout.se, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(activity).inflate(R.layout.sf, parent, false);
                holder = new PhotoViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(activity).inflate(R.layout.s4, parent, false);
                holder = new ContainerViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A full bind passes null payloads, which PhotoItem treats as a request to reload the
        // thumbnail.
        onBindViewHolder(holder, position, null);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Each row object binds itself; notifyItemChanged without a payload arrives here with an
        // empty list.
        items.get(position).bind(holder, payloads);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // ImageLoaderItem is checked first; the three classes are disjoint, so the order does not
        // change the result.
        if (items.get(position) instanceof ImageLoaderItem) {
            return 2;
        }
        if (items.get(position) instanceof GroupHeaderItem) {
            return 0;
        }
        if (items.get(position) instanceof PhotoItem) {
            return 1;
        }
        return -1;
    }

    /**
     * Walks the rows group by group. At a header, j scans the following photo rows until the next
     * non-photo row; each photo found in the set is removed, and j steps back so the row that
     * shifted into its place is checked too. For example, with a header at 0, photos at 1 to 3 and
     * only row 2 removed, j ends at 3 and i jumps to 3. Rows before the first header are skipped
     * one by one.
     */
    public final void removePhotos(Set<ImageInfo> photos) {
        for (int i = 0; i < items.size();) {
            if (items.get(i) instanceof GroupHeaderItem) {
                GroupHeaderItem header = (GroupHeaderItem) items.get(i);
                int j;
                for (j = i + 1; j < items.size(); ++j) {
                    if (items.get(j) instanceof PhotoItem) {
                        if (photos.contains(((PhotoItem) items.get(j)).photo)) {
                            items.remove(j);
                            notifyItemRemoved(j);
                            --j;
                        }
                    } else {
                        break;
                    }
                }
                // Rebinds the header so its selected and total counts reflect the removals.
                notifyItemChanged(i);
                // a group with at most one photo left is dropped together with its header
                if (header.group.size() <= 1) {
                    groups.remove(header.group);
                    // Removes group.size() + 1 rows at the fixed index i, the header and the rows
                    // after it, since each removal shifts the rest up. j is moved back by the same
                    // count so that i = j lands on the next header.
                    for (int k = 0; k <= header.group.size(); ++k) {
                        items.remove(i);
                        notifyItemRemoved(i);
                        --j;
                    }
                }
                i = j;
            } else {
                ++i;
            }
        }
    }

    /**
     * The photo only goes into selectedPhotos. When its row is next bound, PhotoItem.bind
     * selects it in the manager and drops it from this set.
     */
    public final void selectPhoto(ImageInfo photo) {
        selectedPhotos.add(photo);
    }

    public final void clearSelection() {
        // Drops only photos still queued; photos already moved into the manager stay selected
        // there.
        selectedPhotos.clear();
    }

    final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView selectedCountText;
        public TextView totalCountText;

        public HeaderViewHolder(View v) {
            super(v);
            selectedCountText = (TextView) v.findViewById(R.id.b53);
            totalCountText = (TextView) v.findViewById(R.id.b55);
        }
    }

    final class PhotoViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final ImageView checkButton;

        public PhotoViewHolder(View v) {
            super(v);
            // Every photo cell's height is set to itemHeight from the constructor, so all grid
            // rows share one height.
            final ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.height = itemHeight;
            v.setLayoutParams(layoutParams);

            thumbnail = (ImageView) v.findViewById(R.id.b57);
            checkButton = (ImageView) v.findViewById(R.id.b56);
            checkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row object comes from the tag PhotoItem.bind sets, so this one listener
                    // serves whichever row the recycled holder shows now.
                    Object tag = itemView.getTag();
                    if (tag != null && tag instanceof PhotoItem) {
                        ((ImageView) v).setImageResource(
                                PhotoManager.getInstance().duplicateSelection.toggleImage(((PhotoItem) tag).photo) ?
                                        ThemeUtils.resolveAttr(activity, R.attr.pt) : R.drawable.ab7
                        );
                        // Finds the header whose groupKey matches the photo's groupId and rebinds
                        // it so its selected count follows the toggle; the search stops at the
                        // first match.
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i) instanceof GroupHeaderItem) {
                                if (((GroupHeaderItem) items.get(i)).group.groupKey == ((PhotoItem) tag).groupId) {
                                    notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                        Analytics.logEvent("BestPhoto_SinglePhotoSwitch_Clicked");
                    }
                }
            });
        }
    }

    final class ContainerViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;

        public ContainerViewHolder(View itemView) {
            super(itemView);
            container = (ViewGroup) itemView.findViewById(R.id.bby);
        }
    }

    final class GroupHeaderItem implements ViewHolderBinder {
        PhotoGroup group;

        public GroupHeaderItem(PhotoGroup group) {
            this.group = group;
        }

        @Override
        public final void bind(RecyclerView.ViewHolder holder, List<Object> payloads) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            if (group != null) {
                viewHolder.itemView.setTag(this);
                // Counts photos queued in selectedPhotos or already in the manager's selection; a
                // photo in both counts once.
                int selectedCount = 0;
                for (ImageInfo photo : group.getImageInfoList()) {
                    if (selectedPhotos.contains(photo) || PhotoManager.getInstance().duplicateSelection.containsImage(photo)) {
                        ++selectedCount;
                    }
                }
                viewHolder.selectedCountText.setText(String.valueOf(selectedCount));
                viewHolder.totalCountText.setText(String.valueOf(group.size()));
            }
        }
    }

    final class PhotoItem implements ViewHolderBinder {
        public PhotoItem(ImageInfo photo, int groupId) {
            this.photo = photo;
            this.groupId = groupId;
        }

        ImageInfo photo;
        int groupId;

        @Override
        public final void bind(RecyclerView.ViewHolder holder, List<Object> payloads) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (photo != null) {
                // A photo from selectPhoto moves from this set into the manager's selection. The step therefore acts once per selectPhoto call.
                if (selectedPhotos.contains(photo)) {
                    PhotoManager.getInstance().duplicateSelection.addImage(photo);
                    selectedPhotos.remove(photo);
                }

                // The tag lets the check button's listener find the row this holder now shows.
                viewHolder.itemView.setTag(this);
                viewHolder.checkButton.setImageResource(
                        PhotoManager.getInstance().duplicateSelection.containsImage(photo) ? ThemeUtils.resolveAttr(activity, R.attr.pt) : R.drawable.ab7
                );
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the viewer on this group, starting at this photo; SINGLE_TOP keeps
                        // a new viewer from being stacked on one already at the top.
                        Intent intent = new Intent(activity, SimilarPhotosActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("NAME_SIMILAR_PHOTOS_GROUP_ID", groupId);
                        intent.putExtra("NAME_SIMILAR_PHOTOS_SELECTED_IMAGES", photo);
                        activity.startActivity(intent);
                        Analytics.logEvent("BestPhoto_SinglePhoto_Clicked");
                    }
                });

                // A rebind carrying payloads, as from notifyItemChanged with a payload, refreshes
                // the check state and listeners but skips reloading the image.
                if (payloads == null || payloads.isEmpty()) {
                    ImageLoader.with(activity).load(photo.path).into(viewHolder.thumbnail);
                }
            }
        }

        @Override
        public final boolean equals(Object ob) {
            if (this == ob) {
                return true;
            }
            if (ob == null) {
                return false;
            }
            if (ob instanceof PhotoItem) {
                return photo.equals(((PhotoItem) ob).photo) && groupId == ((PhotoItem) ob).groupId;
            }
            return false;
        }
    }

    final class ImageLoaderItem implements ViewHolderBinder {
        private AdItem image;
        private AdPresenter2.AdEventListener loadCallback;

        @Override
        public final void bind(RecyclerView.ViewHolder holder, List<Object> payloads) {
            ContainerViewHolder viewHolder = (ContainerViewHolder) holder;
            View child = viewHolder.container.getChildAt(0);
            // Skips showing again when the container's first child is already tagged with this
            // row's image, so rebinding the same row keeps its content.
            if (child == null || child.getTag() != image) {
                AdPresenter2.show(image, viewHolder.container, loadCallback);
            }
        }
    }
}
