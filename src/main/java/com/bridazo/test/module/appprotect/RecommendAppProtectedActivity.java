/*
 * Shows up to six recommended apps, all preselected, and lets the user lock the chosen ones.
 * onCreate records the visit in preferences and cancels notification 17091. It then fills
 * AppListAdapter from the package list in the launching Intent and wires the button. Toggling an
 * app row calls updateUnlockButton, which reads the selection count back from the adapter.
 * Pressing the button with at least one app selected adds those packages to the locked list, opens
 * AppLockActivity and finishes this screen.
 */
package com.bridazo.test.module.appprotect;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.PreferenceHelper;
import com.solvivan.rocketclean.pro.ImageLoader;
import com.solvivan.rocketclean.pro.AppLockActivity;
import com.solvivan.rocketclean.pro.AppLockSettings;
import com.solvivan.rocketclean.pro.AppNames;
import com.bridazo.test.HSAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class RecommendAppProtectedActivity extends HSAppCompatActivity {
    private RecyclerView appList;
    private Button unlockButton;
    private AppListAdapter adapter;
    private List<String> recommendedPackages = new ArrayList<>();

    /**
     * Keeps the button in step with the selection. With zero apps selected it is made unclickable
     * with the bp background; otherwise it is clickable with bl. The label formats the count: for
     * example, 3 selected fills the a5i string with 3.
     */
    private void updateUnlockButton() {
        if (adapter.getSelectedCount() == 0) {
            unlockButton.setClickable(false);
            unlockButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bp));
        } else {
            unlockButton.setClickable(true);
            unlockButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bl));
        }

        unlockButton.setText(String.format(getString(R.string.a5i), adapter.getSelectedCount()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o5);
        // Stores the time of this visit and resets the twice-push flag in the
        // optimizer_recommend_app_lock preferences.
        PreferenceHelper helper = PreferenceHelper.getInstance(this, "optimizer_recommend_app_lock");
        helper.putLong("PREF_KEY_INTO_REC_APP_PROTECTED_TIME", System.currentTimeMillis());
        helper.putBoolean("PREF_KEY_IS_TWICE_PUSH", false);

        NotificationManager systemService = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (systemService != null) {
            systemService.cancel(17091);
        }

        Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.cy));
        toolbar.setNavigationIcon(R.drawable.aeg);
        appList = (RecyclerView) findViewById(R.id.bbx);
        unlockButton = (Button) findViewById(R.id.bbw);
        appList.setLayoutManager(new LinearLayoutManager(this));
        appList.setHasFixedSize(true);

        // Inflated against the list for its layout params but not attached. The adapter hands it
        // out as the holder view for position 0.
        View headerView = LayoutInflater.from(this)
                .inflate(R.layout.q6, appList, false);
        adapter = new AppListAdapter();
        adapter.setHeaderView(headerView);
        Intent intent = getIntent();
        // The package list comes from the launching Intent. Only the first six are shown: a list
        // of nine shows its first six and drops the rest.
        recommendedPackages.addAll(intent.getStringArrayListExtra("EXTRA_RECOMMEND_LOCK_APP_LIST"));
        if (recommendedPackages.size() <= 6) {
            adapter.addPackages(recommendedPackages);
        } else {
            adapter.addPackages(recommendedPackages.subList(0, 6));
        }

        appList.setAdapter(adapter);
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is checked again here, so a click never locks an empty list or
                // leaves the screen.
                if (adapter.getSelectedCount() > 0) {
                    AppLockSettings.addLockedApps(adapter.getSelectedPackages());
                    Toast.makeText(RecommendAppProtectedActivity.this.getApplicationContext(), getString(R.string.adp), Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(RecommendAppProtectedActivity.this, AppLockActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // Runs after setOnClickListener, which makes the view clickable, so the initial clickable
        // state set here is the one that sticks. Since every item starts selected, the label shows
        // the full count, for example 4 for four apps.
        updateUnlockButton();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Holds the app rows behind an optional header at position 0. Selection lives in each AppItem
     * and is counted by scanning the items.
     */
    class AppListAdapter extends RecyclerView.Adapter {
        private View headerView;
        private List<AppItem> items = new ArrayList<>();

        private AppListAdapter() {}

        /**
         * Builds the whole selection list just to count it, so the cost grows with the number of
         * items.
         */
        int getSelectedCount() {
            return getSelectedPackages().size();
        }

        void setHeaderView(View view) {
            headerView = view;
        }

        void addPackages(List<String> packages) {
            for (String pkg : packages) {
                // Every added app starts selected. Its display name, looked up by package, is
                // stored in the iconUrl field.
                AppItem item = new AppItem(AppNames.AppNameProvider.getInstance().getAppName(pkg),
                        pkg,
                        true);
                items.add(item);
            }
        }

        @Override
        public int getItemCount() {
            // The header adds one row: three apps with a header give four rows.
            return headerView == null ? items.size() : items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 marks the header row, and type 0 marks every app row.
            return (headerView != null && position == 0) ? 1 : 0;
        }

        ArrayList<String> getSelectedPackages() {
            ArrayList<String> selected = new ArrayList<>();

            for (AppItem item : items) {
                if (item.selected) {
                    selected.add(item.packageName);
                }
            }

            return selected;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder hd, int position) {
            if (getItemViewType(position) != 1 && hd instanceof AppViewHolder) {
                final AppViewHolder viewHolder = (AppViewHolder) hd;
                // With a header, adapter positions are shifted by one, so position 3 maps to items
                // index 2.
                final AppItem item = items.get(headerView != null ? position - 1 : position);
                ImageLoader.with(getApplicationContext()).load(item.packageName).into(viewHolder.iconView);
                // iconUrl carries the app name set in addPackages.
                viewHolder.titleView.setText(item.iconUrl);

                if (item.selected) {
                    viewHolder.checkView.setImageDrawable(getResources().getDrawable(R.drawable.rj));
                } else {
                    viewHolder.checkView.setImageDrawable(getResources().getDrawable(R.drawable.rm));
                }

                // The listener captures this row's item, so a toggle updates the model directly
                // and survives rebinding. Each toggle also refreshes the button.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.selected) {
                            viewHolder.checkView.setImageDrawable(getResources().getDrawable(R.drawable.rm));
                            item.selected = false;
                        } else {
                            viewHolder.checkView.setImageDrawable(getResources().getDrawable(R.drawable.rj));
                            item.selected = true;
                        }

                        updateUnlockButton();
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The single header view is reused for the header holder, while app rows inflate the
            // q5 layout with no parent.
            return (headerView != null && viewType == 1)
                    ? new AppViewHolder(headerView)
                    : new AppViewHolder(View.inflate(RecommendAppProtectedActivity.this, R.layout.q5, null));
        }

        class AppViewHolder extends RecyclerView.ViewHolder {
            AppCompatImageView iconView;
            AppCompatImageView checkView;
            TextView titleView;

            /**
             * For the header view the three fields stay null, which is why onBindViewHolder skips
             * type 1 rows.
             */
            public AppViewHolder(View itemView) {
                super(itemView);
                // The header view has none of the item views
                if (itemView != headerView) {
                    iconView = (AppCompatImageView) itemView.findViewById(R.id.ats);
                    checkView = (AppCompatImageView) itemView.findViewById(R.id.atu);
                    titleView = (TextView) itemView.findViewById(R.id.att);
                }
            }
        }

        /**
         * Holds one row's state. iconUrl holds the shown name, packageName drives icon loading and
         * locking, and selected is toggled by row clicks.
         */
        class AppItem {
            String iconUrl;
            String packageName;
            boolean selected;

            public AppItem(String iconUrl, String packageName, boolean selected) {
                this.iconUrl = iconUrl;
                this.packageName = packageName;
                this.selected = selected;
            }
        }
    }
}
