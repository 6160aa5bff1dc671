/*
 * Drives the main dashboard: a boost gauge, shortcut buttons, and warning cards for junk, RAM,
 * battery temperature and scanning. It also has an app lock entry that can turn into a
 * recommendation popup plus a notification. onCreateView wires the views and listeners and may run
 * the app lock recommendation, and onStart defers gauge and card updates to an idle handler.
 * onDestroyView and onStop undo the receiver, animations, pending popup and scan listener. Fields
 * such as temperature, junkSize, boostProgress and the three warning flags persist between passes
 * and steer later decisions, and helper listener and runnable classes reach popupWindow,
 * appLockIcon and setupAppLockIcon directly.
 */
package com.solvivan.rocketclean.pro;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.main.view.CircleBoostView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"MismatchedQueryAndUpdateOfCollection", "FieldCanBeLocal"})
public class MainPageFragment2 extends Fragment {

    // Records which entry the user tapped during this fragment's lifetime: 110 boost, 111 battery,
    // 112 CPU, 113 clean, 114 security, 115 app lock icon. Every key starts false and is set true
    // by its click handler.
    public Map<Integer, Boolean> clickedMap = new HashMap<Integer, Boolean>() {
        {
            put(110, false);
            put(111, false);
            put(112, false);
            put(114, false);
            put(115, false);
            put(113, false);
        }
    };
    MainActivity activity;
    private View rootView;
    private float boostProgress;
    private CircleBoostView boostView;
    private long junkSize;
    private TextView junkSizeText;
    private JunkScanner.ScanListener scanListener;
    // Must be set by the host before onStart, which calls it without a null check. Cards pass true
    // when they show a warning, and onStart first passes false.
    public CardStateListener cardListener;
    public interface CardStateListener {
        void onStateChanged(boolean visible);
    }

