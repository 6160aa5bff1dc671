/*
 * Feeds a grid of junk media files, where each entry shows a thumbnail or type icon, a count label
 * and a check toggle. Selection is kept in two places: selectionStates maps each adapter position
 * to its checked flag for drawing, and selectedFiles holds the chosen File objects that the
 * activity acts on. Toggling a check updates both. The activity replaces items and resets
 * selectionStates itself when the data changes, and reads selectedFiles for recover and delete.
 * Thumbnail taps are passed to listener together with the item's file.
 */
package com.solvivan.rocketclean.pro;

import android.annotation.SuppressLint;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class JunkFileAdapter extends RecyclerView.Adapter {
    /**
     * Set by the activity; while null, thumbnail taps do nothing.
     */
    OnItemClickListener listener;
    List<JunkItem> items;
    WhatsAppJunkActivity2 activity;
    @SuppressLint({"UseSparseArrays"})
    Map<Integer, Boolean> selectionStates = new HashMap();
    /**
     * Files in the order they were checked. Unchecking removes a file by File.equals, which
     * compares paths.
     */
    List<File> selectedFiles = new ArrayList();

    public interface OnItemClickListener {
        void onItemClick(File file);
    }

    /**
     * One grid entry: the file to show and a number that is displayed through a plural string.
     */
    public static final class JunkItem {
        public int count;
        public File file;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.qw, viewGroup, false));
    }

    public JunkFileAdapter(WhatsAppJunkActivity2 whatsAppJunkActivity2, List<JunkItem> list) {
        this.activity = whatsAppJunkActivity2;
        this.items = list;
        // Every position starts unchecked.
        for (int i = 0; i < this.items.size(); i++) {
            this.selectionStates.put(i, false);
        }
    }

    @Override
    public final int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Empties only selectedFiles. selectionStates keeps its flags, so check icons drawn from it
     * stay as they were until the map is reset.
     */
    public final void clearSelection() {
        this.selectedFiles.clear();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        // The check icon is drawn from the map, so a recycled holder shows this position's own
        // state. The checked icon is resolved from the theme attribute on.
        if (this.selectionStates.get(Integer.valueOf(i)).booleanValue()) {
            itemViewHolder.checkIcon.setImageResource(ThemeUtils.getAttrResourceId(this.activity, R.attr.on));
        } else {
            itemViewHolder.checkIcon.setImageDrawable(VectorDrawableCompat.create(this.activity.getResources(), R.drawable.a92, null));
        }
        // Reset on every bind so a holder reused from a video row does not keep its play badge;
        // only the video case turns it back on.
        itemViewHolder.playIcon.setVisibility(View.INVISIBLE);
        // Images and videos get a circular thumbnail loaded from the file path, while audio, voice
        // notes and documents get a fixed icon. Any other type leaves the thumbnail as it is.
        switch (WhatsAppMediaFiles.getInstance().getJunkType(this.items.get(i).file)) {
            case "WHATS_APP_JUNK_IMAGE":
                ImageLoader.with(this.activity).load(this.items.get(i).file.getPath()).transform(new ImageTransformation[]{new CircleTransformation(this.activity)}).into(itemViewHolder.thumbnail);
                break;
            case "WHATS_APP_JUNK_VIDEO":
                ImageLoader.with(this.activity).load(this.items.get(i).file.getPath()).transform(new ImageTransformation[]{new CircleTransformation(this.activity)}).into(itemViewHolder.thumbnail);
                itemViewHolder.playIcon.setVisibility(View.VISIBLE);
                break;
            case "WHATS_APP_JUNK_AUDIO":
                itemViewHolder.thumbnail.setImageResource(R.drawable.a8z);
                break;
            case "WHATS_APP_JUNK_VOICE":
                itemViewHolder.thumbnail.setImageResource(R.drawable.a91);
                break;
            case "WHATS_APP_JUNK_DOCUMENT":
                itemViewHolder.thumbnail.setImageResource(R.drawable.a90);
                break;
        }
        final int count = this.items.get(i).count;
        // The plural form is chosen from count, and the same count fills the placeholder. For
        // example, 1 picks the singular form and 5 the plural form.
        itemViewHolder.sizeText.setText(String.format(this.activity.getResources().getQuantityString(R.plurals.ab, count), Integer.valueOf(count)));
        itemViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The position is read at click time instead of using i, because the holder may
                // have moved since it was bound.
                if (listener != null) {
                    listener.onItemClick(items.get(itemViewHolder.getAdapterPosition()).file);
                }
            }
        });
        itemViewHolder.checkArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Flips the flag for the holder's current position and mirrors the change in
                // selectedFiles. The icon is set directly, with no rebind.
                if (selectionStates.get(Integer.valueOf(itemViewHolder.getAdapterPosition())).booleanValue()) {
                    itemViewHolder.checkIcon.setImageDrawable(VectorDrawableCompat.create(activity.getResources(), R.drawable.a92, null));
                    selectionStates.put(Integer.valueOf(itemViewHolder.getAdapterPosition()), false);
                    selectedFiles.remove(items.get(itemViewHolder.getAdapterPosition()).file);
                    return;
                }
                selectionStates.put(Integer.valueOf(itemViewHolder.getAdapterPosition()), true);
                itemViewHolder.checkIcon.setImageResource(ThemeUtils.getAttrResourceId(activity, R.attr.on));
                selectedFiles.add(items.get(itemViewHolder.getAdapterPosition()).file);
            }
        });
    }

    /**
     * Looks up the row's views once per holder, so binding does no lookups.
     */
    final class ItemViewHolder extends RecyclerView.ViewHolder {
        FrameLayout checkArea;
        AppCompatImageView checkIcon;
        AppCompatImageView playIcon;
        TextView sizeText;
        ImageView thumbnail;

        public ItemViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.b8o);
            this.checkIcon = (AppCompatImageView) view.findViewById(R.id.b8m);
            this.sizeText = (TextView) view.findViewById(R.id.b8n);
            this.playIcon = (AppCompatImageView) view.findViewById(R.id.b8p);
            this.checkArea = (FrameLayout) view.findViewById(R.id.b7z);
        }
    }
}
