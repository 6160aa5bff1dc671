/*
 * Drives the home screen: a ring view showing memory use, warning tiles for junk, CPU, battery and
 * security that switch between a normal and a warning layout, an app lock icon, and a container
 * that can take the ring's place with a junk alert or a card from HomeCardManager. onCreateView
 * inflates the layout, registers a battery broadcast receiver and wires the click handlers.
 * onStart queues an idle task that measures memory, runs the junk check, decides which warning
 * tiles to show, and calls the activity's onNoProblemFound when none apply. Junk scans update
 * junkSize and the size text through JunkScanner listeners, and showProblemPromptDelayed posts the
 * swap to the alert on a shared Handler. The host calls isProblemPromptShown, refreshPromptView,
 * dismissRecommendPopup and reportFeatureClicks, and must be a MainActivity because onAttach casts
 * to it.
 */
package com.bridazo.test.main;

import android.app.Notification;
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
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.ExperimentGroup;
import com.solvivan.rocketclean.pro.PreferenceFile;
import com.solvivan.rocketclean.pro.FeatureLog;
import com.solvivan.rocketclean.pro.CpuTemperature;
import com.solvivan.rocketclean.pro.JunkScanResult;
import com.solvivan.rocketclean.pro.JunkCleanStatus;
import com.solvivan.rocketclean.pro.JunkScanner;
import com.solvivan.rocketclean.pro.FeatureLauncher;
import com.solvivan.rocketclean.pro.SlideAnimation;
import com.solvivan.rocketclean.pro.HomeCard;
import com.solvivan.rocketclean.pro.HomeCardManager;
import com.solvivan.rocketclean.pro.LockRecommendList;
import com.solvivan.rocketclean.pro.StatusRefresher;
import com.solvivan.rocketclean.pro.PromptPolicy;
import com.solvivan.rocketclean.pro.InstalledApps;
import com.solvivan.rocketclean.pro.Analytics;
import com.solvivan.rocketclean.pro.DisplayUtils;
import com.solvivan.rocketclean.pro.FormattedSize;
import com.solvivan.rocketclean.pro.MemoryStats;
import com.solvivan.rocketclean.pro.NotificationBuilder;
import com.solvivan.rocketclean.pro.AppIcons;
import com.solvivan.rocketclean.pro.PermissionHelper;
import com.solvivan.rocketclean.pro.StatusBarUtils;
import com.solvivan.rocketclean.pro.TopicTracker;
import com.solvivan.rocketclean.pro.ColorHelper;
import com.bridazo.test.main.view.RainbowView;
import com.bridazo.test.module.appprotect.AppLockHomeActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.RecommendAppProtectedActivity;
import com.bridazo.test.module.appprotect.guide.GuideAppProtectedActivity;
import com.bridazo.test.module.batterysaver.BatterySaverContentProvider;
import com.bridazo.test.module.cpucooler.CpuContentProvider;
import com.bridazo.test.module.security.SecurityProvider;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeFragment extends Fragment {

    /**
     * Inflated layout; every tile lookup goes through it, so the tile update methods need
     * onCreateView to have run first.
     */
    private View rootView;
    /**
     * Set in onAttach by casting the host; used for preferences, resources, the battery receiver
     * and every feature launch.
     */
    private MainActivity activity;
    /**
     * Ring showing memory use; it trades places with promptContainer through crossFade, and its
     * INVISIBLE state means the container is the one on screen.
     */
    private RainbowView rainbowView;
    private TextView junkSizeText;
    /**
     * Holds either problemPromptView, tagged with promptTag, or the view of adView; only its first
     * child is ever checked.
     */
    private FrameLayout promptContainer;
    /**
     * Card taken from HomeCardManager; the previous one is released before a new one is taken, and
     * the current one in onDestroyView.
     */
    private HomeCard adView;
    /**
     * Junk alert inflated once in onCreateView and reused each time showProblemPromptDelayed puts
     * it into the container.
     */
    private View problemPromptView;
    /**
     * Writes scan progress and results into junkSize and the size text; removed in onStop so a
     * stopped fragment stops receiving updates.
     */
    private JunkScanner.ScanListener scanCallback;
    /**
     * Tag set on problemPromptView so the container's first child can be told apart from a card
     * view.
     */
    private final String promptTag = "problem_prompt_junk_view";
    /**
     * Optional listener, told false at each onStart and true whenever a warning tile or the junk
     * state is shown.
     */
    private VisibilityListener visibilityListener;
    /**
     * Whole degrees Celsius from the last battery broadcast; 0 until one arrives, which keeps the
     * battery warning hidden.
     */
    private int batteryTemperature;
    /**
     * Fraction of memory in use, from 0 to 1, set by the idle task in onStart; it stays 0 while
     * prompts are not allowed.
     */
    private float memoryUsage;
    /**
     * Results of the last updateSecurityPrompt, updateCpuPrompt and updateBatteryPrompt; the idle
     * task in onStart reads them to choose which tile updates to run next.
     */
    private boolean securityPromptShown;
    private boolean cpuPromptShown;
    private boolean batteryPromptShown;
    /**
     * Used only for the delayed junk alert; showProblemPromptDelayed clears it before each post
     * and onDestroy clears it at the end.
     */
    private final Handler handler = new Handler();
    /**
     * True between onStop and the next onStart; the background scan listener checks it before
     * posting the junk alert.
     */
    private boolean stopped;
    /**
     * Time a background scan last passed 50 MB; within two minutes of it ensureJunkScanned reports
     * junk without scanning again.
     */
    private long lastPromptTime = 0;
    /**
     * Bytes of junk from the latest scan progress or result; updateJunkPrompt shows the junk state
     * only above 10 MB and sets it to 0 when prompts are off or a clean ran within the hour.
     */
    private long junkSize;
    private ImageView appLockIcon;
    /**
     * Popup anchored to appLockIcon suggesting apps to lock; dismissRecommendPopup closes it.
     */
    private PopupWindow recommendPopup;
    /**
     * Runnable posted to appLockIcon to show the popup; onDestroyView removes it so it cannot run
     * once the view is gone.
     */
    private Runnable showPopupTask;

    // Keys identify the home page features; values record whether each was clicked
    private final SparseBooleanArray clickedButtons = new SparseBooleanArray(6) {
        {
            // Keys match the handlers below: 110 boost ring, 111 battery, 112 CPU, 113 junk clean,
            // 114 security, 115 app lock icon. resetClickRecords clears them and
            // reportFeatureClicks counts the true ones.
            put(110, false);
            put(111, false);
            put(112, false);
            put(114, false);
            put(115, false);
            put(113, false);
        }
    };
    /**
     * Registered in onCreateView and unregistered in onDestroyView; ACTION_BATTERY_CHANGED is a
     * sticky broadcast, so registering delivers the current battery state at once.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(Intent.ACTION_BATTERY_CHANGED, intent.getAction())) {
                // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 372 becomes 37 by integer
                // division; a missing extra gives 0.
                batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
            }
        }
    };

    /**
     * Picks the icon by whether the app lock icon was ever clicked, then installs the normal click
     * handler, which also replaces the one set by showRecommendPopup.
     */
    private void updateAppLockIcon() {
        if (PreferenceFile.get(activity, "PREF_FILE_MAIN_PAGE").getBoolean("PREF_KEY_IS_SIDE_BAR_APP_LOCKER_ALREADY_CLICKED", false)) {
            appLockIcon.setImageDrawable(VectorDrawableCompat.create(activity.getResources(), R.drawable.rk, null));
        } else {
            appLockIcon.setImageDrawable(VectorDrawableCompat.create(activity.getResources(), R.drawable.rn, null));
        }
        appLockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the app lock feature as tried for reportFeatureClicks.
                clickedButtons.put(115, true);
                // The flag is written only on the first click, and the icon is switched to the
                // clicked drawable at the same moment.
                if (!PreferenceFile.get(activity, "PREF_FILE_MAIN_PAGE").getBoolean("PREF_KEY_IS_SIDE_BAR_APP_LOCKER_ALREADY_CLICKED", false)) {
                    PreferenceFile.get(activity, "PREF_FILE_MAIN_PAGE").putBoolean("PREF_KEY_IS_SIDE_BAR_APP_LOCKER_ALREADY_CLICKED", true);
                    appLockIcon.setImageDrawable(VectorDrawableCompat.create(activity.getResources(), R.drawable.rk, null));
                }
                Analytics.logEvent("Main_BtnAppLock_Clicked");
                Analytics.logEventWithParams("MainPage_Upper_Right_Icon_Clicked", new String[]{"which_icon", "applock"});
                // Users with app lock turned on go to its home screen, others to the setup guide;
                // both get the same entrance extra.
                if (AppLockProvider.isAppLockEnabled()) {
                    startActivity(new Intent(activity, AppLockHomeActivity.class).putExtra("INTENT_EXTRA_ENTRANCE", "ENTRANCE_VALUE_MAIN_TAB"));
                } else {
                    startActivity(new Intent(activity, GuideAppProtectedActivity.class).putExtra("INTENT_EXTRA_ENTRANCE", "ENTRANCE_VALUE_MAIN_TAB"));
                }
            }
        });
    }

    /**
     * Allows the junk alert only once the main activity counter is at least 2 and more than 6
     * hours have passed since the alert last replaced the ring. A stored time of 0 passes the time
     * test. With count 3 and the last swap 7 hours ago it returns true; with the last swap 5 hours
     * ago it returns false.
     */
    private boolean shouldShowProblemPrompt() {
        return PreferenceFile.get(getActivity(), "optimizer_enter_main_activity").getInt("PREF_KEY_BEFORE_EXIT_ENTER_MAIN_ACTIVITY_COUNT", 0) >= 2
                && System.currentTimeMillis() - PreferenceFile.get(getActivity(), "optimizer_problem_prompt_main_button_replace").getLong("PREF_KEY_LAST_MAIN_BUTTON_REPLACE_TIME", 0L) > 6 * DateUtils.HOUR_IN_MILLIS;
    }

    // Returns true when the last scan found more than 50 MB of junk; otherwise may start a new scan
    private boolean ensureJunkScanned() {
        // Without the permission PermissionHelper checks, or while a clean is running, it reports
        // no junk and starts nothing.
        if (PermissionHelper.isGranted(activity) && !JunkCleanStatus.isCleaning()) {
            if (JunkScanner.getInstance().getLastResult().isFinished() && JunkScanner.getInstance().getLastResult().getTotalSize() > 50L * 1024 * 1024) {
                return true;
            }
            // A finished scan with a nonzero total of 50 MB or less means there is nothing to
            // prompt for; a finished scan of 0 bytes falls through and may scan again.
            if (JunkScanner.getInstance().getLastResult().isFinished() && JunkScanner.getInstance().getLastResult().getTotalSize() != 0) {
                return false;
            }
            // Within two minutes of a background scan passing 50 MB the earlier finding is reused;
            // since lastPromptTime starts at 0, this never holds before the first such scan.
            if (System.currentTimeMillis() - lastPromptTime <= DateUtils.MINUTE_IN_MILLIS * 2) {
                return true;
            }
            // Starts a scan whose listener sets lastPromptTime and posts the alert once the size
            // passes 50 MB, but only while the fragment is started and visible; the method returns
            // false here because the size is not known yet.
            JunkScanner.getInstance().startScan(new JunkScanner.ScanListener() {
                @Override
                public void onScanFinished(JunkScanResult junkInfo) {
                    if (junkInfo.getTotalSize() > 50L * 1024 * 1024) {
                        lastPromptTime = System.currentTimeMillis();
                        if (!stopped && getUserVisibleHint()) {
                            showProblemPromptDelayed();
                        }
                    }
                }

                @Override
                public void onScanProgress(JunkScanner.ScanProgress stats) {
                    if (stats.getSize() > 50L * 1024 * 1024) {
                        // Stops listening after the first progress report over 50 MB and posts the
                        // alert without waiting for the scan to finish.
                        JunkScanner.getInstance().removeListener(this);
                        lastPromptTime = System.currentTimeMillis();
                        if (!stopped && getUserVisibleHint()) {
                            showProblemPromptDelayed();
                        }
                    }
                }
            });
            return false;
        }
        return false;
    }

    /**
     * Puts the card's view in the container and crosses over from the ring; a card with no view
     * leaves the screen as it was.
     */
    private void showPromptView() {
        View contentView = adView.getView();
        if (contentView != null) {
            promptContainer.removeAllViews();
            promptContainer.addView(contentView);
            crossFade(rainbowView, promptContainer);
        }
    }

    /**
     * Shows the battery warning layout when prompts are allowed, the saver last ran over an hour
     * ago and the battery is above 45 degrees: 46 shows it, 45 does not. Otherwise it restores the
     * normal layout and records false.
     */
    private void updateBatteryPrompt() {
        if (PromptPolicy.canShowPrompts()
                && System.currentTimeMillis() - BatterySaverContentProvider.getLastSaveTime() > DateUtils.HOUR_IN_MILLIS
                && batteryTemperature > 45) {
            rootView.findViewById(R.id.pv).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ps).setVisibility(View.GONE);
            rootView.findViewById(R.id.pt).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.pu).setVisibility(View.VISIBLE);
            // Only the shown case notifies the listener; hiding the warning reports nothing.
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(true);
            }
            batteryPromptShown = true;
        } else {
            rootView.findViewById(R.id.pv).setVisibility(View.GONE);
            rootView.findViewById(R.id.ps).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.pt).setVisibility(View.GONE);
            rootView.findViewById(R.id.pu).setVisibility(View.GONE);
            batteryPromptShown = false;

        }
    }

    /**
     * Unlike showJunkState it does not notify the listener, and it also hides the size text.
     */
    private void showEmptyJunkState() {
        rootView.findViewById(R.id.pl).setVisibility(View.GONE);
        rootView.findViewById(R.id.pn).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.po).setVisibility(View.GONE);
        junkSizeText.setVisibility(View.GONE);
    }

    private void showJunkState() {
        rootView.findViewById(R.id.pl).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.pn).setVisibility(View.GONE);
        rootView.findViewById(R.id.po).setVisibility(View.VISIBLE);
        junkSizeText.setVisibility(View.VISIBLE);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(true);
        }
    }

    /**
     * Same pattern as updateBatteryPrompt, with the CPU reading above 50 degrees and no cooling in
     * the last hour; the shown case also writes the reading into a text view.
     */
    private void updateCpuPrompt() {
        TextView cpuTemperature = (TextView) rootView.findViewById(R.id.q8);
        if (PromptPolicy.canShowPrompts()
                && System.currentTimeMillis() - CpuContentProvider.getLastCoolTime() > DateUtils.HOUR_IN_MILLIS
                && CpuTemperature.getInstance().getTemperature() > 50.0f) {
            // The reading is turned into text by string concatenation and followed by a unit
            // string; that whole piece is then located with indexOf and colored inside the
            // formatted message.
            String temperatureString = CpuTemperature.getInstance().getTemperature() + activity.getString(R.string.a47);
            SpannableString spannable = new SpannableString(activity.getString(R.string.j4, temperatureString));
            int startIndex = spannable.toString().indexOf(temperatureString);
            spannable.setSpan(new ForegroundColorSpan(ColorHelper.getColor(activity, R.color.g5)), startIndex, startIndex + temperatureString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            cpuTemperature.setText(spannable);
            rootView.findViewById(R.id.q9).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.q6).setVisibility(View.GONE);
            rootView.findViewById(R.id.q7).setVisibility(View.VISIBLE);
            cpuTemperature.setVisibility(View.VISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(true);
            }
            cpuPromptShown = true;
        } else {
            rootView.findViewById(R.id.q9).setVisibility(View.GONE);
            rootView.findViewById(R.id.q6).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.q7).setVisibility(View.GONE);
            cpuTemperature.setVisibility(View.GONE);
            cpuPromptShown = false;
        }
    }

    /**
     * Runs a SlideAnimation built with false and a 120 dp distance on fromView; when it ends,
     * fromView becomes INVISIBLE and toView gets a SlideAnimation built with true over the same
     * distance. On a density of 3.0 the distance is 360 pixels. toView is hidden before the first
     * animation starts, so the two views are never visible together, and the INVISIBLE state is
     * what hidePromptView and the alert's close button test for.
     */
    private void crossFade(final View fromView, final View toView) {
        float density = activity.getResources().getDisplayMetrics().density;
        final float distance = 120.0f * density;
        final SlideAnimation fadeOut = new SlideAnimation(false, distance);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fromView.setVisibility(View.INVISIBLE);
                toView.setVisibility(View.VISIBLE);
                toView.startAnimation(new SlideAnimation(true, distance));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        toView.setVisibility(View.INVISIBLE);
        fromView.setVisibility(View.VISIBLE);
        fromView.startAnimation(fadeOut);
    }

    /**
     * Switches the lock icon to a third drawable, builds a focusable popup and posts it, so it is
     * shown after the icon is measured. The y offset is minus 1.25 times the icon height, so a 48
     * pixel icon moves the popup 60 pixels up. Both popup buttons and the icon itself open the
     * recommendation screen with the package list and call updateAppLockIcon 100 ms later, which
     * restores the icon and its normal click handler.
     */
    private void showRecommendPopup(final Set<String> packages) {
        appLockIcon.setImageDrawable(VectorDrawableCompat.create(activity.getResources(), R.drawable.afq, null));
        View popView = View.inflate(activity, R.layout.rc, null);
        recommendPopup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        showPopupTask = new Runnable() {
            @Override
            public void run() {
                // Showing a popup for a finishing activity can throw, so that case is skipped, and
                // any exception from showing is caught and printed.
                if (!activity.isFinishing()) {
                    try {
                        recommendPopup.showAsDropDown(appLockIcon, 0, -(int) (appLockIcon.getMeasuredHeight() * 1.25f));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        appLockIcon.post(showPopupTask);
        TextView textBtn = (TextView) popView.findViewById(R.id.b8o);
        textBtn.setText(activity.getString(R.string.adz));
        textBtn.setBackground(VectorDrawableCompat.create(activity.getResources(), R.drawable.afr, null));
        textBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the recommendation screen starts, so it is not
                // left over the home screen on return.
                recommendPopup.dismiss();
                Intent intent = new Intent(activity, RecommendAppProtectedActivity.class);
                intent.putStringArrayListExtra("EXTRA_RECOMMEND_LOCK_APP_LIST", new ArrayList<>(packages));
                startActivity(intent);
                appLockIcon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateAppLockIcon();
                    }
                }, 100);
            }
        });
        View iconBtn = popView.findViewById(R.id.b7e);
        iconBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommendPopup.dismiss();
                Intent intent = new Intent(activity, RecommendAppProtectedActivity.class);
                intent.putStringArrayListExtra("EXTRA_RECOMMEND_LOCK_APP_LIST", new ArrayList<>(packages));
                startActivity(intent);
                appLockIcon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateAppLockIcon();
                    }
                }, 100);
            }
        });
        appLockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RecommendAppProtectedActivity.class);
                intent.putStringArrayListExtra("EXTRA_RECOMMEND_LOCK_APP_LIST", new ArrayList<>(packages));
                startActivity(intent);
                appLockIcon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateAppLockIcon();
                    }
                }, 100);
            }
        });
    }

    /**
     * Stores the push time, and when an earlier push is over two days old also sets
     * PREF_KEY_IS_TWICE_PUSH. It then posts a custom notification with up to five of the apps'
     * icons and a count, opening MainActivity with the package list when tapped.
     */
    private void sendRecommendNotification(final Set<String> packages) {
        long lastPushTime = PreferenceFile.get(activity, "optimizer_recommend_app_lock").getLong("PREF_KEY_LAST_PUSH_TIME", 0L);
        // Once set, this flag makes the post in onCreateView skip the recommendation check for as
        // long as PREF_KEY_INTO_REC_APP_PROTECTED_TIME stays 0.
        if (lastPushTime != 0 && System.currentTimeMillis() - lastPushTime > 2 * DateUtils.DAY_IN_MILLIS) {
            PreferenceFile.get(activity, "optimizer_recommend_app_lock").putBoolean("PREF_KEY_IS_TWICE_PUSH", true);
        }
        PreferenceFile.get(activity, "optimizer_recommend_app_lock").putLong("PREF_KEY_LAST_PUSH_TIME", System.currentTimeMillis());
        Intent notificationIntent = new Intent(activity, MainActivity.class);
        // Used as both the PendingIntent request code and the notification id, so a new push
        // replaces the shown notification, and FLAG_UPDATE_CURRENT puts the new extras into the
        // existing PendingIntent.
        int startId = 17091;
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward with the new intent
        // instead of stacking another one.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "NotifyRecommendProtectedApp");
        notificationIntent.putStringArrayListExtra("EXTRA_RECOMMEND_LOCK_APP_LIST", new ArrayList<>(packages));
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, startId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        String packageName = activity.getPackageName();
        RemoteViews smallView = new RemoteViews(packageName, R.layout.rg);
        int[] appLIconIds = {R.id.bby,R.id.bbz,R.id.bc0,R.id.bc1,R.id.bc2};
        smallView.setImageViewBitmap(R.id.b4u, DisplayUtils.loadBitmap(activity, R.drawable.afw));
        List<Drawable> drawable = new ArrayList<>();
        int appNum = 0;
        // Takes the first five packages that have a loadable icon; packages without one are
        // skipped and not counted. With seven packages where the second has no icon, packages 1,
        // 3, 4, 5 and 6 are used and appNum ends at 5.
        for (String pkg : packages) {
            if (appNum < 5) {
                Drawable icon = AppIcons.loadIcon(pkg);
                if (icon != null) {
                    drawable.add(icon);
                    ++appNum;
                }
            }
        }
        // drawable holds at most five icons, one for each slot in appLIconIds; slots without an
        // icon keep whatever the layout gives them.
        for (int i = 0; i < drawable.size(); ++i) {
            smallView.setImageViewBitmap(appLIconIds[i], DisplayUtils.drawableToBitmap(drawable.get(i)));
        }
        // The plural text is chosen and formatted with appNum, the number of icons shown, not the
        // size of packages: seven packages with five icons are formatted with 5.
        String content = activity.getResources().getQuantityString(R.plurals.a8, appNum, appNum);
        // The part of the text equal to R.string.agj gets the fixed color when present; indexOf
        // returns -1 otherwise and no span is set.
        int startPosition = content.indexOf(activity.getResources().getString(R.string.agj));
        int endPosition = startPosition + activity.getResources().getString(R.string.agj).length();
        SpannableString spannableStr = new SpannableString(content);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#f44336"));
        if (startPosition != -1)
            spannableStr.setSpan(redSpan, startPosition, endPosition, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        smallView.setTextViewText(R.id.atk, spannableStr);
        smallView.setTextViewText(R.id.axi, activity.getResources().getString(R.string.aal));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Auto cancel removes the notification when it is tapped, and setOnlyAlertOnce keeps a
        // repost under the same id from alerting again while it is still shown.
        Notification n = NotificationBuilder.create(activity, "AppLock")
                .setSmallIcon(R.drawable.a2k)
                .setContent(smallView)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setWhen(0L)
                .build();
        if (manager != null) {
            manager.notify(startId, n);
        }
    }

    /**
     * Shows the security warning when prompts are allowed, memory usage is at most 70 percent and
     * the last security scan is at least three days old. At 0.72 usage the warning stays hidden
     * even if the scan is old. While memoryUsage is still 0, the memory test passes.
     */
    private void updateSecurityPrompt() {
        if (PromptPolicy.canShowPrompts()
                && !(memoryUsage > 0.7f)
                && System.currentTimeMillis() - SecurityProvider.getLastScanTime(activity) >= 3 * DateUtils.DAY_IN_MILLIS) {
            rootView.findViewById(R.id.q3).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.q0).setVisibility(View.GONE);
            rootView.findViewById(R.id.q1).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.q2).setVisibility(View.VISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(true);
            }
            securityPromptShown = true;
        } else {
            rootView.findViewById(R.id.q3).setVisibility(View.GONE);
            rootView.findViewById(R.id.q0).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.q1).setVisibility(View.GONE);
            rootView.findViewById(R.id.q2).setVisibility(View.GONE);
            securityPromptShown = false;
        }
    }

    /**
     * The host must be a MainActivity; any other host makes the cast throw ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.pl, container, false);
        // Top padding equal to the status bar height keeps the content below the status bar.
        rootView.setPadding(0, StatusBarUtils.getHeight(activity), 0, 0);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // The receiver lives from view creation to view destruction, matching the unregister in
        // onDestroyView.
        activity.registerReceiver(batteryReceiver, intentFilter);

        // Four views are made visible only below API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            rootView.findViewById(R.id.b6v).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.au7).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.be0).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.b04).setVisibility(View.VISIBLE);
        }


        rainbowView = (RainbowView) rootView.findViewById(R.id.pi);
        rainbowView.setOnClickListener(new RainbowView.OnRainbowClickListener() {
            @Override
            public void onClick() {
                clickedButtons.put(110, true);
                Analytics.logEvent("MainPage_Button_Boost_Clicked");
                // The origin extra is written on the activity's own intent before the feature
                // starts; the tile handlers below repeat this pattern with their own keys and
                // events.
                activity.getIntent().putExtra("EXTRA_ORIGIN_NAME", "MainPage");
                FeatureLauncher.startBoost(activity);
            }
        });

        promptContainer = (FrameLayout) rootView.findViewById(R.id.b_y);
        junkSizeText = (TextView) rootView.findViewById(R.id.pp);
        // Both callbacks format junkSize and color the size inside the message. The finish uses
        // the size of the selected junk rather than the running total, and also records a log
        // entry and refreshes StatusRefresher.
        scanCallback = new JunkScanner.ScanListener() {
            @Override
            public void onScanFinished(JunkScanResult junkInfo) {
                junkSize = junkInfo.getSelectedJunk().getSize();
                String sizeString = new FormattedSize(junkSize).text;
                String feedString = activity.getString(R.string.ov, sizeString);
                SpannableString feedSpannable = new SpannableString(feedString);
                int startIndex = feedSpannable.toString().indexOf(sizeString);
                feedSpannable.setSpan(
                        new ForegroundColorSpan(ColorHelper.getColor(activity, R.color.g5)),
                        startIndex, startIndex + sizeString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                junkSizeText.setText(feedSpannable);
                FeatureLog.record("PhoneBoostManager", "junkcleansucceed");
                StatusRefresher.getInstance().refresh();
            }

            @Override
            public void onScanProgress(JunkScanner.ScanProgress stats) {
                junkSize = stats.getSize();
                String sizeString = new FormattedSize(junkSize).text;
                String feedString = activity.getString(R.string.ov, sizeString);
                SpannableString feedSpannable = new SpannableString(feedString);
                int startIndex = feedSpannable.toString().indexOf(sizeString);
                feedSpannable.setSpan(

                        new ForegroundColorSpan(ColorHelper.getColor(activity, R.color.g5)),
                        startIndex, startIndex + sizeString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                junkSizeText.setText(feedSpannable);
            }
        };
        appLockIcon = (ImageView) rootView.findViewById(R.id.pg);
        updateAppLockIcon();

        // Posting to the decor view runs the app lock recommendation check later on the main
        // thread instead of during view creation. It runs only when app lock and recommendations
        // are both on, app lock was turned on more than three days ago, and it is not blocked by
        // PREF_KEY_IS_TWICE_PUSH while PREF_KEY_INTO_REC_APP_PROTECTED_TIME is 0.
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                PreferenceFile prefFile = PreferenceFile.get(activity, "optimizer_recommend_app_lock");
                boolean isProtectedApp = prefFile.getBoolean("PREF_KEY_IS_TWICE_PUSH", false) && prefFile.getLong("PREF_KEY_INTO_REC_APP_PROTECTED_TIME", 0L) == 0;
                if (!isProtectedApp && AppLockProvider.isAppLockEnabled() && AppLockProvider.isRecommendEnabled()) {
                    if (System.currentTimeMillis() - AppLockProvider.getEnabledTime() > 3 * DateUtils.DAY_IN_MILLIS) {
                        checkRecommendAppLock();
                    }
                }
            }
        });

        ((ViewGroup) rootView.findViewById(R.id.py)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedButtons.put(114, true);
                activity.getIntent().putExtra("EXTRA_ORIGIN_NAME", "MainPage");
                Analytics.logEvent("MainPage_Button_Security_Clicked");
                FeatureLauncher.startSecurity(activity);
            }
        });
        ((ViewGroup) rootView.findViewById(R.id.pk)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedButtons.put(113, true);
                activity.getIntent().putExtra("EXTRA_ORIGIN_NAME", "MainPage");
                Analytics.logEvent("MainPage_Button_Clean_Clicked");
                FeatureLauncher.startJunkClean(activity);
            }
        });
        ((ViewGroup) rootView.findViewById(R.id.q4)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedButtons.put(112, true);
                activity.getIntent().putExtra("EXTRA_ORIGIN_NAME", "MainPage");
                Analytics.logEvent("MainPage_Button_CPU_Clicked");
                FeatureLauncher.startCpuCooler(activity);
            }
        });
        ((ViewGroup) rootView.findViewById(R.id.pq)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedButtons.put(111, true);
                activity.getIntent().putExtra("EXTRA_ORIGIN_NAME", "MainPage");
                Analytics.logEventWithParams("MainPage_Button_Battery_Clicked", new String[]{"position", "MainPage"});
                FeatureLauncher.startBatterySaver(activity);
            }
        });

        // Inflated with promptContainer as parent for layout params but not attached;
        // showProblemPromptDelayed adds it when needed.
        problemPromptView = inflater.inflate(R.layout.sf, promptContainer, false);
        problemPromptView.findViewById(R.id.baa).setBackground(VectorDrawableCompat.create(activity.getResources(),
                R.drawable.ab_, null));
        problemPromptView.findViewById(R.id.bac).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Swaps back to the ring only when the container is the one on screen, the
                        // same test hidePromptView makes.
                        if (promptContainer.getVisibility() == View.VISIBLE
                                && rainbowView.getVisibility() == View.INVISIBLE) {
                            crossFade(promptContainer, rainbowView);
                        }
                    }
                });
        problemPromptView.findViewById(R.id.bab).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens junk clean with origin PromptAlert; the alert itself stays in
                        // place.
                        activity.getIntent().putExtra("EXTRA_ORIGIN_NAME", "PromptAlert");
                        FeatureLauncher.startJunkClean(activity);
                        Analytics.logEvent("MainPage_Prompt_Alert_Clicked");
                        TopicTracker.logEvent("topic-73durvcmu", "mainpage_alert_prompt_click");
                    }
                });

        // Text sizes are scaled relative to a 360dp wide screen
        float statusScale = DisplayUtils.getScreenWidthDp() / 360f;
        TextView problemPromptTitle = (TextView) problemPromptView.findViewById(R.id.bae);
        // Sizes are in sp. A 411 dp wide screen gives a scale of about 1.142, so the title is
        // about 22.8 sp.
        problemPromptTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, statusScale * 20);
        TextView problemPromptContent = (TextView) problemPromptView.findViewById(R.id.bad);
        // Content and button scale the same way: on a 411 dp screen 13 sp becomes about 14.8 sp
        // and 16 sp about 18.3 sp.
        problemPromptContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, statusScale * 13);
        Button problemPromptBtn = (Button) problemPromptView.findViewById(R.id.bab);
        problemPromptBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, statusScale * 16);

        // The tag is how showProblemPromptDelayed and isProblemPromptShown recognize this view as
        // the container's first child.
        problemPromptView.setTag(promptTag);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any alert swap still waiting in the handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration from onCreateView; a view created again registers again.
        activity.unregisterReceiver(batteryReceiver);
        if (adView != null) {
            adView.release();
            adView = null;
        }
        // Removes the popup show task in case it is still queued on the icon.
        if (null != showPopupTask) {
            appLockIcon.removeCallbacks(showPopupTask);
        }
    }

    @Override
    public void onStart() {
        // Clears stopped so the background scan listener can post the alert again.
        stopped = false;
        super.onStart();
        // The listener gets false at each start; the tile updates queued below may then report
        // true.
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(false);
        }
        if (getUserVisibleHint()) {
            Analytics.logEventWithFlag("MainPage_Viewed", true);
        }
        // The idle handler runs once the main queue has no pending messages, and returning false
        // removes it after one run.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // When prompts are not allowed the ring is pinned at 0.05. Otherwise memoryUsage
                // is measured, and updateSecurityPrompt then reads that
                // value.
                if (!PromptPolicy.canShowPrompts()) {
                    rainbowView.setProgress(0.05f);
                } else {
                    memoryUsage = 1 - (float) MemoryStats.getAvailable() / MemoryStats.getTotal();
                    rainbowView.setProgress(memoryUsage);
                    StatusRefresher.getInstance().refresh();
                }
                FeatureLog.record("PhoneBoostManager", "MainShow");
                // The junk check runs first and its result is combined with the tiles at the end.
                boolean showProblemPrompt = updateJunkPrompt();
                boolean anyPromptShown = true;
                // The order of tile checks depends on whether SecurityProvider reports issues.
                // With issues, CPU is checked first, battery only if CPU is not shown or battery
                // was shown last time, and security only if neither is shown or security was shown
                // last time; without issues the order is security, CPU, battery. Using the
                // previous flags means a tile that was showing is always checked again and can be
                // hidden.
                if (SecurityProvider.getIssueCount() > 0) {
                    updateCpuPrompt();
                    if (!cpuPromptShown || batteryPromptShown) {
                        updateBatteryPrompt();
                    }
                    if (!cpuPromptShown && !batteryPromptShown || securityPromptShown) {
                        updateSecurityPrompt();
                    }
                    if (!cpuPromptShown && !batteryPromptShown && !securityPromptShown) {
                        anyPromptShown = false;
                    }
                } else {
                    updateSecurityPrompt();
                    if (!securityPromptShown || cpuPromptShown) {
                        updateCpuPrompt();
                    }
                    if (!securityPromptShown && !cpuPromptShown || batteryPromptShown) {
                        updateBatteryPrompt();
                    }
                    if (!securityPromptShown && !cpuPromptShown && !batteryPromptShown) {
                        anyPromptShown = false;
                    }
                }
                // onNoProblemFound is called only when neither the junk state nor any warning tile
                // is shown.
                if (!showProblemPrompt && !anyPromptShown) {
                    activity.onNoProblemFound();
                }
                return false;
            }
        });
    }

    /**
     * Returns true only when the permission is granted, prompts are allowed, no clean ran in the
     * last hour and earlier scans left more than 10 MB, for example 12 MB. At 10 MB or less it
     * starts a scan through scanCallback and shows the empty state, so a larger result shows on a
     * later call. Without the permission it changes nothing and returns false.
     */
    private boolean updateJunkPrompt() {
        boolean showProblemPrompt = false;
        if (PermissionHelper.isGranted(activity)) {
            if (!PromptPolicy.canShowPrompts()) {
                junkSize = 0;
                showEmptyJunkState();
            } else if (System.currentTimeMillis() - JunkCleanStatus.getLastCleanTime() < DateUtils.HOUR_IN_MILLIS) {
                junkSize = 0;
                showEmptyJunkState();
            } else if (junkSize <= 10L * 1024 * 1024) {
                JunkScanner.getInstance().startScan(scanCallback);
                showEmptyJunkState();
            } else {
                showJunkState();
                showProblemPrompt = true;
            }
        }
        return showProblemPrompt;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaches scanCallback so a running scan stops updating the size text; the background
        // listener from ensureJunkScanned checks stopped instead.
        JunkScanner.getInstance().removeListener(scanCallback);
        stopped = true;
    }

    /**
     * Logs the page view when the fragment becomes the visible page while its view is shown;
     * onStart logs the same event when the page is already visible at start.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisible() && getUserVisibleHint()) {
            Analytics.logEventWithFlag("MainPage_Viewed", true);
        }
    }

    /**
     * Returns false when the view is not built or ensureJunkScanned finds no qualifying junk.
     * Otherwise it tries to schedule the alert and returns true if that was allowed; when
     * shouldShowProblemPrompt blocks it, the result is true only if the alert is already the first
     * child of the visible container. The call can start a scan or post a swap.
     */
    public boolean isProblemPromptShown() {
        return promptContainer != null && ensureJunkScanned()
                ? (showProblemPromptDelayed() ||
                (promptContainer.getVisibility() == View.VISIBLE && promptContainer.getChildCount() > 0
                        && promptTag.equals(promptContainer.getChildAt(0).getTag())))
                : false;
    }

    /**
     * Returns true when the swap was scheduled, not when it happened, and each call replaces any
     * swap still pending. After 300 ms it puts the alert in the container unless it is already the
     * first child, and crosses from the ring if the container is hidden and the ring visible.
     * Either change stores the swap time that shouldShowProblemPrompt reads, which blocks a new
     * swap for six hours, and logs the view.
     */
    private boolean showProblemPromptDelayed() {
        if (!shouldShowProblemPrompt()) {
            return false;
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean promptChanged = false;
                if (promptContainer.getChildCount() == 0
                        || !promptTag.equals(promptContainer.getChildAt(0).getTag())) {
                    promptContainer.removeAllViews();
                    promptContainer.addView(problemPromptView);
                    promptChanged = true;
                }
                if (promptContainer.getVisibility() != View.VISIBLE
                        && rainbowView.getVisibility() == View.VISIBLE) {
                    crossFade(rainbowView, promptContainer);
                    promptChanged = true;
                }
                if (promptChanged) {
                    PreferenceFile.get(HomeFragment.this.getActivity(), "optimizer_problem_prompt_main_button_replace")
                            .putLong("PREF_KEY_LAST_MAIN_BUTTON_REPLACE_TIME", System.currentTimeMillis());
                    Analytics.logEvent("MainPage_Prompt_Alert_Viewed");
                    TopicTracker.logEvent("topic-73durvcmu", "mainpage_alert_prompt_viewed");
                }
            }
        }, 300);
        return true;
    }

    /**
     * Crosses back to the ring only when the container is on screen and the ring is hidden, so a
     * call while the ring shows does nothing.
     */
    private void hidePromptView() {
        if (promptContainer.getVisibility() == View.VISIBLE
                && rainbowView.getVisibility() == View.INVISIBLE) {
            crossFade(promptContainer, rainbowView);
        }
    }

    /**
     * Does nothing before onCreateView has set the views. Otherwise, once the main queue is idle,
     * it takes a new card from HomeCardManager and shows it only while the page is visible; in
     * every other case it crosses back to the ring.
     */
    public void refreshPromptView() {
        if (rainbowView == null || promptContainer == null) {
            return;
        }
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (HomeCardManager.getInstance().hasCard()) {
                    if (adView != null) {
                        // The old card is released before being replaced; if takeCard returns
                        // null, adView becomes null and the ring comes back.
                        adView.release();
                    }
                    adView = HomeCardManager.getInstance().takeCard();
                    if (adView != null && getUserVisibleHint()) {
                        showPromptView();
                    } else {
                        hidePromptView();
                    }
                } else {
                    hidePromptView();
                }
                return false;
            }
        });
    }

    /**
     * Runs when nothing was ever pushed, when the last push is over two days old and the
     * recommendation time is 0, or when that time is more than three days old. It collects
     * installed apps that are on the recommend list and not locked, plus any other app installed
     * after app lock was turned on (before the first push) or after the last push. A nonempty set
     * triggers both the notification and the popup.
     */
    private void checkRecommendAppLock() {
        long lastPushTime = PreferenceFile.get(activity, "optimizer_recommend_app_lock").getLong("PREF_KEY_LAST_PUSH_TIME", 0L);
        long lastIntoRcTime = PreferenceFile.get(activity, "optimizer_recommend_app_lock").getLong("PREF_KEY_INTO_REC_APP_PROTECTED_TIME", 0L);
        if (lastPushTime == 0
                || lastIntoRcTime == 0 && System.currentTimeMillis() - lastPushTime > 2 * DateUtils.DAY_IN_MILLIS
                || lastIntoRcTime != 0 && System.currentTimeMillis() - lastIntoRcTime > 3 * DateUtils.DAY_IN_MILLIS) {
            // LinkedHashSet keeps the installed list's order, which decides which five icons the
            // notification shows, and drops duplicates.
            Set<String> notificationRcAppList = new LinkedHashSet<>();
            Map<String, Long> lockedApps = AppLockProvider.getLockedApps();
            List<String> recommendAppLockList = LockRecommendList.getPackages();
            for (ApplicationInfo app : InstalledApps.getInstance().getApplications()) {
                String packageName = app.packageName;
                if (!lockedApps.containsKey(packageName) && recommendAppLockList.contains(app.packageName)) {
                    notificationRcAppList.add(packageName);
                } else {
                    try {
                        PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
                        if (lastPushTime == 0 && packageInfo.firstInstallTime > AppLockProvider.getEnabledTime()) {
                            notificationRcAppList.add(packageName);
                        } else if (lastPushTime != 0 && packageInfo.firstInstallTime > lastPushTime) {
                            notificationRcAppList.add(packageName);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (notificationRcAppList.size() > 0) {
                sendRecommendNotification(notificationRcAppList);
                showRecommendPopup(notificationRcAppList);
            }
        }
    }

    /**
     * Sets every recorded feature back to false while keeping all six keys.
     */
    public void resetClickRecords() {
        for (int i = 0; i < clickedButtons.size(); i++) {
            int key = clickedButtons.keyAt(i);
            clickedButtons.put(key, false);
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setVisibilityListener(HomeFragment.VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * Receives false at each onStart and true whenever a warning tile or the junk state is shown;
     * it is never told when a tile is hidden.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Acts only while the popup is showing, then restores the icon and its normal click handler.
     */
    public void dismissRecommendPopup() {
        if (null != recommendPopup && recommendPopup.isShowing()) {
            recommendPopup.dismiss();
            updateAppLockIcon();
        }
    }

    /**
     * Only for experiment group 1, logs how many of the six features were clicked since the last
     * reset; clicking boost and battery gives ClickCount 2.
     */
    public void reportFeatureClicks() {
        if (ExperimentGroup.getGroup() == 1) {
            int clickedCount = 0;
            for (int i = 0; i < clickedButtons.size(); i++) {
                if (clickedButtons.valueAt(i)) {
                    clickedCount++;
                }
            }
            Analytics.logEventWithParams("Home_Features_Attempted_Num", new String[]{"ClickCount", String.valueOf(clickedCount)});
        }

    }
}
