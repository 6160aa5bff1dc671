/*
 * A RecyclerView adapter for the screenshot grid: a full-width header followed by one cell per
 * image that PhotoManager reported as matched. items decides what sits at each adapter position,
 * and photos holds the same images as a plain list for callers. Each cell's select button toggles
 * its image in PhotoManager.similarSelection. Tapping the cell opens the detail screen. The
 * hosting activity appends items directly, while removeImages deletes cells one at a time so each
 * removal is animated at its own position.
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

import com.bridazo.test.module.photomanager.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * photos holds the images behind the PhotoItem cells. removeImages and the activity's add
     * listener keep it in step with items.
     */
    final List<ImageInfo> photos = new ArrayList<>();

    /**
     * Holds one binder per adapter position. Position 0 is the HeaderItem added in the
     * constructor.
     */
    final List<ViewHolderBinder> items = new ArrayList<>();
    Activity activity;
    int itemSize;

    /**
     * The recycler must already have a GridLayoutManager, because the constructor casts it and
     * reads its span count.
     */
    public PhotoGridAdapter(Activity ctx, final RecyclerView recyclerView) {
        activity = ctx;
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // Header and ad rows take the whole row; each photo takes one column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int position) {
                return items.get(position) instanceof HeaderItem ||
                        items.get(position) instanceof AdItem ? layoutManager.getSpanCount() : 1;
            }
        });

        // Copies the matched images once. Later additions arrive through the activity's image
        // listener.
        photos.addAll(PhotoManager.getInstance().getMatchedImages());

        items.add(new HeaderItem());

        for (ImageInfo info : photos) {
            items.add(new PhotoItem(info));
        }

        // Column width is the display width minus span + 1 gaps, divided by the span. For example,
        // 1080 pixels with a spacing of 12 and 3 columns gives (1080 - 48) / 3 = 344.
        int winWidth = ctx.getWindowManager().getDefaultDisplay().getWidth();
        itemSize = (winWidth - ((layoutManager.getSpanCount() + 1) * DimenConstants.topSpacing)) / layoutManager.getSpanCount();
    }

    class PhotoHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final ImageView selectButton;

        public PhotoHolder(View itemView) {
            super(itemView);
            // Cell height follows the column width computed in the adapter
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Sets the cell height to the column width, so cells come out square.
            params.height = itemSize;
            itemView.setLayoutParams(params);

            thumbnail = (ImageView) itemView.findViewById(R.id.b57);
            selectButton = (ImageView) itemView.findViewById(R.id.b56);
            selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is set to the bound PhotoItem in bind. This lets a recycled holder
                    // act on its current image, not the one it was created for.
                    Object obj = PhotoHolder.this.itemView.getTag();
                    if (obj != null && obj instanceof PhotoItem) {
                        PhotoItem item = (PhotoItem) obj;
                        ((ImageView) view).setImageResource(PhotoManager.getInstance().similarSelection.toggleImage(item.image)
                                ? ThemeUtils.resolveAttr(activity, R.attr.pt)
                                : R.drawable.ab7);
                        Analytics.track("DuplicatePhotos_ScreenshotDetail_SeletePhoto_Clicked");
                    }
                }
            });
        }
    }

    final class AdHolder extends RecyclerView.ViewHolder {
        public ViewGroup adContainer;

        public AdHolder(View itemView) {
            super(itemView);
            adContainer = (ViewGroup) itemView.findViewById(R.id.bby);
        }
    }

    final class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A grid cell for one image. Two cells are equal when their images are equal.
     */
    final class PhotoItem implements ViewHolderBinder {
        ImageInfo image;

        public PhotoItem(ImageInfo image) {
            this.image = image;
        }

        @Override
        public void bind(RecyclerView.ViewHolder holder, List<Object> payload) {
            if (image != null) {
                final PhotoHolder h = (PhotoHolder) holder;
                // Stores this item on the view so the select button listener can find it.
                h.itemView.setTag(this);
                h.selectButton.setImageResource(PhotoManager.getInstance().similarSelection.containsImage(image) ?
                        ThemeUtils.resolveAttr(activity, R.attr.pt) : R.drawable.ab7);

                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.startActivity(new Intent(activity, ScreenshotDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("NAME_SCREENSHOTS_SELECTED_IMAGES", image));
                        Analytics.track("DuplicatePhotos_ScreenshotDetail_Photo_Clicked");
                    }
                });
                // A non-empty payload, as sent by the activity's select-all refresh, updates only
                // the icon and click listener. This avoids reloading every thumbnail.
                if (payload == null || payload.isEmpty()) {
                    ImageLoader.with(activity).load(image.path).into(h.thumbnail);
                }
            }
        }

        @Override
        public boolean equals(Object obj) {
            return this == obj || obj != null && obj instanceof PhotoItem && image.equals(((PhotoItem) obj).image);

        }

        @Override
        public int hashCode() {
            return image.hashCode();
        }
    }

    final class HeaderItem implements ViewHolderBinder {
        @Override
        public void bind(RecyclerView.ViewHolder holder, List<Object> payload) {
        }
    }

    final class AdItem implements ViewHolderBinder {
        private com.solvivan.rocketclean.pro.AdItem loader;
        private AdPresenter2.AdEventListener adListener;

        @Override
        public void bind(RecyclerView.ViewHolder holder, List<Object> payload) {
            AdHolder h = (AdHolder) holder;
            View child = h.adContainer.getChildAt(0);
            // The ad is shown again only when the container's first child is not already tagged
            // with this loader, so rebinding the same ad does not rebuild it.
            if (child == null || child.getTag() != loader) {
                AdPresenter2.show(loader, h.adContainer, adListener);
            }
        }
    }

    /**
     * Removes every PhotoItem whose image is in the set and notifies each removal at its current
     * index. i is stepped back after a removal so the element that shifted into i is checked next.
     * photos is pruned afterwards.
     */
    public final void removeImages(Set<ImageInfo> imageInfoList) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null
                    && items.get(i) instanceof PhotoItem
                    && imageInfoList.contains(((PhotoItem) items.get(i)).image)) {
                items.remove(i);
                notifyItemRemoved(i);
                i -= 1;
            }
        }
        photos.removeAll(imageInfoList);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types 0, 1 and 2 match getItemViewType. Any other type returns null.
        RecyclerView.ViewHolder ret = null;
        switch (viewType) {
            case 0:
                ret = new HeaderHolder(LayoutInflater.from(activity).inflate(R.layout.sc, parent, false));
                break;
            case 1:
                ret = new PhotoHolder(LayoutInflater.from(activity).inflate(R.layout.sd, parent, false));
                break;
            case 2:
                ret = new AdHolder(LayoutInflater.from(activity).inflate(R.layout.s4, parent, false));
                break;
            default:
                break;

        }
        return ret;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An empty payload list means a full bind, thumbnail included.
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payload) {
        items.get(position).bind(holder, payload);
    }

    @Override
    public int getItemViewType(int position) {
        // Maps ad to 2, header to 0 and photo to 1. Any other binder gets -1.
        return items.get(position) instanceof AdItem ?
                2 : items.get(position) instanceof HeaderItem ?
                0 : items.get(position) instanceof PhotoItem ?
                1 : -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final List<ImageInfo> getPhotos() {
        // Returns a copy, so callers cannot change the adapter's list.
        return new ArrayList<>(photos);
    }
}
