/*
 * Keeps a set of ongoing toggle notifications in step with a user switch and with device and
 * feature events. A single lazily built instance picks a view provider from a remote flag and
 * watches the switch setting and a language preference. While enabled, it registers a receiver
 * whose broadcasts all go to handleAction. handleAction either opens a feature screen or changes
 * the shared ThresholdConfig state, and refreshNotifications then rebuilds the views through the
 * provider and posts up to three notifications. Each build also schedules refreshTask one second
 * later to clear the provider's cache, and each new build cancels any clear that is still pending.
 */
package com.solvivan.rocketclean.pro;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.util.Random;

/**
 * Process-wide holder of the toggle notification state, the broadcast receiver and the view
 * provider.
 */
public class ScanTracker {

    /**
     * Marked volatile so that double-checked locking publishes a fully constructed instance to
     * other threads.
     */
    private static volatile ScanTracker instance;

    /**
     * The first null check skips the lock once the instance exists. The second check stops two
     * threads that both saw null from each running the constructor, which would register every
     * observer and receiver twice.
     */
    public static ScanTracker getInstance() {
        if (instance == null) {
            synchronized (ScanTracker.class) {
                if (instance == null) {
                    instance = new ScanTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that runs the
     * constructor, and every delayed task below runs on that thread.
     */
    private Handler handler;

    private RemoteViewsProvider viewProvider;
    /**
     * Clears the provider's cached views; it is posted one second after each notification build.
     */
    private Runnable refreshTask;
    /**
     * Views from the latest getViews call; only index 0 is used by createNotification.
     */
    private RemoteViews[] remoteViews;

    /**
     * Becomes false on ACTION_SCREEN_OFF and blocks battery and user-present refreshes until the
     * next ACTION_SCREEN_ON.
     */
    private boolean screenOn;
    /**
     * Wall-clock milliseconds of the last throttled refresh. It starts at 0, so the first screen
     * or battery event always passes the throttle.
     */
    private long lastRefreshTime;
    /**
     * Mirrors the notification toggle switch and is written only in updateEnabled; handleAction
     * ignores every broadcast while it is false.
     */
    private boolean enabled;
    /**
     * The same object is handed to the view provider's constructor, so fields changed here show up
     * in the next getViews result.
     */
    public ThresholdConfig state;

    /**
     * Non-null from registration until the toggle is disabled.
     */
    private BroadcastReceiver actionReceiver;

    /**
     * Applies the switch value. The first-view flag is checked on every call with true, but the
     * event is logged only once because the flag is stored right away. All other work runs only
     * when the value actually changes.
     */
    private void updateEnabled(boolean isEnabled) {
        if (isEnabled) {
            PreferenceStore pref = PreferenceStore.open(AppContext.get(), "optimizer_toggle_for_flurry");
            if (!pref.getBoolean("PREF_KEY_TOGGLE_HAVE_OPENED", false)) {
                pref.putBoolean("PREF_KEY_TOGGLE_HAVE_OPENED", true);

                Analytics.logEvent("FirstStart_ToggleIcon_Viewed");
            }
        }

        // Only transitions act. For example, the constructor's direct call and a later observer
        // call, both passing true, register the receiver once.
        if (isEnabled != enabled) {
            enabled = isEnabled;
            if (isEnabled) {
                // State is refreshed before the receiver and service start, so the first
                // notification built shows current values.
                state.refresh();

                if (actionReceiver == null) {
                    actionReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            if (intent != null) {
                                handleAction(intent);
                            }
                        }
                    };

                    // Covers screen and battery system events, the notification's own button
                    // clicks, completion events from the features, a custom-toggle signal and
                    // Wi-Fi state changes.
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(Intent.ACTION_SCREEN_ON);
                    filter.addAction(Intent.ACTION_SCREEN_OFF);
                    filter.addAction(Intent.ACTION_BATTERY_CHANGED);

                    filter.addAction("notification_toggle.ACTION_CLICK_HOME");
                    filter.addAction("notification_toggle.ACTION_CLICK_BOOST");
                    filter.addAction("notification_toggle.ACTION_CLICK_CPU");
                    filter.addAction("notification_toggle.ACTION_CLICK_BATTERY");
                    filter.addAction("notification_toggle.ACTION_CLICK_FLASHLIGHT");
                    filter.addAction("notification_toggle.ACTION_CLICK_CLOSE");
                    filter.addAction("notification_toggle.ACTION_CLICK_CLEAN");

                    filter.addAction("notification_toggle.ACTION_BOOST_DONE");
                    filter.addAction("notification_toggle.ACTION_BOOST_SCAN");
                    filter.addAction("notification_toggle.ACTION_CPU_COOLER_NOTIFY");
                    filter.addAction("notification_toggle.ACTION_CPU_COOLER_DONE");
                    filter.addAction("notification_toggle.ACTION_BATTERY_SAVE_DONE");
                    filter.addAction("notification_toggle.ACTION_JUNK_CLEAN_DONE");

                    filter.addAction("notification_toggle.ACTION_CLICK_BIG_FILES");
                    filter.addAction("notification_toggle.ACTION_CLICK_WHATS_APP");
                    filter.addAction("notification_toggle.ACTION_CLICK_APP_MANAGER");

                    filter.addAction("notification_toggle.ACTION_CLICK_CLIPBOARD");
                    filter.addAction("notification_toggle.ACTION_CLICK_DATA_THIEVES");
                    filter.addAction("notification_toggle.ACTION_CLICK_DUPLICATE_PHOTOS");
                    filter.addAction("notification_toggle.ACTION_CLICK_ANTIVIRUS");
                    filter.addAction("notification_toggle.ACTION_CLICK_WIFI");
                    filter.addAction("notification_toggle.ACTION_CLICK_BRIGHTNESS");
                    filter.addAction("notification_toggle.ACTION_CLICK_EDIT");

                    filter.addAction("notification_toggle.CUSTOM_TOGGLE");

                    filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");

                    // From Android O the filter also takes locked-boot-completed and user-present;
                    // user-present shares the throttled refresh path in handleAction.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        filter.addAction(Intent.ACTION_LOCKED_BOOT_COMPLETED);
                        filter.addAction(Intent.ACTION_USER_PRESENT);
                    }

                    // A registration failure is only logged; actionReceiver stays assigned, so the
                    // enable path does not try again while the field is non-null.
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // RECEIVER_NOT_EXPORTED limits delivery to system broadcasts and
                            // broadcasts from this app.
                            AppContext.get().registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                        } else {
                            // Below Android 13 a signature permission keeps other apps' broadcasts out.
                            AppContext.get().registerReceiver(actionReceiver, filter, AppContext.get().getPackageName() + ".permission.TOGGLE_BROADCAST", null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // The field is set to null so that a later enable builds and registers a new
                // receiver.
                if (actionReceiver != null) {
                    try {
                        AppContext.get().unregisterReceiver(actionReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    actionReceiver = null;
                }

                // Drops cached views so that re-enabling builds them fresh from state.
                if (viewProvider != null) {
                    viewProvider.clearCache();
                }
            }

            // Called on both transitions, before the service is started or the notifications are
            // cancelled.
            NotificationToggleService.refresh();

            if (isEnabled) {
                NotificationToggleService.start(AppContext.get());
            } else {
                // Cancels the IDs that refreshNotifications uses for the second and third views.
                NotificationManager notificationManager = (NotificationManager) AppContext.get().getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    try {
                        notificationManager.cancel(53913);
                        notificationManager.cancel(53914);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Order matters: the handler and refreshTask come first, state is built before the provider
     * that takes it, and the provider exists before updateEnabled, whose disable path calls
     * viewProvider.clearCache.
     */
    private ScanTracker() {
        handler = new Handler();
        refreshTask = new Runnable() {
            @Override
            public void run() {
                viewProvider.clearCache();
            }
        };
        screenOn = true;
        state = new ThresholdConfig();

        // The remote flag chooses the customizable builder; when the flag is false or absent, the
        // static builder is used.
        if (RemoteConfig2.getBoolean("topic-1535956951018-641", "with_customized_toggle", false)) {
            viewProvider = new ToggleNotificationBuilder(state);
        } else {
            viewProvider = new StaticNotificationBuilder(state);
        }

        // Watches the switch URI and its descendants and re-reads the switch on each change. The
        // direct call that follows sets the initial value, because the observer fires only on
        // later changes.
        AppContext.get().getContentResolver().registerContentObserver(SwitchSettingsProvider.buildUri(AppContext.get(), "PATH_NOTIFICATION_TOGGLE_SWITCH"), true, new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                updateEnabled(SwitchSettingsProvider.isNotificationToggleOn(AppContext.get()));
            }
        });
        updateEnabled(SwitchSettingsProvider.isNotificationToggleOn(AppContext.get()));

        // With a null handler, onChange runs on the thread that delivers the change. When the
        // language preference key changes while enabled, the first notification is cancelled and
        // all of them are rebuilt.
        PreferenceStore.registerListener(new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                if (enabled) {
                    NotificationManager notificationManager
                            = (NotificationManager) AppContext.get()
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        notificationManager.cancel(53912);
                    }

                    NotificationToggleService.refresh();
                    refreshNotifications();
                }
            }
        }, "optimizer_setting_language", "PREF_KEY_LANGUAGE_COUNTRY");

        // This block runs only when the autopilot support check is false for the default topic,
        // and it waits for a one-time init-complete broadcast.
        if (!AutopilotSupport.isEnabled(RemoteConfig2.defaultTopic)) {
            // One-shot receiver: it applies the switch, refreshes if enabled, then unregisters
            // itself.
            final BroadcastReceiver sessionEndReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    updateEnabled(SwitchSettingsProvider.isNotificationToggleOn(AppContext.get()));
                    if (enabled) {
                        state.refresh();
                        refreshNotifications();
                    }
                    context.unregisterReceiver(this);
                }
            };
            AppContext.get().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null) {
                        // If DeviceState reports sleeping, the refresh happens now; otherwise it
                        // is deferred until a session-end broadcast reaches sessionEndReceiver.
                        if (DeviceState.isSleeping()) {
                            updateEnabled(SwitchSettingsProvider.isNotificationToggleOn(AppContext.get()));
                            if (enabled) {
                                state.refresh();
                                refreshNotifications();
                            }
                        } else {
                            AppContext.get().registerReceiver(sessionEndReceiver, new IntentFilter("net.vallara.autopilot.SESSION_END"));
                        }
                        // Unregisters only after handling a non-null intent, so each receiver
                        // handles one broadcast.
                        context.unregisterReceiver(this);
                    }
                }
            }, new IntentFilter("net.vallara.autopilot.USER_INIT_COMPLETE"));
        }

        // Twenty seconds after construction, junkScanEnabled is set on the shared state and, if
        // enabled, the notifications are rebuilt with it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                state.junkScanEnabled = true;
                if (enabled) {
                    state.refresh();
                    refreshNotifications();
                }
            }
        }, 20000L);
    }

    /**
     * Builds the notification for the first view only, for a caller that posts it itself. It
     * returns null when no NotificationManager is available, although the views have already been
     * fetched by then.
     */
    public Notification createNotification() {
        // Removing the pending clear before fetching views, and posting it again after the build,
        // leaves exactly one cache clear, one second after the latest build.
        handler.removeCallbacks(refreshTask);
        remoteViews = viewProvider.getViews();

        NotificationManager notificationManager = (NotificationManager) AppContext.get().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) return null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // Creating a channel with an existing ID does not recreate it, so calling this on
                // every build is harmless; the LOW importance set here governs on Android O and
                // later.
                NotificationChannel notificationChannel = new NotificationChannel("OptimizerApplicationChannel", "OptimizerApplicationChannel", NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(notificationChannel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Notification v = buildNotification(remoteViews[0]);

        handler.postDelayed(refreshTask, 1000L);

        return v;
    }

    /**
     * Wraps one RemoteViews as custom content with a fixed small icon. setWhen(0) pins the
     * timestamp, and the channel ID is set only on Android O and later, where the channel exists.
     */
    private static Notification buildNotification(RemoteViews remoteViews) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContext.get())
                .setSmallIcon(R.drawable.a2k)
                .setContent(remoteViews);

        // The value 2 matches NotificationCompat.PRIORITY_MAX, which is used before Android O.
        builder.setPriority(2);
        builder.setWhen(0L);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                builder.setPriority(2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("OptimizerApplicationChannel");
        }

        return builder.build();
    }

    /**
     * Reposts every notification from fresh views, and the number of views decides which IDs are
     * posted or cancelled. For example, 3 views post 53912, 53914 and 53913; 2 views post the
     * first two IDs and cancel 53913; 1 view cancels both extra IDs, so rows dropped by the
     * provider disappear.
     */
    private void refreshNotifications() {
        handler.removeCallbacks(refreshTask);
        NotificationManager notificationManager = (NotificationManager) AppContext.get().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationChannel notificationChannel = new NotificationChannel("OptimizerApplicationChannel", "OptimizerApplicationChannel", NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(notificationChannel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        remoteViews = viewProvider.getViews();
        // Any exception while posting, including one from an empty views array reaching the last
        // branch, is logged and swallowed, and the cache clear is still scheduled.
        try {
            if (remoteViews.length > 2) {
                notificationManager.notify(53912, buildNotification(remoteViews[0]));
                // The second view goes to ID 53914 and the third to 53913, matching the IDs the
                // disable path cancels.
                notificationManager.notify(53914, buildNotification(remoteViews[1]));
                notificationManager.notify(53913, buildNotification(remoteViews[2]));
            } else if (remoteViews.length > 1) {
                notificationManager.notify(53912, buildNotification(remoteViews[0]));
                notificationManager.notify(53914, buildNotification(remoteViews[1]));
                notificationManager.cancel(53913);
            } else {
                notificationManager.notify(53912, buildNotification(remoteViews[0]));
                notificationManager.cancel(53914);
                notificationManager.cancel(53913);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.postDelayed(refreshTask, 1000L);
    }

    /**
     * Clears batteryLocked five seconds after a CPU temperature change sets it.
     */
    private Runnable resetScreenFlagTask = new Runnable() {
        @Override
        public void run() {
            state.batteryLocked = false;
        }
    };

    /**
     * Routes one broadcast to its action. Every button click passes through isRapidClick, which
     * shares one timestamp across all buttons, so a tap on any button within 200 ms of the last
     * accepted tap is dropped.
     */
    final void handleAction(Intent intent) {
        if (!enabled) return;

        String action = intent.getAction();

        if (TextUtils.isEmpty(action)) return;
        switch (action) {
            case "notification_toggle.ACTION_CLICK_HOME":
                if (!isRapidClick()) {
                    // ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification shade before the
                    // screen opens.
                    AppContext.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    BoostCalculator.openMain();

                    Analytics.logEvent("NotiToggle_Clicked", "FeatureName", "Home");
                }
                break;
            case "notification_toggle.ACTION_CLICK_BOOST":
                if (!isRapidClick()) {
                    AppContext.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    // Clears the session-valid flag only when the device is not sleeping and the
                    // last clean session ended more than 2 minutes (120000 ms) ago. For example, a
                    // session that ended 3 minutes ago is cleared, while one that ended 1 minute
                    // ago is kept.
                    if (!DeviceState.isSleeping() && (System.currentTimeMillis() - BoostPrefs.getLastCleanSessionEndTime() > 2 * 60 * 1000)) {
                        BoostPrefs.setCleanValidInSession(false);
                    }
                    BoostCalculator.openMemory();

                    Analytics.logEvent("NotiToggle_Clicked", "FeatureName", "Boost");
                    EventTracker.track("topic-1521537724797-76", "toggle_btn_click");
                }
                break;
            case "notification_toggle.ACTION_CLICK_CPU":
                if (!isRapidClick()) {
                    AppContext.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    BoostCalculator.openCpu();

                    Analytics.logEvent("NotiToggle_Clicked", "FeatureName", "Cpu");
                    EventTracker.track("topic-1521537724797-76", "toggle_btn_click");
                }
                break;
            case "notification_toggle.ACTION_CLICK_BATTERY":
                if (!isRapidClick()) {
                    AppContext.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    // Same two-minute rule as the boost button, applied to the battery saver's
                    // clean time and valid flag.
                    if (!DeviceState.isSleeping() && (System.currentTimeMillis() - BatterySaverIgnoreProvider.getRealCleanSessionEndTime() > 2 * 60 * 1000)) {
                        BatterySaverIgnoreProvider.setCleanValid(false);
                    }
                    BoostCalculator.openBatterySave();

                    Analytics.logEvent("NotiToggle_Clicked", "FeatureName", "Battery");
                    EventTracker.track("topic-1521537724797-76", "toggle_btn_click");
                }
                break;
            case "notification_toggle.ACTION_CLICK_FLASHLIGHT":
                if (!isRapidClick()) {
                    // The icon flips and is redrawn first, and the torch is toggled only when its
                    // real state differs from the new icon state.
                    state.optimized = !state.optimized;
                    refreshNotifications();

                    if (state.optimized != BoostCalculator.isFlashlightOn()) {
                        BoostCalculator.toggleFlashlight();
                    }

                    // Toggling failed: revert the icon state
                    if (state.optimized != BoostCalculator.isFlashlightOn()) {
                        state.optimized = !state.optimized;
                        refreshNotifications();
                    }

                    Analytics.logEvent("NotiToggle_Clicked", "FeatureName", "Flashlight");
                }
                break;
            case "notification_toggle.ACTION_CLICK_CLEAN":
                if (!isRapidClick()) {
                    AppContext.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    // Same two-minute window (120000 ms) as the other feature buttons, applied to
                    // the junk clean time and cleaned flag.
                    if (!DeviceState.isSleeping() && System.currentTimeMillis() - AccountManager.getLastCleanTime() > 120000) {
                        AccountManager.setCleaned(false);
                    }
                    BoostCalculator.openJunk();

                    Analytics.logEvent("NotiToggle_Clicked", "FeatureName", "Clean");
                    EventTracker.track("topic-1521537724797-76", "toggle_btn_click");
                }
                break;
            case "notification_toggle.ACTION_CLICK_CLOSE":
                if (!isRapidClick()) {
                    AppContext.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    BoostCalculator.openCloseAlert();

                    Analytics.logEvent("NotiToggle_Clicked", "FeatureName", "Close");
                    EventTracker.track("topic-1521537724797-76", "toggle_x_click");
                }
                break;
            case "notification_toggle.ACTION_CLICK_BIG_FILES":
                if (!isRapidClick()) {
                    AppContext.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    BoostCalculator.openBigFiles();

                    Analytics.logEvent("Toggle_BigFiles_Clicked");
                }
                break;
            case "notification_toggle.ACTION_CLICK_WHATS_APP":
                if (!isRapidClick()) {
                    AppContext.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    BoostCalculator.openCleanWhatsApp();

                    Analytics.logEvent("Toggle_WhatsApp_Clicked");
                }
                break;
            case "notification_toggle.ACTION_CLICK_APP_MANAGER":
                if (!isRapidClick()) {
                    AppContext.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    BoostCalculator.openAppManager();

                    Analytics.logEvent("Toggle_AppManager_Clicked");
                }
                break;
            case "notification_toggle.ACTION_CLICK_CLIPBOARD":
                if (!isRapidClick()) {
                    AppContext.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    BoostCalculator.openClipboardManager();

                    Analytics.logEvent("Toggle_Clipboard_Clicked");
                }
                break;
            case "notification_toggle.ACTION_CLICK_DATA_THIEVES":
                if (!isRapidClick()) {
                    AppContext.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    BoostCalculator.openDataThieves();

                    Analytics.logEvent("Toggle_DataThieve_Clicked");
                }
                break;
            case "notification_toggle.ACTION_CLICK_DUPLICATE_PHOTOS":
                if (!isRapidClick()) {
                    AppContext.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    BoostCalculator.openDuplicatePhotos();

                    Analytics.logEvent("Toggle_Photos_Clicked");
                }
                break;
            case "notification_toggle.ACTION_CLICK_ANTIVIRUS":
                if (!isRapidClick()) {
                    AppContext.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    BoostCalculator.openFileScan();

                    Analytics.logEvent("Toggle_Antivirus_Clicked");
                }
                break;
            case "notification_toggle.ACTION_CLICK_WIFI":
                if (!isRapidClick()) {
                    // The notification is redrawn right after the Wi-Fi toggle; the later Wi-Fi
                    // state broadcast redraws it again.
                    BoostCalculator.toggleWifi();
                    refreshNotifications();
                }
                break;
            case "notification_toggle.ACTION_CLICK_BRIGHTNESS":
                if (!isRapidClick()) {
                    // Cycle through five levels; level 0 means automatic brightness
                    state.brightnessIndex = (state.brightnessIndex + 1) % 5;
                    // Indexes 1 to 4 map to levels 26, 64, 128 and 255 on the 0 to 255 scale. For
                    // example, pressing at index 4 wraps to 0 and switches to automatic mode.
                    int brightnessIndex = state.brightnessIndex;
                    ContentResolver contentResolver = AppContext.get().getContentResolver();
                    if (brightnessIndex == 0) {
                        try {
                            // The mode is written only when it differs from the current one.
                            if (Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) != Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                            }
                        } catch (Settings.SettingNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        int brightness;
                        switch (brightnessIndex) {
                            case 1:
                                brightness = 26;
                                break;
                            case 2:
                                brightness = 64;
                                break;
                            case 3:
                                brightness = 128;
                                break;
                            case 4:
                                brightness = 255;
                                break;
                            default:
                                brightness = 255;
                                break;
                        }
                        try {
                            // Leaves automatic mode first so that the fixed level written next is
                            // the one in effect.
                            if (Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                            }
                        } catch (Settings.SettingNotFoundException e) {
                            e.printStackTrace();
                        }
                        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
                    }
                    refreshNotifications();
                }
                break;
            case "notification_toggle.ACTION_CLICK_EDIT":
                if (!isRapidClick()) {
                    AppContext.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    BoostCalculator.openToggleCustom();
                }
                break;
            case "notification_toggle.ACTION_BOOST_DONE":
                // A reported percent at or above the threshold is replaced by the threshold minus
                // 0, 1 or 2. For example, with a threshold of 80, a value of 90 becomes 78, 79 or
                // 80. A missing extra (-1) makes state recompute the boost value instead.
                int v1 = intent.getIntExtra("EXTRA_BOOST_SCAN_PERCENT", -1);
                if (v1 != -1) {
                    int BOOST_THREAD_HOLD = ThresholdConfig.getBoostThreshold();
                    if (v1 >= BOOST_THREAD_HOLD) {
                        v1 = BOOST_THREAD_HOLD - new Random().nextInt(3);
                    }
                    state.boostPercent = v1;
                } else {
                    state.refreshBoost();
                }
                refreshNotifications();
                break;
            case "notification_toggle.ACTION_BOOST_SCAN":
                int v = intent.getIntExtra("EXTRA_BOOST_SCAN_PERCENT", -1);
                if (v != -1) {
                    // The cap applies only within one hour of the last boost clean and lands one
                    // step lower than the done case. For example, with a threshold of 80, a value
                    // of 85 becomes 77, 78 or 79; outside the hour it stays 85.
                    if ((System.currentTimeMillis() - BoostRecord.getLastCleanTime() < 60 * 60 * 1000)) {
                        int BOOST_THREAD_HOLD = ThresholdConfig.getBoostThreshold();
                        if (v >= BOOST_THREAD_HOLD) {
                            v = BOOST_THREAD_HOLD - new Random().nextInt(3) - 1;
                        }
                    }
                    state.boostPercent = v;
                } else {
                    state.refreshBoost();
                }
                refreshNotifications();
                break;
            case "notification_toggle.ACTION_CPU_COOLER_NOTIFY":
            case "notification_toggle.ACTION_CPU_COOLER_DONE":
                // Both CPU actions share this path. Only a changed temperature triggers a redraw
                // and sets batteryLocked, and removing the pending reset before posting it again
                // restarts the five-second window on each change.
                int temp = intent.getIntExtra("EXTRA_CPU_TEMPERATURE", -1);
                if (temp != -1) {
                    if (state.cpuTemperature != temp) {
                        state.cpuTemperature = temp;
                        refreshNotifications();

                        state.batteryLocked = true;
                        handler.removeCallbacks(resetScreenFlagTask);
                        handler.postDelayed(resetScreenFlagTask, 5000L);
                    }
                }
                break;
            case "notification_toggle.ACTION_BATTERY_SAVE_DONE":
                state.refreshBattery();
                refreshNotifications();
                break;
            case "notification_toggle.ACTION_JUNK_CLEAN_DONE":
                state.refreshJunk(true);
                refreshNotifications();
                break;
            case "notification_toggle.CUSTOM_TOGGLE":
                refreshNotifications();
                // Returns instead of breaking, which has the same effect because nothing follows
                // the switch.
                return;
            case "android.net.wifi.WIFI_STATE_CHANGED":
                refreshNotifications();
                break;
            // Falls through on purpose: screen-on sets the flag and then takes the same throttled
            // refresh as user-present and battery changes.
            case Intent.ACTION_SCREEN_ON:
                screenOn = true;
            case Intent.ACTION_USER_PRESENT:
            case Intent.ACTION_BATTERY_CHANGED:
                if (!screenOn) return;

                long curTime = System.currentTimeMillis();
                // The throttle window is RefreshTimeLimit seconds from remote config, defaulting
                // to 5. With the default, refreshes happen at most once every 5000 ms and the
                // events in between are dropped.
                if (curTime - lastRefreshTime < RemoteConfig.getInt(5, "Application", "Modules", "Toggle", "RefreshTimeLimit") * 1000) {
                    return;
                }
                lastRefreshTime = curTime;
                state.refresh();
                refreshNotifications();
                break;
            case Intent.ACTION_SCREEN_OFF:
                // Stops battery-change refreshes while the screen is off.
                screenOn = false;
                break;
            default:
                break;
        }
    }


    /**
     * elapsedRealtime of the last accepted click; it starts at 0.
     */
    private long lastClickTime;

    /**
     * A click counts as rapid when it comes more than 0 and less than 200 ms after the last
     * accepted click. Rejected clicks do not move the timestamp, so taps every 150 ms starting at
     * t are accepted at t, rejected at t+150 and accepted at t+300. A gap of exactly 0 ms is
     * accepted.
     */
    private boolean isRapidClick() {
        boolean isFastDoubleClick = false;
        long curClickTime = SystemClock.elapsedRealtime();
        long timeD = curClickTime - lastClickTime;
        if (0 < timeD && timeD < 200) {
            isFastDoubleClick = true;
        } else {
            lastClickTime = curClickTime;
        }
        return isFastDoubleClick;
    }

}
