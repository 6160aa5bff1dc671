/*
 * Screen for choosing which items appear in the custom notification toggle. The top grid shows
 * selectedItems, loaded from ToggleService.getCustomItems() and followed by a placeholder item
 * (itemId 15) while there is room. The bottom grid lists every offered item, shown blue when
 * selected and grey otherwise. Both adapters read the activity's selectedItems list directly, so a
 * picker tap edits that list and then refreshes the top grid. Done strips placeholders, stores the
 * chosen item ids as a JSON array string in the "optimizer_notification_toggle" preferences, may
 * send the custom-toggle broadcast, and finishes.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class ToggleCustomActivity extends ToolbarActivity {

    private RecyclerView selectedRecycler;
    private RecyclerView pickerRecycler;
    private PreferenceStore prefs;
    /**
     * The picker's source list, built once in onCreate. IconPickerAdapter receives this same list,
     * so positions in both match.
     */
    List<ToggleDataItem> allItems;
    /**
     * The initial empty list is replaced in onCreate by the list from getCustomItems(). That list
     * must be mutable because items are added and removed in place.
     */
    List<ToggleDataItem> selectedItems = new ArrayList<>();
    SelectedIconsAdapter selectedAdapter;
    ToggleService itemFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe);
        itemFactory = new ToggleService(this);
        prefs = PreferenceStore.getPrefs(this, "optimizer_notification_toggle");

        Toolbar toolbar = (Toolbar) findViewById(R.id.eu);
        setupToolbar(toolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        selectedRecycler = (RecyclerView) findViewById(R.id.bcz);
        pickerRecycler = (RecyclerView) findViewById(R.id.bgq);
        // getApplicationInfo throws NameNotFoundException for an absent package, so hasWhatsApp
        // stays false in that case.
        boolean hasWhatsApp = false;
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo("com.whatsapp", PackageManager.GET_META_DATA);
            hasWhatsApp = info != null;
        } catch (PackageManager.NameNotFoundException ignored) {
            // WhatsApp is not installed
        }
        List<ToggleDataItem> items = new ArrayList<>();
        // The WhatsApp item is only offered when WhatsApp is installed
        if (hasWhatsApp) {
            items.add(itemFactory.whatsAppItem);
        }
        items.add(itemFactory.bigFilesItem);
        items.add(itemFactory.appManagerItem);
        items.add(itemFactory.clipboardItem);
        items.add(itemFactory.dataThievesItem);
        items.add(itemFactory.duplicatePhotosItem);
        items.add(itemFactory.antivirusItem);
        items.add(itemFactory.flashlightItem);
        items.add(itemFactory.wifiItem);
        items.add(itemFactory.brightnessItem);
        allItems = items;
        selectedItems.clear();
        selectedItems = itemFactory.getCustomItems();
        // The selected grid's capacity is allItems.size() + 4. For example, with WhatsApp
        // installed allItems has 10 entries, so the limit is 14. Nine saved items get a
        // placeholder appended for 10 entries, while 14 saved items get none.
        if (selectedItems.size() < allItems.size() + 4) {
            selectedItems.add(itemFactory.extraItem);
        }
        selectedAdapter = new SelectedIconsAdapter(this);
        // Both grids use five columns. The picker gets horizontal and vertical dividers; the
        // selected grid gets only the vertical-orientation one.
        selectedRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(this, LinearLayout.VERTICAL);
        dividerDecoration.setDrawable(ColorUtils.getDrawable(this, R.drawable.a68));
        selectedRecycler.addItemDecoration(dividerDecoration);
        selectedRecycler.setAdapter(selectedAdapter);

        pickerRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        DividerItemDecoration hDividerDecoration = new DividerItemDecoration(this, LinearLayout.HORIZONTAL);
        hDividerDecoration.setDrawable(ColorUtils.getDrawable(this, R.drawable.a6_));
        pickerRecycler.addItemDecoration(hDividerDecoration);
        DividerItemDecoration vDividerDecoration = new DividerItemDecoration(this, LinearLayout.VERTICAL);
        vDividerDecoration.setDrawable(ColorUtils.getDrawable(this, R.drawable.a6a));
        pickerRecycler.addItemDecoration(vDividerDecoration);
        // allItems is passed by reference, so the picker and the click handler index the same
        // list.
        pickerRecycler.setAdapter(new IconPickerAdapter(allItems, this));

        TextView done = (TextView) findViewById(R.id.bey);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 15 is the id of the empty placeholder item
                for (Iterator<ToggleDataItem> iterator = selectedItems.iterator(); iterator.hasNext(); ) {
                    ToggleDataItem next = iterator.next();
                    if (next.itemId == 15) {
                        iterator.remove();
                    }
                }
                final List<ToggleDataItem> list = selectedItems;
                final JSONArray jsonArray = new JSONArray();
                // Saves the ids in grid order. For example, selected items with ids 3 and 7 become
                // the string "[3,7]".
                for (int i = 0; i < list.size(); i++) {
                    jsonArray.put(list.get(i).itemId);
                }
                PreferenceStore.getPrefs(AppContext.getContext(), "optimizer_notification_toggle")
                        .putString("optimizer_notification_custom_toggle_detail", jsonArray.toString());
                // The icon count is taken after placeholders were removed, so it counts only real
                // items.
                Analytics.logEvent("Toggle_Custom_Num", new String[] {
                        "iconsNum", String.valueOf(selectedItems.size())
                });
                setResult(RESULT_OK);
                // The flag is read before it is set at the end of this handler. On the very first
                // save, card id 4 is selected and the broadcast sent. Later saves broadcast only
                // if card 4 is still the selected card.
                if (!prefs.getBoolean("optimizer_notification_toggle_has_customized", false)) {
                    prefs.putInt("optimizer_notification_toggle_selected_card_id", 4);
                    ToggleService.sendCustomToggleBroadcast(ToggleCustomActivity.this);
                } else if (prefs.getInt("optimizer_notification_toggle_selected_card_id", 0) == 4) {
                    ToggleService.sendCustomToggleBroadcast(ToggleCustomActivity.this);
                }
                prefs.putBoolean("optimizer_notification_toggle_has_customized", true);
                Analytics.logEvent("Toggle_SaveNew_Clicked");
                Tracker.track("topic-1535956951018-641", "toggle_savenew_clicked");
                finish();
            }
        });
        Analytics.logEvent("Toggle_Custom_Viewed");
        Tracker.track("topic-1535956951018-641", "toggle_custom_viewed");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the screen without saving. It still falls through to the
        // superclass and returns its result.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds the top grid straight from the outer selectedItems list. Any change to that list is
     * shown after notifyDataSetChanged.
     */
    final class SelectedIconsAdapter extends RecyclerView.Adapter<SelectedIconsAdapter.SelectedIconHolder> {
        private Context context;

        final class SelectedIconHolder extends RecyclerView.ViewHolder {
            public AppCompatImageView icon;
            public TextView label;

            SelectedIconHolder(View v) {
                super(v);
                icon = (AppCompatImageView) v.findViewById(R.id.cc);
                label = (TextView) v.findViewById(R.id.bag);
            }
        }

        SelectedIconsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public final long getItemId(int position) {
            // Ids equal positions, so an item's id changes whenever the list shifts.
            return position;
        }

        @Override
        public final SelectedIconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SelectedIconHolder(LayoutInflater.from(context).inflate(R.layout.sy, parent, false));
        }

        @Override
        public final void onBindViewHolder(SelectedIconHolder holder, int position) {
            // Selected items are drawn with their white vector icon, which VectorDrawableCompat
            // loads from the resource id.
            holder.icon.setImageDrawable(VectorDrawableCompat.create(holder.icon.getContext().getResources(), selectedItems.get(position).whiteIconRes, null));
            holder.label.setText(selectedItems.get(position).name);
        }

        @Override
        public final int getItemCount() {
            return selectedItems != null ? selectedItems.size() : 0;
        }
    }

    /**
     * Binds the bottom grid. items is the same list object as allItems, which lets the code below
     * mix items.get and allItems.get for one position.
     */
    final class IconPickerAdapter extends RecyclerView.Adapter<IconPickerAdapter.PickerIconHolder> {
        private List<ToggleDataItem> items;
        private Context context;

        IconPickerAdapter(List<ToggleDataItem> items, Context context) {
            this.items = items;
            this.context = context;
        }

        final class PickerIconHolder extends RecyclerView.ViewHolder {
            public View root;
            public AppCompatImageView icon;
            public TextView label;

            PickerIconHolder(View v) {
                super(v);
                root = v;
                icon = (AppCompatImageView) v.findViewById(R.id.cc);
                label = (TextView) v.findViewById(R.id.bag);
            }
        }

        @Override
        public final PickerIconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PickerIconHolder(LayoutInflater.from(context).inflate(R.layout.pf, parent, false));
        }

        @Override
        public final void onBindViewHolder(final PickerIconHolder holder, final int position) {
            final VectorDrawableCompat blueIcon =
                    VectorDrawableCompat.create(holder.icon.getContext().getResources(), items.get(position).blueIconRes, null);
            final VectorDrawableCompat greyIcon =
                    VectorDrawableCompat.create(holder.icon.getContext().getResources(), items.get(position).greyIconRes, null);
            // Selection is checked with List.contains, which compares using ToggleDataItem.equals.
            // The blue or grey icon is recomputed on every bind.
            holder.icon.setImageDrawable(selectedItems.contains(allItems.get(position)) ? blueIcon : greyIcon);
            holder.label.setText(items.get(position).name);
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time, so the click uses the holder's
                    // current position rather than the position it was bound with. Items marked as
                    // not customizable ignore taps.
                    if (!allItems.get(holder.getAdapterPosition()).customizable) {
                        return;
                    }
                    // For removal when the grid is full, a placeholder is appended first and the
                    // item is removed after, so the grid always ends with a free slot. For
                    // example, 14 items at a limit of 14 become 15 with the placeholder, then 14
                    // again with the placeholder last.
                    if (selectedItems.contains(allItems.get(holder.getAdapterPosition()))) {
                        // remove when has already been added
                        // add empty item when the selected grid is full
                        if (selectedItems.get(selectedItems.size() - 1).itemId != 15) {
                            // add back empty item
                            selectedItems.add(itemFactory.extraItem);
                        }
                        // remove item
                        selectedItems.remove(allItems.get(holder.getAdapterPosition()));
                        // The picker icon is updated on this holder directly. Only the top grid is
                        // refreshed below.
                        holder.icon.setImageDrawable(greyIcon);
                    } else {
                        final ToggleDataItem item = allItems.get(holder.getAdapterPosition());
                        // add item when the selected grid is not full
                        if (selectedItems.size() < allItems.size() + 4) {
                            selectedItems.add(selectedItems.size() - 1, item);
                        }
                        // remove empty and add item when the selected grid is full
                        else if (selectedItems.size() == allItems.size() + 4) {
                            selectedItems.remove(selectedItems.size() - 1);
                            selectedItems.add(item);
                        }
                        holder.icon.setImageDrawable(blueIcon);
                    }
                    // Redraws the whole top grid, because an insert, removal or placeholder change
                    // can shift every later position.
                    selectedAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public final int getItemCount() {
            return items != null ? items.size() : 0;
        }
    }
}
