/*
 * Adapter for the viewer's horizontal thumbnail strip. Each row shows the photo, a check icon when
 * the photo is in PhotoManager's duplicate selection, and an overlay when its position equals
 * selectedIndex. The activity writes selectedIndex and notifies the old and new rows itself; this
 * adapter never changes it. Clicks report the holder's current adapter position to clickListener.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bridazo.test.module.photomanager.model.ImageInfo;

import java.util.List;

public final class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Used by position only; the activity keeps it in the same order as the pager's list.
     */
    private final List<ImageInfo> photos;
    ThumbnailClickListener clickListener;
    /**
     * Position that shows the overlay; an int field, so it starts at 0 until the activity sets it.
     */
    int selectedIndex;

    public interface ThumbnailClickListener {
        void onThumbnailClick(int position);
    }

    public ThumbnailAdapter(Context context, List<ImageInfo> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbnailViewHolder(LayoutInflater.from(context).inflate(R.layout.sb, parent, false));
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ImageInfo photo = photos.get(position);

        final ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;

        if (position == selectedIndex) {
            viewHolder.checkOverlay.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the row keeps the same layout whether or not it is
            // highlighted.
            viewHolder.checkOverlay.setVisibility(View.INVISIBLE);
        }

        if (PhotoManager.getInstance().duplicateSelection.containsImage(photo)) {
            viewHolder.checkIcon.setImageResource(ThemeUtils.resolveAttr(context, R.attr.pt));
        } else {
            // Cleared explicitly because a recycled holder would otherwise keep the previous row's
            // check icon.
            viewHolder.checkIcon.setImageDrawable(null);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position is read at click time, not captured at bind, so it stays right
                    // after rows shift; it can be -1 for a row being removed, which the listener
                    // ignores.
                    clickListener.onThumbnailClick(holder.getAdapterPosition());
                }
            }
        });

        ImageLoader.with(AppContext.getContext()).load(photo.path).into(viewHolder.photoImage);
    }

    @Override
    public final int getItemCount() {
        return photos.size();
    }

    final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        ImageView photoImage;
        ImageView checkIcon;
        View checkOverlay;

        public ThumbnailViewHolder(View view) {
            super(view);
            photoImage = (ImageView) view.findViewById(R.id.bbv);
            checkIcon = (ImageView) view.findViewById(R.id.bbu);
            checkOverlay = view.findViewById(R.id.bgs);
        }
    }
}
