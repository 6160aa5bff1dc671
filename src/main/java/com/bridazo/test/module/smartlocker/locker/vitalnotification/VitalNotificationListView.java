/*
 * Lock-screen panel that lists current notifications fetched through BundleCaller, with swipe
 * removal of single rows, a delete-all button and tap-to-open. onFinishInflate builds it all: it
 * loads StatusBarNotifications, wraps each in NotificationData and NotificationItem, and hands
 * them to an ItemAdapter. It then sets the empty-state icon, text and delete-all button to match.
 * Single removal and delete-all ask the same notification service to drop notifications, then
 * report to the shared VitalNotificationListener. That listener also receives close, settings and
 * Back events. The recycler view, button and adapter fields are assigned during inflation, and the
 * handlers that use them only run after that.
 */
package com.bridazo.test.module.smartlocker.locker.vitalnotification;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.AppContext;
import com.solvivan.rocketclean.pro.Analytics;
import com.solvivan.rocketclean.pro.BaseItem;
import com.solvivan.rocketclean.pro.BundleCaller;
import com.solvivan.rocketclean.pro.DefaultItemAnimator;
import com.solvivan.rocketclean.pro.FlexibleViewHolder;
import com.solvivan.rocketclean.pro.GuideStateManager;
import com.solvivan.rocketclean.pro.ImageLoader2;
import com.solvivan.rocketclean.pro.IntentResolver;
import com.solvivan.rocketclean.pro.ItemAdapter;
import com.solvivan.rocketclean.pro.NotificationServiceAuthority;
import com.solvivan.rocketclean.pro.NotificationUris;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.ThemeUtils;
import com.solvivan.rocketclean.pro.VitalNotificationListener;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VitalNotificationListView extends RelativeLayout {

    /**
     * Assigned in onFinishInflate. The delete-all handler animates only the children currently
     * laid out here, not every adapter item.
     */
    RecyclerView recyclerView;

    /**
     * Clickable only while the list has items. Its background resource changes together with that
     * state in each place it is set.
     */
    Button deleteAllButton;

    /**
     * May stay null. Every use checks it first.
     */
    VitalNotificationListener listener;

    /**
     * Created after the initial data is loaded. The removal and delete-all handlers both read it.
     */
    ItemAdapter<BaseItem> adapter;

    public VitalNotificationListView(final Context context) {
        super(context);
    }

    public VitalNotificationListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public VitalNotificationListView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void setOnClickEventListener(final VitalNotificationListener listener) {
        this.listener = listener;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();

        findViewById(R.id.ahq).setBackgroundColor(ThemeUtils.getBackgroundColor());

        findViewById(R.id.ahr).setOnClickListener(new OnClickListener() {
            public final void onClick(final View view) {
                if (VitalNotificationListView.this.listener != null) {
                    VitalNotificationListView.this.listener.onCloseClicked();
                }
            }
        });

        findViewById(R.id.ahs).setOnClickListener(new OnClickListener() {
            public final void onClick(final View view) {
                if (VitalNotificationListView.this.listener != null) {
                    VitalNotificationListView.this.listener.onSettingsClicked();
                }
            }
        });

        deleteAllButton = (Button) findViewById(R.id.w0);
        // Disables itself first, so further taps during the 400 ms window start no second pass.
        // Each visible row slides left by its own width and fades over 200 ms, with start delays
        // spread across 400 ms. With 4 rows, n = 400 / 4 = 100, so the delays are 0, 100, 200 and
        // 300 ms. Integer division gives n = 0 past 400 rows, so all start together. The
        // childCount > 0 guard avoids dividing by zero.
        deleteAllButton.setOnClickListener(new OnClickListener() {
            public final void onClick(final View view) {
                deleteAllButton.setClickable(false);
                final int childCount = recyclerView.getChildCount();
                if (childCount > 0) {
                    long n = (long) (400 / childCount);
                    for (int i = 0; i < childCount; i++) {
                        final View child = recyclerView.getChildAt(i);
                        child.animate().translationX(-child.getWidth()).setDuration(200L).setStartDelay(i * n).start();
                        child.animate().alpha(0.0f).setDuration(200L).setStartDelay(i * n).start();
                    }
                }
                // After the fixed 400 ms, the adapter is cleared with null and the empty-state
                // views are shown. The button gets its disabled background and stays unclickable
                // from the tap above. Only then is the service asked to remove all notifications
                // and the listener told.
                new Handler().postDelayed(new Runnable() {
                    public final void run() {
                        adapter.updateItems(null);

                        findViewById(R.id.vx).setVisibility(VISIBLE);
                        findViewById(R.id.vy).setVisibility(VISIBLE);
                        deleteAllButton.setBackgroundResource(R.drawable.on);

                        // 删除通知栏数据
                        BundleCaller.call(NotificationServiceAuthority.get(), "METHOD_REMOVE_ALL_NOTIFICATIONS", null, null);

                        if (listener != null) {
                            listener.onNotificationsChanged();
                        }
                    }
                }, 400L);

                Analytics.logEvent("SmartLockPage_Notifications_Btn_DeleteAll_Clicked");
            }
        });

        final ScrollView scrollView = (ScrollView) findViewById(R.id.n4);
        scrollView.smoothScrollTo(0, 0);

        recyclerView = (RecyclerView) findViewById(R.id.vz);
        recyclerView.setNestedScrollingEnabled(false);


        final List<BaseItem> vitalNotificationData = getVitalNotificationData();

        final AppCompatImageView emptyIconView = (AppCompatImageView) findViewById(R.id.vx);
        final TextView emptyTextView = (TextView) findViewById(R.id.vy);

        // A non-empty list hides the empty-state views and enables delete-all. An empty one shows
        // them and disables it. The same toggle runs again after each single removal.
        if (vitalNotificationData != null && vitalNotificationData.size() > 0) {
            emptyIconView.setVisibility(GONE);
            emptyTextView.setVisibility(GONE);
            deleteAllButton.setBackgroundResource(R.drawable.mx);
            deleteAllButton.setClickable(true);
        } else {
            emptyIconView.setVisibility(VISIBLE);
            emptyTextView.setVisibility(VISIBLE);
            deleteAllButton.setBackgroundResource(R.drawable.on);
            deleteAllButton.setClickable(false);
        }
        adapter = new ItemAdapter<>(null, this);
        adapter.itemUpdatesEnabled = true;

        adapter.updateItems(vitalNotificationData);
        adapter.setOnItemRemovedListener(new ItemAdapter.OnItemRemovedListener() {

            @SuppressLint("NewApi")
            public final void onItemRemoved(final int n) {
                // The item is read before removeItem(n), because after that position n refers to
                // another row or none. Items that are not NotificationItem are ignored: nothing is
                // removed and the empty state is not rechecked.
                final BaseItem item = adapter.getItem(n);

                if (item instanceof NotificationItem) {
                    NotificationData data = ((NotificationItem) item).data;

                    final Bundle data2 = new Bundle();
                    // The StatusBarNotification travels to the service in a Bundle under
                    // EXTRA_KEY_STATUS_BAR_NOTIFICATION, which names the one notification to
                    // remove.
                    data2.putParcelable("EXTRA_KEY_STATUS_BAR_NOTIFICATION", data.statusBarNotification);
                    BundleCaller.call(NotificationServiceAuthority.get(), "METHOD_REMOVE_NOTIFICATIONS", null, data2);

                    adapter.removeItem(n);
                    adapter.notifyDataSetChanged();

                    if (adapter.isEmpty()) {
                        emptyIconView.setVisibility(VISIBLE);
                        emptyTextView.setVisibility(VISIBLE);
                        deleteAllButton.setBackgroundResource(R.drawable.on);
                        deleteAllButton.setClickable(false);
                    } else {
                        emptyIconView.setVisibility(GONE);
                        emptyTextView.setVisibility(GONE);
                        deleteAllButton.setBackgroundResource(R.drawable.mx);
                        deleteAllButton.setClickable(true);
                    }
                }
            }
        });

        // The layout manager gets the application context, not this view's. setHasFixedSize tells
        // RecyclerView that adapter changes do not change its own size.
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new SmoothScrollLinearLayoutManager(AppContext.get()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.getFlexibleConfig().setSingleMode().setAutoCollapse().applyConfig();

        Analytics.logEvent("SmartLockPage_Notifications_DetailPage_Viewed");
    }

    /**
     * Keeps the service's order, one NotificationItem per notification. Never returns null: with
     * no notifications it returns an empty, mutable list.
     */
    private List<BaseItem> getVitalNotificationData() {

        List<BaseItem> data = new ArrayList<>();
        List<StatusBarNotification> vitalNotifications = getCurrentVitalNotifications();
        if (vitalNotifications != null && !vitalNotifications.isEmpty()) {
            for (StatusBarNotification statusbarNotification : vitalNotifications) {
                data.add(new NotificationItem(new NotificationData(statusbarNotification)));
            }
        }
        return data;
    }

    /**
     * Asks the service for METHOD_GET_NOTIFICATIONS with an empty argument and reads the
     * EXTRA_KEY_NOTIFICATIONS list. That list is copied through a StatusBarNotification array into
     * Arrays.asList, which is fixed-size. If an entry is not a StatusBarNotification, toArray
     * throws ArrayStoreException. A null Bundle or a missing key gives an empty ArrayList.
     */
    private List<StatusBarNotification> getCurrentVitalNotifications() {

        final Bundle call = BundleCaller.call(NotificationServiceAuthority.get(), "METHOD_GET_NOTIFICATIONS", "", null);

        if (call != null && call.getParcelableArrayList("EXTRA_KEY_NOTIFICATIONS") != null) {

            return Arrays.asList(call.getParcelableArrayList("EXTRA_KEY_NOTIFICATIONS")
                    .toArray(new StatusBarNotification[0]));
        }

        return new ArrayList<>();

    }

    /**
     * Consumes Back only when a listener is set, after calling onBackPressed. Every other case
     * returns false.
     */
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        boolean b = false;
        switch (keyCode) {
            default:
                break;
            case KeyEvent.KEYCODE_BACK:
                if (listener != null) {
                    listener.onBackPressed();
                    b = true;
                }
                break;
        }
        return b;
    }


    /**
     * One row per notification. equals compares identity only, so two items wrapping the same
     * notification stay separate in the adapter. The constructor runs initialize() and then marks
     * the item swipeable but not selectable.
     */
    final class NotificationItem extends BaseItem {

        NotificationData data;

        @Override
        public final int getLayoutId() {
            return R.layout.gn;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ItemAdapter itemAdapter, final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
            return new NotificationViewHolder(layoutInflater.inflate(R.layout.gn, viewGroup, false), itemAdapter);
        }

        /**
         * The icon is loaded by package name. The post time is shown in 24-hour hours and minutes,
         * for example 14:05. A new click listener is set on each bind, so a recycled row always
         * opens the notification it now shows.
         */
        @Override
        @SuppressLint("NewApi")
        public final void onBindViewHolder(final ItemAdapter itemAdapter, final RecyclerView.ViewHolder viewHolder, final int n) {
            final NotificationViewHolder notificationViewHolder = (NotificationViewHolder) viewHolder;

            ImageLoader2.with(VitalNotificationListView.this.getContext()).load(data.statusBarNotification.getPackageName()).into(notificationViewHolder.icon);
            notificationViewHolder.titleView.setText(data.title);
            notificationViewHolder.textView.setText(data.text);
            notificationViewHolder.timeView.setText(new SimpleDateFormat("HH:mm").format(data.statusBarNotification.getPostTime()));

            // 行点击，打开相关界面
            notificationViewHolder.rowView.setOnClickListener(new OnClickListener() {
                @SuppressLint("NewApi")
                public final void onClick(final View view) {
                    // Sends the notification's content intent. If there is none, or sending throws
                    // CanceledException, it falls back to the app's launch intent. That intent is
                    // started from the application context only if it exists and
                    // IntentResolver.canResolve accepts it. Whatever happens, even if nothing
                    // opens, the listener is told and observers of the notification URI are
                    // notified.
                    if (data.statusBarNotification.getNotification().contentIntent != null) {
                        try {
                            data.statusBarNotification.getNotification().contentIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            final String packageName = data.statusBarNotification.getPackageName();
                            final Intent launchIntentForPackage = AppContext.get().getPackageManager().getLaunchIntentForPackage(packageName);
                            if (launchIntentForPackage != null) {
                                launchIntentForPackage.addFlags(268435456);
                                if (IntentResolver.canResolve(launchIntentForPackage)) {
                                    try {
                                        AppContext.get().getApplicationContext().startActivity(launchIntentForPackage);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else {
                        final String packageName2 = data.statusBarNotification.getPackageName();
                        final Intent launchIntentForPackage2 = AppContext.get().getPackageManager().getLaunchIntentForPackage(packageName2);
                        if (launchIntentForPackage2 != null) {
                            launchIntentForPackage2.addFlags(268435456);
                            if (IntentResolver.canResolve(launchIntentForPackage2)) {
                                try {
                                    AppContext.get().getApplicationContext().startActivity(launchIntentForPackage2);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }

                    if (listener != null) {
                        listener.onNotificationsChanged();
                    }

                    AppContext.get().getContentResolver().notifyChange(Uri.parse(NotificationUris.NOTIFICATION_URI), null);
                }
            });
        }

        public final boolean equals(final Object o) {
            return this == o;
        }

        public NotificationItem(NotificationData data) {
            this.data = data;
            initialize();
            setSelectable(false);
            setSwipeable(true);
        }


        /**
         * Holds the row's icon, title, text and time views and the clickable row container. These
         * are looked up once per created holder, so binds reuse them.
         */
        public final class NotificationViewHolder extends FlexibleViewHolder {

            private AppCompatImageView icon;

            private TextView timeView;
            private TextView textView;
            private TextView titleView;

            private View rowView;

            private NotificationViewHolder(View view, ItemAdapter itemAdapter) {
                super(view, itemAdapter);
                this.icon = (AppCompatImageView) itemView.findViewById(R.id.a94);
                this.titleView = (TextView) itemView.findViewById(R.id.a96);
                this.textView = (TextView) itemView.findViewById(R.id.a97);
                this.timeView = (TextView) itemView.findViewById(R.id.a95);
                this.rowView = itemView.findViewById(R.id.a93);
            }
        }
    }

    /**
     * Reads the title and text once, when the row data is built. On API level 18 it calls
     * extractTexts and uses index 0 as the title and index 1 as the text. On every other level it
     * reads both from the notification's extras Bundle.
     */
    final class NotificationData {
        StatusBarNotification statusBarNotification;
        String title;
        String text;

        @SuppressLint("NewApi")
        public NotificationData(final StatusBarNotification statusBarNotification) {
            this.statusBarNotification = statusBarNotification;
            if (Build.VERSION.SDK_INT == 18) {
                final String[] extractTexts = GuideStateManager.extractTexts(this.statusBarNotification.getNotification());
                this.title = extractTexts[0];
                this.text = extractTexts[1];
            } else {
                final Bundle extras = this.statusBarNotification.getNotification().extras;
                this.title = GuideStateManager.getTitle(extras);
                this.text = GuideStateManager.getText(extras);
            }
        }
    }
}
