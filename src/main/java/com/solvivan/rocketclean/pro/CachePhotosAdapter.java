/*
 * Turns the photo manager's app caches into checkable rows, copying appCaches into rows and a
 * package-to-cache map at construction. Each row object binds its own holder, and both bind entry
 * points lead to that one call. Row taps and selectAll end with notifySelectionChanged, which is
 * how the listener learns about changes. The owning activity also edits selectedPackages, items
 * and cacheMap directly and makes the same call itself.
 */
package com.solvivan.rocketclean.pro;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Rows are ViewHolderBinder objects: CacheAppItem (view type 1) and CacheAdItem (view type 2). Selection
 * is kept as package names in selectedPackages.
 */
public final class CachePhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Maps a package name to its cache object, used to turn selected names back into caches for
     * cleaning. If two caches share a package name, each still gets a row, but the map keeps only
     * the later cache.
     */
    Map<String, HSAppSysCache> cacheMap = new HashMap<>();
    Set<String> selectedPackages = new HashSet<>();
    private final SelectionChangeListener selectionListener;

    public interface SelectionChangeListener {
        void onSelectionChanged();
    }


    final List<ViewHolderBinder> items = new ArrayList<>();

    CachePhotosActivity owner;

    public CachePhotosAdapter(CachePhotosActivity owner, SelectionChangeListener listener) {
        this.owner = owner;

        PhotoManager manager = PhotoManager.getInstance();
        // The loop runs over a copy, so later edits to the manager's list do not affect it.
        List<HSAppSysCache> caches = new ArrayList<>(manager.appCaches);
        for (HSAppSysCache cache : caches) {
            items.add(new CacheAppItem(cache.getPackageName(), cache.getSize()));
            cacheMap.put(cache.getPackageName(), cache);
        }
        selectionListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // A view type other than 1 or 2 returns null.
        switch (viewType) {
            case 1:
                holder = new AppViewHolder(LayoutInflater.from(owner).inflate(R.layout.s8, parent, false));
                break;
            case 2:
                holder = new AdViewHolder(LayoutInflater.from(owner).inflate(R.layout.s4, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The payload-free bind goes through the payload variant with an empty list, so
        // ViewHolderBinder.bind is the single bind path.
        onBindViewHolder(holder, position, new ArrayList<Object>());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        items.get(position).bind(holder, payloads);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is for rows that are neither an app nor an ad.
        return items.get(position) instanceof CacheAppItem ? 1 : items.get(position) instanceof CacheAdItem ? 2 : 0;
    }


    final class AppViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView nameText;
        private final TextView sizeText;
        private final View rowView;
        private final AppCompatCheckBox checkBox;
        private CacheAppItem boundItem;

        public AppViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.ayl);
            nameText = (TextView) itemView.findViewById(R.id.aym);
            sizeText = (TextView) itemView.findViewById(R.id.ayv);
            rowView = itemView.findViewById(R.id.ayo);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.ayn);

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap toggles the bound item's package in the set and updates the checkbox
                    // directly, without rebinding the row.
                    if (boundItem != null) {
                        if (selectedPackages.contains(boundItem.packageName)) {
                            selectedPackages.remove(boundItem.packageName);
                            checkBox.setChecked(false);
                        } else {
                            selectedPackages.add(boundItem.packageName);
                            checkBox.setChecked(true);
                        }
                    }
                    // The listener is notified even when no item has been bound to this holder
                    // yet.
                    notifySelectionChanged();
                }
            });
        }
    }

    final class CacheAppItem implements ViewHolderBinder {
        String packageName;
        long size;

        private CacheAppItem(String packageName, long size) {
            this.packageName = packageName;
            this.size = size;
        }

        @Override
        public void bind(RecyclerView.ViewHolder holder, List<Object> payloads) {
            AppViewHolder appHolder = (AppViewHolder) holder;

            // A null package name leaves the holder's earlier contents and bound item in place.
            if (packageName != null) {
                appHolder.boundItem = this;
                ImageLoader2.with(owner).load(packageName).into(appHolder.iconView);
                appHolder.nameText.setText(AppNames.AppNameProvider.getInstance().getAppName(packageName));
                appHolder.sizeText.setText(new FormattedSize(size).text);
                appHolder.checkBox.setChecked(selectedPackages.contains(packageName));
            }
        }
    }

    final class AdViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup adContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = (ViewGroup) itemView.findViewById(R.id.bby);
        }
    }

    final class CacheAdItem implements ViewHolderBinder {

        private AdItem adSysCache;
        private AdPresenter2.AdEventListener adListener;

        @Override
        public void bind(RecyclerView.ViewHolder holder, List<Object> payloads) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            // AdPresenter2.show is skipped only when the container's first child is tagged with
            // this same AdItem object, compared by identity. Any other child, or none, shows the
            // ad again.
            View adView = adHolder.adContainer.getChildAt(0);
            if (adView == null || adView.getTag() != this.adSysCache) {
                AdPresenter2.show(adSysCache, adHolder.adContainer, adListener);
            }
        }
    }

    /**
     * Adds the size of each app row whose package is selected. Ad rows are skipped, and an empty
     * selection gives 0.
     */
    public long getSelectedSize() {
        long size = 0;
        for (ViewHolderBinder item : items) {
            if (item instanceof CacheAppItem && selectedPackages.contains(((CacheAppItem) item).packageName)) {
                size += ((CacheAppItem) item).size;
            }
        }
        return size;
    }

    /**
     * Compares the selection size with the number of app rows. For example, 5 rows with 1 ad need
     * 4 selected names. With no app rows, an empty selection returns true.
     */
    public boolean isAllSelected() {
        int nonApps = 0;
        for (ViewHolderBinder item : items) {
            if (!(item instanceof CacheAppItem)) {
                nonApps++;
            }
        }
        return selectedPackages.size() == (items.size() - nonApps);
    }

    public void selectAll() {
        // The set is rebuilt from the rows, so any selected names no longer in the list are
        // dropped.
        selectedPackages.clear();
        for (ViewHolderBinder item : items) {
            if (item instanceof CacheAppItem) {
                selectedPackages.add(((CacheAppItem) item).packageName);
            }
        }
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    void notifySelectionChanged() {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

}
