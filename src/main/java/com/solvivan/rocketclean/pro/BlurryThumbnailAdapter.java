/*
 * Binds a thumbnail strip for the photo manager's similar-images list. The row at selectedPosition
 * gets a frame, and each image in the screenshot selection gets a check icon. The owning screen
 * sets selectedPosition and the click listener directly and calls notifyItemChanged itself; taps
 * are reported back as adapter positions.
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

public final class BlurryThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position of the framed thumbnail. It is 0 until the owner sets it, and it is read only while
     * binding.
     */
    int selectedPosition;

    public interface OnThumbnailClickListener {
        void onItemClick(int adapterPosition);
    }

    OnThumbnailClickListener itemClickListener;
    private final List<ImageInfo> items;
    private Context context;

    public BlurryThumbnailAdapter(Context context) {
        this.context = context;
        // Read from the same source as the detail pager, so row positions match pager pages.
        items = PhotoManager.getInstance().getSimilarImages();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbnailViewHolder(LayoutInflater.from(context).inflate(R.layout.s_, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ImageInfo item = items.get(position);

        ThumbnailViewHolder imageHolder = (ThumbnailViewHolder) holder;
        if (position == selectedPosition) {
            imageHolder.selectedFrame.setVisibility(View.VISIBLE);
        } else {
            imageHolder.selectedFrame.setVisibility(View.INVISIBLE);
        }

        if (PhotoManager.getInstance().screenshotSelection.containsImage(item)) {
            imageHolder.checkImage.setImageResource(ThemeUtils.getAttrResId(context, R.attr.pt));
        } else {
            // Holders are reused, so the drawable is cleared to keep a recycled row from showing
            // an earlier check.
            imageHolder.checkImage.setImageDrawable(null);
        }

        // A new listener is set on each bind. It reads the adapter position at tap time instead of
        // capturing position, so it stays correct if rows shift.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        ImageLoader.with(AppContext.getContext()).load(item.path).into(imageHolder.thumbnailImage);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailImage;
        ImageView checkImage;
        View selectedFrame;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbnailImage = (ImageView) itemView.findViewById(R.id.bbv);
            checkImage = (ImageView) itemView.findViewById(R.id.bbu);
            selectedFrame = itemView.findViewById(R.id.bgs);
        }
    }
}
