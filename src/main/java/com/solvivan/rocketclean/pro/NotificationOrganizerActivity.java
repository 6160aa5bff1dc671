/*
 * Shows the notifications stored by BlockedNotificationProvider as a list, reloading it whenever
 * the provider's content URI reports a change. Taps and the clear button therefore update the
 * screen through the observer, not directly. Opening an entry tries its stored PendingIntent and
 * falls back to launching its app; it then deletes the entry and refreshes the summary through
 * OrganizerListenerService. On create, having notification access switches the organizer on, and
 * the entry origin is logged.
 */
package com.solvivan.rocketclean.pro;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.module.blockednotificationdata.BlockedNotification;
import com.bridazo.test.module.blockednotificationdata.BlockedNotificationProvider;
import com.bridazo.test.module.blockednotificationdata.OrganizerListenerService;

import java.util.ArrayList;
import java.util.List;

/**
 * The organizer: lists the notifications the listener took off the shade. A tap opens one (its own
 * intent, else its app) and removes it; the button clears them all. Opening the screen with
 * notification access turns the organizer on.
 */
public class NotificationOrganizerActivity extends ToolbarActivity {

    /**
     * Backing list of the adapter. refresh replaces its contents in place, so the adapter keeps
     * reading the same list object.
     */
    private final List<BlockedNotification> notifications = new ArrayList<>();
    private RecyclerView listView;
    private View emptyView;

    /**
     * The Handler is created with the activity on the main thread, so refresh runs there on each
     * change. The observer is registered in onCreate and unregistered in onDestroy, so it does not
     * outlive the activity.
     */
    private final ContentObserver storeObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_organizer);

        Toolbar toolbar = findViewById(R.id.eu);
        toolbar.setTitle(R.string.rd);
        toolbar.setTitleTextColor(ResourceColors.resolveColor(this, R.color.mf));
        setToolbar(toolbar);
        getActionBarHelper().getActionBar().setDisplayHomeAsUpEnabled(true);

        // This only ever switches the organizer on. Without access, the stored flag is left as it
        // was.
        if (NotificationAccessChecker.isAccessGranted(this)) {
            BlockedNotificationProvider.setOrganizerEnabled(true);
        }

        emptyView = findViewById(R.id.organizer_empty);
        listView = findViewById(R.id.organizer_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must be set before the first refresh, which calls listView.getAdapter().
        listView.setAdapter(new NotificationAdapter());
        findViewById(R.id.organizer_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is not reloaded here. Only a change reported on CONTENT_URI reaches
                // refresh.
                BlockedNotificationProvider.clearBlockedNotifications();
                OrganizerListenerService.showSummary(NotificationOrganizerActivity.this);
                Analytics.logEvent("NotiOrganizer_Clean_Clicked");
            }
        });
        getContentResolver().registerContentObserver(BlockedNotificationProvider.CONTENT_URI, false, storeObserver);
        refresh();

        // A notification tap takes precedence over any origin name. For example, the flag true
        // gives "Notification", while the flag false with no name extra gives null, which is
        // logged as "Other".
        String origin = getIntent().getBooleanExtra("EXTRA_IS_START_FROM_NOTIFICATION_CLICK", false)
                ? "Notification" : getIntent().getStringExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME");
        Analytics.logEvent("NotiOrganizer_Page_Viewed", "Entrance", origin == null ? "Other" : origin);
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(storeObserver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void refresh() {
        notifications.clear();
        notifications.addAll(BlockedNotificationProvider.getBlockedNotifications(true));
        listView.getAdapter().notifyDataSetChanged();
        // The empty view shows exactly when the reloaded list has no entries.
        emptyView.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A content intent that is sent counts as opened. If it is missing or cancelled, the app's
     * launch intent is tried instead; if that is also missing, nothing opens.
     */
    private void open(BlockedNotification notification) {
        PendingIntent contentIntent = BlockedNotificationProvider.getContentIntent(notification.id);
        boolean opened = false;
        if (contentIntent != null) {
            try {
                contentIntent.send();
                opened = true;
            } catch (PendingIntent.CanceledException ignored) {
            }
        }
        if (!opened) {
            Intent launch = getPackageManager().getLaunchIntentForPackage(notification.packageName);
            if (launch != null) {
                startActivity(launch);
            }
        }
        // Removal runs whether or not anything opened, so an entry whose app is gone still leaves
        // the list.
        BlockedNotificationProvider.removeBlockedNotification(notification.id);
        OrganizerListenerService.showSummary(this);
    }

    private final class NotificationAdapter extends RecyclerView.Adapter<ItemHolder> {
        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.notification_organizer_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            // The click handler captures this notification object, not the position, so it keeps
            // opening the same entry even if the list is reloaded.
            final BlockedNotification notification = notifications.get(position);
            PackageManager pm = getPackageManager();
            try {
                // An app that is no longer installed gets the system's default activity icon
                // instead.
                holder.icon.setImageDrawable(pm.getApplicationIcon(notification.packageName));
            } catch (PackageManager.NameNotFoundException e) {
                holder.icon.setImageDrawable(pm.getDefaultActivityIcon());
            }
            // When the notification has no title, the package name is shown.
            holder.title.setText(notification.title != null ? notification.title : notification.packageName);
            holder.text.setText(notification.text);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(notification);
                }
            });
        }

        @Override
        public int getItemCount() {
            return notifications.size();
        }
    }

    private static final class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView text;

        ItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.organizer_item_icon);
            title = itemView.findViewById(R.id.organizer_item_title);
            text = itemView.findViewById(R.id.organizer_item_text);
        }
    }
}
