/*
 * Lets the user pick which installed apps belong to the game boost list, holding the picks until a
 * button commits them. onCreate builds one InstalledAppItem for each launchable, non-system app
 * other than this one. Each starts checked when its package is a key of the second map from
 * GameBoostProvider.getGameMaps(). Row taps update the shared pendingAdds and pendingRemoves sets.
 * Only the start button writes them through GameBoostProvider; every other exit finishes without
 * writing.
 */
package com.bridazo.test.module.gameboost;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.ImageLoader;
import com.solvivan.rocketclean.pro.AppNames;
import com.solvivan.rocketclean.pro.StatusBarUtils;
import com.solvivan.rocketclean.pro.ItemAdapter;
import com.solvivan.rocketclean.pro.BaseItem;
import com.solvivan.rocketclean.pro.FlexibleViewHolder;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.view.RobotoMediumTextView;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PromoteGameBoostAddGameActivity extends HSAppCompatActivity {
    /**
     * pendingAdds holds packages checked here but not in the list at open, and pendingRemoves the
     * reverse; a second tap on a row takes its package back out, so neither set keeps a package
     * the list already agrees with.
     */
    Set<String> pendingAdds = new HashSet<>();
    Set<String> pendingRemoves = new HashSet<>();

    @Override
    protected void setupStatusBar() {
        StatusBarUtils.setStatusBarColor(this, 0xFF348EF0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_boost_add);

        /**
         * 初始化 ToolBar
         */
        Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        toolbar.setTitle(getString(R.string.m5));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        RobotoMediumTextView startButton = (RobotoMediumTextView) findViewById(R.id.bd0);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each set is copied into a new list, and notifyChanged runs after each non-empty
                // batch, so a session with both adds and removes notifies twice; with nothing
                // staged the button only closes the screen.
                if (pendingAdds.size() > 0) {
                    GameBoostProvider.addGames(new ArrayList<>(pendingAdds));
                    GameBoostProvider.notifyChanged();
                }
                if (pendingRemoves.size() > 0) {
                    GameBoostProvider.removeGames(new ArrayList<>(pendingRemoves));
                    GameBoostProvider.notifyChanged();
                }
                finish();
            }
        });

        RecyclerView appsRecyclerView = (RecyclerView) findViewById(R.id.lu);
        appsRecyclerView.setLayoutManager(new SmoothScrollLinearLayoutManager(this));
        appsRecyclerView.setHasFixedSize(true);
        // Only index 1 of the returned array is read, and only its key set, to decide which rows
        // start checked.
        Map[] gameCategroyMap = GameBoostProvider.getGameMaps();
        Map gamesMap = gameCategroyMap[1];
        List<InstalledAppItem> appsList = new ArrayList<>();
        // The filter keeps packages with a launcher intent, skips this app's own package, and
        // drops system apps: FLAG_SYSTEM is a single bit, so the masked value is either 0 or the
        // flag.
        for (ApplicationInfo appInfo : getPackageManager().getInstalledApplications(0)) {
            if (getPackageManager().getLaunchIntentForPackage(appInfo.packageName) != null) {
                if (!TextUtils.equals(getPackageName(), appInfo.packageName) && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    appsList.add(new InstalledAppItem(AppNames.AppNameProvider.getInstance().getAppName(appInfo.packageName), appInfo.packageName, gamesMap.keySet().contains(appInfo.packageName)));
                }
            }
        }
        // sort by boosted status, then by name
        Collections.sort(appsList, new Comparator<InstalledAppItem>() {
            // Unchecked apps sort ahead of checked ones; within a group String.compareTo orders
            // labels by character code, so "Zoo" comes before "apple".
            public int compare(InstalledAppItem app1, InstalledAppItem app2) {
                if (!app1.checked && app2.checked) {
                    return -1;
                } else if (app1.checked && !app2.checked) {
                    return 1;
                } else {
                    return app1.label.compareTo(app2.label);
                }
            }
        });
        ItemAdapter adapter = new ItemAdapter(appsList);
        appsRecyclerView.setAdapter(adapter);
        // Every row gets zero padding, and only adapter position 0 also gets a top offset from
        // R.dimen.ki, leaving space above the first row.
        appsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private Rect padding = new Rect(0, 0, 0, 0);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(padding);
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.top = getResources().getDimensionPixelOffset(R.dimen.ki);
                }
            }
        });

        // RESULT_OK with an empty intent is set up front, so every way of finishing reports OK,
        // whether or not anything was committed.
        setResult(Activity.RESULT_OK, new Intent());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes without committing, and the event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * checked is both the state shown in the checkbox and the state the click handler reads when
     * deciding which pending set to change.
     */
    class InstalledAppItem extends BaseItem {

        String label;
        String packageName;
        boolean checked;

        InstalledAppItem(String label, String packageName, boolean checked) {
            this.label = label;
            this.packageName = packageName;
            this.checked = checked;
        }

        /**
         * Items are equal when their package names match, whatever their label or checked state.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof InstalledAppItem && ((InstalledAppItem) o).packageName.equals(packageName);
        }

        @Override
        public int getLayoutId() {
            return R.layout.sr;
        }

        public AppViewHolder createViewHolder(final ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
            return new AppViewHolder(inflater.inflate(getLayoutId(), parent, false), adapter);
        }

        @Override
        public void onBindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position) {
            bindViewHolder(adapter, (AppViewHolder) holder, position, null);
        }

        public void bindViewHolder(final ItemAdapter adapter, final AppViewHolder holder, int position, List payloads) {
            ImageLoader.with(PromoteGameBoostAddGameActivity.this).load(packageName).into(holder.icon);
            holder.appLabel.setText(label);
            // The checkbox is reset from the item's own flag on every bind, so a recycled row
            // never keeps the state of the item it showed before.
            if (checked) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // A new listener capturing this item and holder is set on each bind, and tapping
            // anywhere on the row flips checked. Example: an app not yet in the list is tapped
            // once and goes into pendingAdds; a second tap removes it again, leaving both sets
            // unchanged.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checked = !checked;
                    if (checked) {
                        holder.checkBox.setChecked(true);
                        if (pendingRemoves.contains(packageName)) {
                            pendingRemoves.remove(packageName);
                        } else {
                            pendingAdds.add(packageName);
                        }
                    } else {
                        holder.checkBox.setChecked(false);
                        if (pendingAdds.contains(packageName)) {
                            pendingAdds.remove(packageName);
                        } else {
                            pendingRemoves.add(packageName);
                        }
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ItemAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
            return createViewHolder(adapter, inflater, parent);
        }
    }

    /**
     * The three child views are looked up once from the R.layout.sr row, so binding does not
     * search the view tree again.
     */
    class AppViewHolder extends FlexibleViewHolder {

        ImageView icon;
        TextView appLabel;
        AppCompatCheckBox checkBox;

        AppViewHolder(View view, ItemAdapter adapter) {
            super(view, adapter);
            icon = (ImageView) itemView.findViewById(R.id.a4y);
            appLabel = (TextView) itemView.findViewById(R.id.a4z);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.a51);
        }
    }
}
