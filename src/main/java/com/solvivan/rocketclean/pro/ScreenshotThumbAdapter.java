/*
 * Binds PhotoManager's matched images as thumbnails in the screenshot detail strip. The cell at
 * selectedPosition shows an overlay, and cells whose image is in the similar selection show a
 * check mark. Clicks are passed to clickListener as the holder's current adapter position. The
 * activity sets selectedPosition and calls notifyItemChanged, and until it does, the field's
 * default of 0 highlights the first cell.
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

public final class ScreenshotThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int selectedPosition;
    private Context context;
    private final List<ImageInfo> images;
    ScreenshotThumbAdapter.OnItemClickListener clickListener;

    public ScreenshotThumbAdapter(Context context) {
        this.context = context;
        images = PhotoManager.getInstance().getMatchedImages();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ThumbHolder(inflater.inflate(R.layout.sa, parent, false));
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ImageInfo info = images.get(position);
        ThumbHolder h = (ThumbHolder) holder;
        if (position == selectedPosition) {
            h.selectedOverlay.setVisibility(View.VISIBLE);
        } else {
            h.selectedOverlay.setVisibility(View.INVISIBLE);
        }
        if (PhotoManager.getInstance().similarSelection.containsImage(info)) {
            h.checkView.setImageResource(ThemeUtils.getAttrResId(context, R.attr.pt));
        } else {
            // The drawable is cleared for unselected images so a recycled holder does not keep the
            // previous image's check mark.
            h.checkView.setImageDrawable(null);
        }
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // The holder's current position is read at click time instead of capturing the
                    // bound position, which can go stale. It may be negative, and the listener is
                    // expected to ignore that case.
                    clickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        ImageLoader.with(AppContext.getContext()).load(info.path).into(h.thumbView);
    }

    @Override
    public final int getItemCount() {
        return images.size();
    }

    final class ThumbHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        ImageView checkView;
        View selectedOverlay;

        public ThumbHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.bbv);
            checkView = (ImageView) itemView.findViewById(R.id.bbu);
            selectedOverlay = itemView.findViewById(R.id.bgs);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
