/*
 * Backs the image grid with a list of ViewHolderBinder rows: a header first, then one PhotoItem
 * for each image, each row binding its own view holder. The constructor fills the list from
 * PhotoManager's similar images and works out the cell height from the screen width. removeImages
 * and the activity's listener keep the row list and the image list in step. Photo rows read and
 * toggle their state in PhotoManager's screenshotSelection and open the detail screen when tapped.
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

public final class BlurryPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every image the grid shows, in row order, not only the chosen ones; the activity's
     * select-all copies this list into the selection.
     */
    final List<ImageInfo> selectedImages = new ArrayList<>();
    /**
     * Row models; index 0 is the header, so while there are no ad rows a photo's position is its
     * index in selectedImages plus one.
     */
    final List<ViewHolderBinder> items = new ArrayList<>();
    Activity activity;
    /**
     * Cell height in pixels, computed once in the constructor.
     */
    int photoSize;
    private RecyclerView recyclerView;

    public BlurryPhotosAdapter(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;

        // Requires the RecyclerView to already have a GridLayoutManager.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int position) {
                // Header and ad rows take the full width; photos take one column.
                return items.get(position) instanceof HeaderItem
                        || items.get(position) instanceof AdRowItem
                        ? layoutManager.getSpanCount() : 1;
            }
        });

        // A snapshot of PhotoManager's similar images when the adapter is built; later additions
        // arrive through the activity's listener.
        selectedImages.addAll(PhotoManager.getInstance().getSimilarImages());

        items.add(new HeaderItem());

        for (ImageInfo selectedImage : selectedImages) {
            items.add(new PhotoItem(selectedImage));
        }

        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Width left for one column after the spacing: three columns have four gaps, for example
        // (1080 - 4 * 12) / 3 = 344 pixels.
        photoSize = (screenWidth - (layoutManager.getSpanCount() + 1) * DimenConstants.topSpacing) / layoutManager.getSpanCount();
    }

    public final void removeImages(Set<ImageInfo> imageInfos) {
        // Steps i back after each removal so the row that moved into slot i is checked as well.
        // For [Header, A, B, C], removing {A, B} removes position 1 twice, and each removal is
        // notified.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && items.get(i) instanceof PhotoItem && imageInfos.contains(((PhotoItem) items.get(i)).imageInfo)) {
                items.remove(i);
                notifyItemRemoved(i);
                i--;
            }
        }

        // Then drops the same images from the image list.
        selectedImages.removeAll(imageInfos);
    }

    public final List<ImageInfo> getSelectedImages() {
        // Returns a copy, so callers can keep it while the adapter's list changes.
        return new ArrayList<>(selectedImages);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // View types match getItemViewType; any other type leaves the holder null.
        switch (viewType) {
            case 0:
                viewHolder = new HeaderViewHolder(LayoutInflater.from(activity).inflate(R.layout.s6, parent, false));
                break;
            case 1:
                viewHolder = new PhotoViewHolder(LayoutInflater.from(activity).inflate(R.layout.s7, parent, false));
                break;
            case 2:
                viewHolder = new BlurryPhotosAdapter.AdViewHolder(LayoutInflater.from(activity).inflate(R.layout.s4, parent, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An empty payload list means a full bind, including the image load.
        onBindViewHolder(holder, position, new ArrayList<Object>());
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        items.get(position).bind(holder, payloads);
    }

    @Override
    public final int getItemViewType(int position) {
        if (items.get(position) instanceof AdRowItem) {
            return 2;
        } else if (items.get(position) instanceof HeaderItem) {
            return 0;
        } else if (items.get(position) instanceof PhotoItem) {
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    final class PhotoItem implements ViewHolderBinder {
        ImageInfo imageInfo;

        public PhotoItem(ImageInfo imageInfo) {
            this.imageInfo = imageInfo;
        }

        @Override
        public final void bind(final RecyclerView.ViewHolder holder, List<Object> payloads) {
            // An item without an image binds nothing.
            if (imageInfo == null) {
                return;
            }

            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            // Tags the row with its current item, so the select icon's listener, which is set once
            // per holder, finds the right image after recycling.
            viewHolder.itemView.setTag(this);
            // The icon is always taken from PhotoManager's selection, not from state kept in the
            // adapter.
            final boolean isSelected = PhotoManager.getInstance().screenshotSelection.containsImage(imageInfo);
            viewHolder.selectIconView.setImageResource(isSelected ? ThemeUtils.resolveAttr(activity, R.attr.pt) : R.drawable.ab7);
            // Tapping the photo opens the detail screen for this image; FLAG_ACTIVITY_SINGLE_TOP
            // reuses that screen if it is already on top.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, BlurryPhotosDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("NAME_BLURRY_PHOTOS_SELECTED_IMAGES", imageInfo);
                    activity.startActivity(intent);
                    Analytics.track("DuplicatePhotos_BlurryPhotoDetail_Photo_Clicked");
                }
            });

            // Payload refreshes such as NOTIFY_ONLY_CHECK_BOX update only the select icon and skip
            // reloading the image.
            if (payloads == null || payloads.isEmpty()) {
                ImageLoader.with(activity).load(imageInfo.path).into(viewHolder.photoView);
            }
        }

        @Override
        public final boolean equals(Object obj) {
            boolean isEquals = false;

            if (this == obj) {
                isEquals = true;
            } else if (obj != null && obj instanceof PhotoItem) {
                isEquals = imageInfo.equals(((PhotoItem) obj).imageInfo);
            }

            return isEquals;
        }

        @Override
        public final int hashCode() {
            return imageInfo.hashCode();
        }
    }

    final class AdRowItem implements ViewHolderBinder {
        private com.solvivan.rocketclean.pro.AdItem adSlot;
        private AdPresenter2.AdEventListener adListener;

        @Override
        public final void bind(RecyclerView.ViewHolder holder, List<Object> payloads) {
            BlurryPhotosAdapter.AdViewHolder viewHolder = (BlurryPhotosAdapter.AdViewHolder) holder;

            View ad = viewHolder.adContainer.getChildAt(0);
            // Shows the ad only when the container is empty or its first view is tagged with a
            // different slot, so rebinding the same slot keeps the ad view that is already there.
            if (ad == null || ad.getTag() != adSlot) {
                AdPresenter2.show(adSlot, viewHolder.adContainer, adListener);
            }
        }
    }

    final class HeaderItem implements ViewHolderBinder {
        @Override
        public final void bind(RecyclerView.ViewHolder holder, List<Object> paylaods) {
        }
    }

    final class PhotoViewHolder extends RecyclerView.ViewHolder {
        public final ImageView photoView;
        public final ImageView selectIconView;

        public PhotoViewHolder(View view) {
            super(view);

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Sets each photo cell's height to the photoSize computed in the constructor.
            layoutParams.height = photoSize;
            view.setLayoutParams(layoutParams);

            photoView = (ImageView) view.findViewById(R.id.b57);
            selectIconView = (ImageView) view.findViewById(R.id.b56);
            // The result of toggleImage picks the new icon: the themed icon when selected,
            // otherwise the plain drawable.
            selectIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object tag = PhotoViewHolder.this.itemView.getTag();
                    if (tag != null && tag instanceof PhotoItem) {
                        ((ImageView) view).setImageResource(PhotoManager.getInstance().screenshotSelection.toggleImage(((PhotoItem) tag).imageInfo) ? ThemeUtils.resolveAttr(activity, R.attr.pt) : R.drawable.ab7);

                        Analytics.track("DuplicatePhotos_BlurryPhotoDetail_SeletePhoto_Clicked");
                    }
                }
            });
        }
    }

    final class AdViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup adContainer;

        public AdViewHolder(View view) {
            super(view);
            adContainer = (ViewGroup) view.findViewById(R.id.bby);
        }
    }

    final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }
}