    // These flags keep their values across onStart passes, and the card ordering in onStart reads
    // the previous value to decide whether a card needs rechecking.
    private boolean ramWarning, overheating, scanWarning;
    // Battery temperature in whole degrees Celsius, written by batteryReceiver; 0 until the first
    // broadcast arrives.
    private int temperature;
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(Intent.ACTION_BATTERY_CHANGED, intent.getAction())) {
                // EXTRA_TEMPERATURE is in tenths of a degree Celsius, and integer division
                // truncates, so 378 becomes 37. A missing extra gives 0.
                temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not MainActivity; every later call relies on
        // this field.
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.q2, container, false);
        // Top padding equal to the status bar height keeps this view's content below the status
        // bar.
        rootView.findViewById(R.id.pf).setPadding(0, StatusBarHelper.getStatusBarHeight((Context) activity), 0, 0);
        IntentFilter intent = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current temperature at
        // once. onDestroyView unregisters it, pairing one registration with each created view.
        activity.registerReceiver(batteryReceiver, intent);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ((ViewStub) rootView.findViewById(R.id.ba8)).inflate();
            ((ViewStub) rootView.findViewById(R.id.b1f)).inflate();
        }
        boostView = (CircleBoostView) rootView.findViewById(R.id.azu);
        boostView.setOnClickListener(new CircleBoostView.ClickListener() {
            @Override
            public void onClicked() {
                // Each shortcut follows the same order: mark clickedMap, log the event, tag the
                // activity intent with the origin, then open the feature.
                clickedMap.put(110, true);
                Analytics.logEvent("MainPage_Button_Boost_Clicked");
                activity.getIntent().putExtra("EXTRA_ORIGIN_NAME", "MainPage");
                CpuPromoteManager.openBoost(activity);
            }
        });

        junkSizeText = (TextView) rootView.findViewById(R.id.pp);
        scanListener = new JunkScanner.ScanListener() {
            @Override
            public void onScanFailed(JunkScanner.ScanError error) {
                // On failure the partially counted size still becomes junkSize, so the next
                // updateJunkCard pass compares it against the 10 MiB threshold.
                junkSize = error.getSize();
                String text = new FileSizeFormatter(junkSize).formatted;
                SpannableString span = new SpannableString(activity.getString(R.string.ov, text));
                // Only the size substring is coloured, and its position is looked up in the
                // finished sentence because the resource string decides where the size lands.
                int start = span.toString().indexOf(text);
                span.setSpan(new ForegroundColorSpan(ThemeColors.getColor(activity, R.color.g5)), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                junkSizeText.setText(span);
            }

            @Override
            public void onScanFinished(ScanResult result) {
                junkSize = result.getTotalSize();
                String text = new FileSizeFormatter(junkSize).formatted;
                SpannableString span = new SpannableString(activity.getString(R.string.ov, text));
                int start = span.toString().indexOf(text);
                span.setSpan(new ForegroundColorSpan(ThemeColors.getColor(activity, R.color.g5)), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                junkSizeText.setText(span);
                // After a full scan the per-app memory figures are reloaded too.
                AppMemoryLoader.getInstance().loadAppMemories();
            }
        };

        // The default icon and listener must be set before showAppLockRecommend, which may
        // overwrite both.
        appLockIcon = (ImageView) rootView.findViewById(R.id.pg);
        setupAppLockIcon();
        PreferenceStore lockPrefs = PreferenceStore.getStore(activity, "optimizer_recommend_app_lock");
        // Recommendation requires all of the following: app lock configured; no second push yet,
        // or the recommended-apps screen already opened; recommendations enabled; and more than
        // 259200000 ms (72 hours) since the recommend time. Once sendRecommendNotification sets
        // the twice-push flag and the screen was never opened, this stays false.
        if (SettingsLauncher.isAppLockSetUp() && (!lockPrefs.getBoolean("PREF_KEY_IS_TWICE_PUSH", false) || lockPrefs.getLong("PREF_KEY_INTO_REC_APP_PROTECTED_TIME", 0L) != 0L)
                && SettingsLauncher.isRecommendEnabled() && (System.currentTimeMillis() - SettingsLauncher.getRecommendTime()) > 259200000L) {
            showAppLockRecommend();
        }

        ViewGroup securityButton = (ViewGroup) rootView.findViewById(R.id.py);
        securityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedMap.put(114, true);
                activity.getIntent().putExtra("EXTRA_ORIGIN_NAME", "MainPage");
                Analytics.logEvent("MainPage_Button_Security_Clicked");
                CpuPromoteManager.openSecurity(activity);
            }
        });

        ViewGroup clean = (ViewGroup) rootView.findViewById(R.id.pk);
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedMap.put(113, true);
                activity.getIntent().putExtra("EXTRA_ORIGIN_NAME", "MainPage");
                Analytics.logEvent("MainPage_Button_Clean_Clicked");
                CpuPromoteManager.openClean(activity);
            }
        });

        ViewGroup cpu = (ViewGroup) rootView.findViewById(R.id.q4);
        cpu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedMap.put(112, true);
                activity.getIntent().putExtra("EXTRA_ORIGIN_NAME", "MainPage");
                Analytics.logEvent("MainPage_Button_CPU_Clicked");
                CpuPromoteManager.openCpu(activity);
            }
        });

        ViewGroup battery = (ViewGroup) rootView.findViewById(R.id.pq);
        battery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedMap.put(111, true);
                activity.getIntent().putExtra("EXTRA_ORIGIN_NAME", "MainPage");
                Analytics.logEvent("MainPage_Button_Battery_Clicked", new String[]{"position", "MainPage"});
                CpuPromoteManager.openBattery(activity);
            }
        });
        return rootView;
    }

    // Restores the default app lock entry: drawable rk once the icon has ever been clicked, rn
    // before that, and a click handler that opens the lock screen. Called from onCreateView, and
    // by the refresh runnables 100 ms after a recommendation tap to undo the override from
    // showAppLockRecommend.
    public void setupAppLockIcon() {
        PreferenceStore preference = PreferenceStore.getStore(activity, "PREF_FILE_MAIN_PAGE");
        if (preference.getBoolean("PREF_KEY_IS_SIDE_BAR_APP_LOCKER_ALREADY_CLICKED", false)) {
            appLockIcon.setImageDrawable(VectorDrawableCompat.create(activity.getResources(), R.drawable.rk, null));
        } else {
            appLockIcon.setImageDrawable(VectorDrawableCompat.create(activity.getResources(), R.drawable.rn, null));
        }
        appLockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedMap.put(115, true);
                PreferenceStore preference = PreferenceStore.getStore(activity, "PREF_FILE_MAIN_PAGE");

                // Only the first click ever persists the flag and swaps the drawable; later clicks
                // go straight to logging and navigation.
                if (!preference.getBoolean("PREF_KEY_IS_SIDE_BAR_APP_LOCKER_ALREADY_CLICKED", false)) {
                    PreferenceStore.getStore(activity, "PREF_FILE_MAIN_PAGE")
                            .putBoolean("PREF_KEY_IS_SIDE_BAR_APP_LOCKER_ALREADY_CLICKED", true);
                    appLockIcon.setImageDrawable(VectorDrawableCompat.create(activity.getResources(), R.drawable.rk, null));
                }

                Analytics.logEvent("Main_BtnAppLock_Clicked");
                // AppLockActivity opens when app lock is already set up, otherwise
                // AppLockActivity2; both get the main-tab entrance extra.
                if (SettingsLauncher.isAppLockSetUp()) {
                    startActivity(new Intent(activity, AppLockActivity.class)
                            .putExtra("INTENT_EXTRA_ENTRANCE", "ENTRANCE_VALUE_MAIN_TAB"));
                } else {
                    startActivity(new Intent(activity, AppLockActivity2.class)
                            .putExtra("INTENT_EXTRA_ENTRANCE", "ENTRANCE_VALUE_MAIN_TAB"));
                }
            }
        });
    }

    // Package visible so the popup listeners and PopupShowRunnable can dismiss, show and anchor
    // the popup.
    public PopupWindow popupWindow;
    private Runnable popupRunnable;
    ImageView appLockIcon;
    // Builds a set of packages to suggest for locking. If any are found, it posts a notification,
    // swaps the icon, shows a popup and reroutes the icon's click to the recommended-apps screen.
    private void showAppLockRecommend() {
        long lastPushTime = PreferenceStore.getStore(activity, "optimizer_recommend_app_lock")
                .getLong("PREF_KEY_LAST_PUSH_TIME", 0L);
        long lastRecommendProtectedAppTime = PreferenceStore.getStore(activity, "optimizer_recommend_app_lock")
                .getLong("PREF_KEY_INTO_REC_APP_PROTECTED_TIME", 0L);
        // Returns early in two cases: a push happened within the last 172800000 ms (48 hours) and
        // the screen was never opened, or the screen was opened within the last 72 hours.
        // Examples: pushed 30 hours ago and never opened returns; pushed 50 hours ago and never
        // opened continues; never pushed always continues.
        if (lastPushTime != 0 && (lastRecommendProtectedAppTime != 0 || System.currentTimeMillis() - lastPushTime <= 172800000L)) {
            if ((lastRecommendProtectedAppTime == 0 || System.currentTimeMillis() - lastRecommendProtectedAppTime <= 259200000L)) {
                return;
            }
        }
        // LinkedHashSet drops duplicates and keeps the order of getInstalledApplications, which
        // later decides which five icons reach the notification.
        final Set<String> toRecommendSet = new LinkedHashSet<>();
        List<String> lockedApps = AppLockSettings.getLockedPackages();
        List<String> lockList = LockConfig.getWhitelist();
        List<ApplicationInfo> infos = activity.getPackageManager().getInstalledApplications(0);
        for (final ApplicationInfo info : infos) {
            String pkg = info.packageName;
            // Unlocked whitelisted apps always qualify. Any other app, locked or not, qualifies
            // only if installed after a reference time: the recommend time before any push, the
            // last push time afterwards.
            if (!lockedApps.contains(pkg) && lockList.contains(info.packageName)) {
                toRecommendSet.add(pkg);
            } else {
                try {
                    PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(pkg, 0);
                    if (lastPushTime == 0 && packageInfo.firstInstallTime > SettingsLauncher.getRecommendTime()) {
                        toRecommendSet.add(pkg);
                    } else if (lastPushTime != 0 && packageInfo.firstInstallTime > lastPushTime) {
                        toRecommendSet.add(pkg);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        if (toRecommendSet.size() > 0) {
            sendRecommendNotification(toRecommendSet);
            appLockIcon.setImageDrawable(VectorDrawableCompat.create(activity.getResources(), R.drawable.af_, null));
            View popup = LayoutInflater.from(activity).inflate(R.layout.rw, null);
            popupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupRunnable = new PopupShowRunnable(this);
            // Posted rather than shown directly so it runs after the icon is laid out and has a
            // measured height for the offset. The runnable is kept so onDestroyView can cancel it.
            appLockIcon.post(popupRunnable);
            TextView recommentText = (TextView) popup.findViewById(R.id.bad);
            recommentText.setText(activity.getString(R.string.agz));
            recommentText.setBackgroundDrawable(VectorDrawableCompat.create(activity.getResources(), R.drawable.afa, null));
            recommentText.setOnClickListener(new PopupRecommendClickListener(this, toRecommendSet));
            popup.findViewById(R.id.b_2).setOnClickListener(new PopupCloseClickListener(this, toRecommendSet));
            // Overrides the listener set by setupAppLockIcon until a refresh runnable restores it.
            appLockIcon.setOnClickListener(new AppLockIconClickListener(this, toRecommendSet));
        }
    }

    // Posts or replaces the recommendation notification and records the push time. That time feeds
    // the throttling in showAppLockRecommend, and the twice-push flag feeds the gate in
    // onCreateView.
    private void sendRecommendNotification(Set<String> toRecommendSet) {
        long lastPushTime = PreferenceStore.getStore(activity, "optimizer_recommend_app_lock").getLong("PREF_KEY_LAST_PUSH_TIME", 0L);
        // A push more than 48 hours after the previous one marks this as the second push.
        if (lastPushTime != 0 && System.currentTimeMillis() - lastPushTime > 172800000L) {
            PreferenceStore.getStore(activity, "optimizer_recommend_app_lock").putBoolean("PREF_KEY_IS_TWICE_PUSH", true);
        }
        PreferenceStore.getStore(activity, "optimizer_recommend_app_lock").putLong("PREF_KEY_LAST_PUSH_TIME", System.currentTimeMillis());
        // Serves as both the PendingIntent request code and the notification id, so a new
        // recommendation replaces the previous notification, and FLAG_UPDATE_CURRENT refreshes its
        // package list extra.
        final int NOTIFICATION_TYPE = 17091;
        final Intent notifyIntent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity, which then receives the intent
        // through onNewIntent, instead of stacking a new one.
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notifyIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "NotifyRecommendProtectedApp");
        notifyIntent.putStringArrayListExtra("EXTRA_RECOMMEND_LOCK_APP_LIST", new ArrayList<>(toRecommendSet));
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, NOTIFICATION_TYPE, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews bigRemoteViews = new RemoteViews(activity.getPackageName(), R.layout.rz);
        int[] appIconViewIds = {R.id.bdt, R.id.bdu, R.id.bdv, R.id.bdw, R.id.bdx};

        bigRemoteViews.setImageViewBitmap(R.id.b70, DimenUtils.getBitmap(activity, R.drawable.afc));

        List<Drawable> icons = new ArrayList<>();
        int count = 0;
        for (String pkg : toRecommendSet) {
            // Only five slots exist, and packages whose icon fails to load take no slot. With
            // seven packages and the second lacking an icon, the slots show packages 1, 3, 4, 5
            // and 6. The loop still visits the rest without loading them.
            if (count < appIconViewIds.length) {
                Drawable icon = AppIconLoader.loadIcon(pkg);
                if (icon != null) {
                    count++;
                    icons.add(icon);
                }
            }
        }

        for (int i = 0; i < icons.size(); i++) {
            bigRemoteViews.setImageViewBitmap(appIconViewIds[i], DimenUtils.getBitmap(icons.get(i)));
        }
        // count equals the number of icons shown, not the set size, so the plural message reports
        // at most 5.
        String content = activity.getResources().getQuantityString(R.plurals.a_, count, count);
        int highlightTextIndex = content.indexOf(activity.getResources().getString(R.string.ajl));
        int highlightTextIndex2 = highlightTextIndex + activity.getResources().getString(R.string.ajl).length();
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor("#f44336"));
        // indexOf gives -1 when the highlight phrase is absent from the chosen plural, and the
        // text is then left uncoloured.
        if (highlightTextIndex != -1) {
            spannableString.setSpan(highlightSpan, highlightTextIndex, highlightTextIndex2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        bigRemoteViews.setTextViewText(R.id.au7, spannableString);
        bigRemoteViews.setTextViewText(R.id.ayh, activity.getResources().getString(R.string.ada));
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = NotificationBuilder.create(activity, "AppLock").setSmallIcon(R.drawable.a2k).setContent(bigRemoteViews);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        // Ongoing keeps the notification from being swiped away, and auto-cancel removes it when
        // tapped.
        builder.setOngoing(true);
        notificationManager.notify(NOTIFICATION_TYPE, builder.setWhen(0).build());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration made in onCreateView.
        activity.unregisterReceiver(batteryReceiver);
        // Stopping the gauge animations and clearing its handler keeps queued callbacks from
        // touching the destroyed view.
        boostView.rotateAnimator.removeAllListeners();
        boostView.rotateAnimator.cancel();
        boostView.pulseAnimator.cancel();
        boostView.handler.removeCallbacksAndMessages(null);
        // Cancels the popup show if it has not run yet.
        if (popupRunnable != null) {
            appLockIcon.removeCallbacks(popupRunnable);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resets the host's card state first; any card that shows a warning during the idle pass
        // sends true.
        cardListener.onStateChanged(false);
        if (getUserVisibleHint()) {
            Analytics.logEvent("MainPage_Viewed");
            Tracker.track("topic-1536633674408-667", "main_page_viewed");
        }

        // Deferred until the main thread's queue is idle. Returning false at the end removes the
        // handler, so it runs once per onStart.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                boolean shouldTrack = true;
                // After a clean in this session the stored post-clean percentage is used.
                // Otherwise the live fraction is computed and the per-app memory list is
                // refreshed. boostProgress also gates the scan card.
                if (BoostPrefs.isCleanValidInSession()) {
                    boostProgress = BoostPrefs.getAfterCleanedMemoryPercent();
                } else {
                    // The used-memory fraction: 3 GB used of 4 GB gives 0.75.
                    boostProgress = 1 - (float) MemoryInfo.getAvailableMemory() / MemoryInfo.getTotalMemory();
                    AppMemoryLoader.getInstance().loadAppMemories();
                }
                // After 500 ms any running gauge animation and its pending runnables are cancelled
                // before a new one starts, so repeated onStart passes do not stack animations.
                boostView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boostView.rotateAnimator.removeAllListeners();
                        boostView.rotateAnimator.cancel();
                        boostView.pulseAnimator.cancel();
                        boostView.handler.removeCallbacks(boostView.pulseRunnable);
                        boostView.handler.removeCallbacks(boostView.animateRunnable);
                        // Level 0 covers up to 0.6, level 1 up to 0.7 and level 2 above that, so
                        // 0.75 selects level 2.
                        if (boostProgress <= 0.6f) {
                            boostView.animateProgress(0, boostProgress);
                        } else if (boostProgress <= 0.7f) {
                            boostView.animateProgress(1, boostProgress);
                        } else {
                            boostView.animateProgress(2, boostProgress);
                        }
                    }
                }, 500);

                // The junk card runs first in both orders, and its result joins the warning flags
                // in the final decision.
                boolean scanVisible = updateJunkCard();

                // The order in which warning cards are checked depends on whether a scan has been run before
                if (ScanStateStore.getScanCount() > 0) {
                    // In each order a later card is checked only when no earlier card warns, or
                    // when its own flag is still true from a previous pass, so a stale warning can
                    // be re-evaluated and hidden. Example: if RAM warns and temperature did not
                    // warn last time, the temperature card is skipped and its views stay as they
                    // were.
                    updateRamCard();
                    if (!ramWarning || overheating) {
                        updateTemperatureCard();
                    }
                    if (!ramWarning && !overheating || scanWarning) {
                        updateScanCard();
                    }
                    if (!ramWarning && !overheating && !scanWarning) {
                        shouldTrack = false;
                    }
                } else {
                    updateScanCard();
                    if (!scanWarning || ramWarning) {
                        updateRamCard();
                    }
                    if (!scanWarning && !ramWarning || overheating) {
                        updateTemperatureCard();
                    }
                    if (!scanWarning && !ramWarning && !overheating) {
                        shouldTrack = false;
                    }
                }

                // When neither the junk card nor any warning card is showing, the activity's
                // navigator is resumed.
                if (!scanVisible && !shouldTrack) {
                    activity.resumeNavigator();
                }
                return false;
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaches scanListener so a scan finishing after stop does not update this fragment's
        // views; a later startScan attaches it again.
        JunkScanner.getInstance().removeListener(scanListener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs the page view when a pager makes an already visible fragment the user's page;
        // onStart covers the first display.
        if (isVisible() && getUserVisibleHint()) {
            Analytics.logEvent("MainPage_Viewed");
            Tracker.track("topic-1536633674408-667", "main_page_viewed");
        }
    }

    // Shows the card's default view and hides the warning views and size text.
    private void resetJunkCard() {
        rootView.findViewById(R.id.pl).setVisibility(View.GONE);
        rootView.findViewById(R.id.pn).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.po).setVisibility(View.GONE);
        junkSizeText.setVisibility(View.GONE);
    }

    private boolean updateJunkCard() {
        boolean scanVisible = false;
        // Without the permission the card is left as it is and false is returned.
        if (DeviceStateChecker.isPermissionGranted(activity)) {
            // Requires a valid clean in this session and at least an hour since the last junk
            // clean; otherwise junkSize is cleared.
            if (BoostPrefs.isCleanValidInSession() && System.currentTimeMillis() - JunkCleanRecord.getLastCleanTime() >= 60 * 60 * 1000L) {
                // 10 MiB (10485760 bytes) or less, including the initial 0, starts a fresh scan
                // and shows the default card. The listener then stores a new junkSize for the next
                // pass to compare.
                if (junkSize <= 10L * 1024 * 1024) {
                    JunkScanner.getInstance().startScan(scanListener);
                    resetJunkCard();
                } else {
                    rootView.findViewById(R.id.pl).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.pn).setVisibility(View.GONE);
                    rootView.findViewById(R.id.po).setVisibility(View.VISIBLE);
                    junkSizeText.setVisibility(View.VISIBLE);
                    cardListener.onStateChanged(true);
                    scanVisible = true;
                }
            } else {
                junkSize = 0;
                resetJunkCard();
            }
        }
        return scanVisible;
    }

    private void updateRamCard() {
        TextView ramText = (TextView) rootView.findViewById(R.id.q8);
        // Warns when a session clean is valid, over an hour has passed since the last memory
        // clean, and usage exceeds 50 percent. The text is the percent number followed by
        // R.string.a47, highlighted inside the j4 message.
        if (BoostPrefs.isCleanValidInSession() && System.currentTimeMillis() - CleanTimeRecord.getLastCleanTime() > 60 * 60 * 1000L && MemoryInfo.getInstance().getUsagePercent() > 50) {
            String text = MemoryInfo.getInstance().getUsagePercent() + activity.getString(R.string.a47);
            SpannableString span = new SpannableString(activity.getString(R.string.j4, text));
            int start = span.toString().indexOf(text);
            span.setSpan(new ForegroundColorSpan(ThemeColors.getColor(activity, R.color.g5)), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ramText.setText(span);

            rootView.findViewById(R.id.q9).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.q6).setVisibility(View.GONE);
            rootView.findViewById(R.id.q7).setVisibility(View.VISIBLE);
            ramText.setVisibility(View.VISIBLE);
            cardListener.onStateChanged(true);
            ramWarning = true;
        } else {
            rootView.findViewById(R.id.q9).setVisibility(View.GONE);
            rootView.findViewById(R.id.q6).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.q7).setVisibility(View.GONE);
            ramText.setVisibility(View.GONE);
            ramWarning = false;
        }
    }

    private void updateTemperatureCard() {
        // Warns above 45 degrees (whole degrees from batteryReceiver) once an hour has passed
        // since the battery clean; 46 warns, 45 does not.
        if (BoostPrefs.isCleanValidInSession() && System.currentTimeMillis() - BatterySaverIgnoreProvider.getRealCleanTime() > 60 * 60 * 1000L && temperature > 45) {
            rootView.findViewById(R.id.pv).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ps).setVisibility(View.GONE);
            rootView.findViewById(R.id.pt).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.pu).setVisibility(View.VISIBLE);
            cardListener.onStateChanged(true);
            overheating = true;
        } else {
            rootView.findViewById(R.id.pv).setVisibility(View.GONE);
            rootView.findViewById(R.id.ps).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.pt).setVisibility(View.GONE);
            rootView.findViewById(R.id.pu).setVisibility(View.GONE);
            overheating = false;
        }
    }

    private void updateScanCard() {
        // Warns when the gauge is at most 0.7 and either no scan was ever run or the last one is
        // more than 72 hours old.
        if (BoostPrefs.isCleanValidInSession() && boostProgress <= 0.7f && (System.currentTimeMillis() - ScanStateStore.getLastScanTime(activity) > 72 * 60 * 60 * 1000L || ScanStateStore.getScanCount() == 0)) {
            rootView.findViewById(R.id.q3).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.q0).setVisibility(View.GONE);
            rootView.findViewById(R.id.q1).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.q2).setVisibility(View.VISIBLE);
            cardListener.onStateChanged(true);
            scanWarning = true;
        } else {
            rootView.findViewById(R.id.q3).setVisibility(View.GONE);
            rootView.findViewById(R.id.q0).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.q1).setVisibility(View.GONE);
            rootView.findViewById(R.id.q2).setVisibility(View.GONE);
            scanWarning = false;
        }
    }
}
