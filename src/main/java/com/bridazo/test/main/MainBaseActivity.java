/*
 * Base for the main screen. onCreate starts a StartupHelper that forwards its ready and complete
 * callbacks to overridable hooks, and registers a content observer whose change notification
 * finishes the activity. handleIntent routes jump-to intents to the cleaning, security, organizer
 * and app-lock screens; onNewIntent calls it. One Handler carries the observer's callbacks and any
 * posted work, and its queue is emptied in onPause and onDestroy. handleIntent reads a first-entry
 * flag that SplashGuideActivity clears. It also stores the time of the last ad-backed splash, so
 * that path is taken at most once per 20 minutes.
 */
package com.bridazo.test.main;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.StartupHelper;
import com.solvivan.rocketclean.pro.PreferenceHelper;
import com.solvivan.rocketclean.pro.ExternalInterstitialAd;
import com.solvivan.rocketclean.pro.AdPlacementManager;
import com.solvivan.rocketclean.pro.ExternalContentClick;
import com.solvivan.rocketclean.pro.ExternalContentHelper;
import com.solvivan.rocketclean.pro.FunctionLauncher;
import com.solvivan.rocketclean.pro.LaunchRecorder;
import com.solvivan.rocketclean.pro.BackPressHandler;
import com.solvivan.rocketclean.pro.ActivityFinishTracker;
import com.solvivan.rocketclean.pro.NotificationHelper;
import com.solvivan.rocketclean.pro.OrganizerLauncher;
import com.solvivan.rocketclean.pro.EventTracker;
import com.solvivan.rocketclean.pro.PermissionUtils;
import com.solvivan.rocketclean.pro.StatusBarHelper;
import com.solvivan.rocketclean.pro.TopicConfig;
import com.solvivan.rocketclean.pro.TopicTracker;
import com.solvivan.rocketclean.pro.CompatFlags;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.appprotect.AppLockHomeActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.RecommendAppProtectedActivity;
import com.bridazo.test.module.appprotect.guide.GuideAppProtectedActivity;
import com.bridazo.test.module.appprotect.intruderselfie.IntruderSelfieActivity;
import com.bridazo.test.module.notificationorganizer.activity.OrganizerBlockedActivity;
import com.bridazo.test.view.ScrollableViewPager;

@SuppressLint("Registered")
public abstract class MainBaseActivity extends HSAppCompatActivity {

    /**
     * Bound to the looper of the thread that creates the activity, which is the main thread. The
     * close observer delivers on it, and both onPause and onDestroy remove everything queued, so
     * posted work never runs after a pause.
     */
    protected final Handler handler = new Handler();

    protected Fragment[] fragments;
    /**
     * Set to false each time startup reports ready. refreshTools refreshes the tools fragment only
     * while this is false.
     */
    protected boolean toolsReady;
    /**
     * Set to true by the organizer and app-lock jumps when the remote flag with_home_icon_reddot
     * is on. Nothing in this class sets it back to false.
     */
    protected boolean showHomeRedDot;

    /**
     * Wraps refreshContent so it can be posted to or removed from handler as one object. If it is
     * still queued at pause, the queue clearing in onPause drops it.
     */
    protected Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshContent();
        }
    };


    /**
     * handleIntent skips all jump handling while this is null, so subclasses must assign it before
     * they call handleIntent.
     */
    protected ScrollableViewPager viewPager;
    /**
     * Used without a null check by refreshTools and by the organizer jumps, so it must be set
     * before either runs.
     */
    protected ToolsFragment toolsFragment;
    /**
     * Started in onCreate and stopped in onDestroy. onReady clears toolsReady before it calls the
     * subclass hook, so a refreshTools call made from that hook reaches the fragment. Neither
     * callback uses launchCount.
     */
    private final StartupHelper startupHelper = new StartupHelper(this, new StartupHelper.Callback() {

        @Override
        public void onReady(int launchCount) {
            toolsReady = false;
            MainBaseActivity.this.onReady();
        }

        @Override
        public void onComplete(int launchCount) {
            onStartupComplete();
        }

    });

    /**
     * Set to true in onResume and to false in onCreate and onNewIntent. onPause does not clear it,
     * so it stays true while the activity is paused.
     */
    protected boolean isResumed;

    // Finishes this activity when a change is notified on the close uri.
    private final ContentObserver closeObserver = new ContentObserver(handler) {

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            finish();
        }

    };

    /**
     * Empty hook called when the StartupHelper reports completion.
     */
    protected void onStartupComplete() {
    }

    @Override
    protected void setupStatusBar() {
        // The translucent, tinted status bar is applied only from KitKat on; older versions keep
        // the theme's default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.makeTranslucent(this);
            StatusBarHelper.setColor(this, 44);
        }
    }

    protected abstract void refreshContent();

    /**
     * Calls into toolsFragment, so it throws if the fragment has not been set while toolsReady is
     * false.
     */
    public void refreshTools() {
        if (!toolsReady) {
            toolsFragment.refresh();
        }
    }

    @Override
    public void finish() {
        // Reporting to the tracker before super.finish means every finish through this class is
        // recorded, including one triggered by closeObserver.
        ActivityFinishTracker.getInstance().onActivityFinish(this);
        super.finish();
    }

    /**
     * Empty hook; nothing in this class calls it.
     */
    protected void onSplashResult(boolean result, int type, String text) {

    }

    /**
     * @return false if the requested jump-to function is unknown, true otherwise.
     */
    protected boolean handleIntent(Intent intent) {
        // The flag defaults to true and is cleared by SplashGuideActivity's start button. Until
        // then no jump is handled and the method returns true.
        boolean shouldStartGoogleInAppPlayGuide = PreferenceHelper.get(this, "rocket_clean_splash").getBoolean("PREF_KEY_SPLASH_ACTIVITY_FIRST_ENTRY", true);
        if (shouldStartGoogleInAppPlayGuide) {
            if (!"rocketCleanPro".equals("rocketCleanPro")) {
                startActivity(new Intent(this, SplashGuideActivity.class));
                overridePendingTransition(0, 0);
                finish();
            }
        } else {
            // With a null intent or a null viewPager the method returns true without doing
            // anything.
            if (intent != null && viewPager != null) {
                final String PREF_KEY_JUNK = "PREF_KEY_LAST_SHOW_EXTERNAL_INTERSTITIAL_AD_TIME";
                final long EXTERNAL_AD_SHOW_INTERVAL_MILLS = 20 * DateUtils.MINUTE_IN_MILLIS;
                String stringExtra = intent.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO");
                // A missing or empty function name also ends at return true. The blanking at the
                // end of the switch relies on this to stop a second pass.
                if (!TextUtils.isEmpty(stringExtra)) {
                    String placement = intent.getStringExtra("EXTRA_PLACEMENT_NAME");
                    String content = intent.getStringExtra("EXTRA_CONTENT_NAME");
                    boolean isFromExternalNotification = intent.getBooleanExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", false);
                    // The click is attributed only when the notification flag is set and both the
                    // placement and content names are present. Removing the three extras
                    // afterwards stops a later pass over the same Intent from recording the click
                    // again. The local isFromExternalNotification keeps its value for the rest of
                    // the method.
                    if (isFromExternalNotification && !TextUtils.isEmpty(placement) && !TextUtils.isEmpty(content)) {
                        new ExternalContentClick(placement, content).record();
                        // Organizer specific-period clicks are still logged but skip
                        // ExternalContentHelper.onContentClicked.
                        if (!stringExtra.equals("EXTRA_VALUE_ORGANIZER_SPECIFIC_PERIOD")) {
                            ExternalContentHelper.onContentClicked();
                        }
                        EventTracker.logEvent("External_Content_Clicked", new String[]{"Placement_Content", placement + "_" + content, "Placement_Content_Controller", placement + "_" + content + "_Notification"});
                        TopicTracker.logEvent("topic-1521537475018-75", "notification_click");
                        TopicTracker.logEvent("external_content_clicked");
                        intent.removeExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION");
                        intent.removeExtra("EXTRA_PLACEMENT_NAME");
                        intent.removeExtra("EXTRA_CONTENT_NAME");
                    }
                    final String MAIN_PAGE_PREF_FILE = "PREF_FILE_MAIN_PAGE";
                    // The stored time defaults to 0, so before any ad-backed splash the interval
                    // check always passes.
                    long lastShowExternalAdTime = PreferenceHelper.get(this, MAIN_PAGE_PREF_FILE).getLong(PREF_KEY_JUNK, 0L);
                    // Example: the last ad-backed splash was 15 minutes ago. 15 is not more than
                    // 20, so isAdEnable is false and the function starts directly. After 21
                    // minutes the check passes again.
                    boolean isFrequencyValid = System.currentTimeMillis() - lastShowExternalAdTime > EXTERNAL_AD_SHOW_INTERVAL_MILLS;
                    final String CONFIG_KEY_INTERSTITIAL = "with_interstitial";
                    // All three conditions must hold: the 20-minute gap, the external notification
                    // origin, and the remote with_interstitial flag, which defaults to false.
                    boolean isAdEnable = isFrequencyValid && isFromExternalNotification
                            && TopicConfig.getBoolean("topic-1539424884581-749", CONFIG_KEY_INTERSTITIAL, false);

                    // This may be null, and the cases that cancel notifications check it first.
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    switch (stringExtra) {
                        // The function cases share one pattern. They prepare the Splash placement
                        // and preload and log the interstitial when ads are enabled. If ads are
                        // enabled and the placement has an ad available, they store the current
                        // time and route through SplashWorkProcessActivity under the same function
                        // name. Otherwise they start the function directly.
                        case "EXTRA_VALUE_JUNK": {
                            AdPlacementManager.prepare("Splash");
                            viewPager.setCurrentItem(0);
                            if (isAdEnable) {
                                ExternalInterstitialAd.preload(false);
                                EventTracker.logEvent("ExternalPush_AdPlacement_Viewed", new String[]{"whichfunc", "junk"});
                                TopicTracker.logEvent("topic-1539424884581-749", "interstitial_fetched");
                            }
                            // The timestamp is written only on the ad-backed route, so a direct
                            // launch does not restart the 20-minute window.
                            if (isAdEnable && AdPlacementManager.getAvailableCount("Splash") > 0) {
                                PreferenceHelper.get(this, MAIN_PAGE_PREF_FILE).putLong(PREF_KEY_JUNK, System.currentTimeMillis());
                                Intent spIntent = new Intent(this, SplashWorkProcessActivity.class);
                                spIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_JUNK");
                                startActivity(spIntent);
                            } else {
                                FunctionLauncher.startJunkClean(this);
                            }
                        }
                        break;
                        case "EXTRA_VALUE_CPU": {
                            AdPlacementManager.prepare("Splash");
                            viewPager.setCurrentItem(0);
                            if (isAdEnable) {
                                ExternalInterstitialAd.preload(false);
                                EventTracker.logEvent("ExternalPush_AdPlacement_Viewed", new String[]{"whichfunc", "Cpu"});
                                TopicTracker.logEvent("topic-1539424884581-749", "interstitial_fetched");
                            }
                            if (isAdEnable && AdPlacementManager.getAvailableCount("Splash") > 0) {
                                PreferenceHelper.get(this, MAIN_PAGE_PREF_FILE).putLong(PREF_KEY_JUNK, System.currentTimeMillis());
                                Intent spIntent = new Intent(this, SplashWorkProcessActivity.class);
                                spIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_CPU");
                                startActivity(spIntent);
                            } else {
                                FunctionLauncher.startCpuCooler(this);
                            }
                        }
                        break;
                        case "EXTRA_VALUE_MEMORY": {
                            AdPlacementManager.prepare("Splash");
                            // Only the memory case also reports the function click to
                            // NotificationHelper.
                            NotificationHelper.onFunctionClicked("MemoryBoost");
                            viewPager.setCurrentItem(0);
                            if (isAdEnable) {
                                ExternalInterstitialAd.preload(false);
                                EventTracker.logEvent("ExternalPush_AdPlacement_Viewed", new String[]{"whichfunc", "Boost"});
                                TopicTracker.logEvent("topic-1539424884581-749", "interstitial_fetched");
                            }
                            if (isAdEnable && AdPlacementManager.getAvailableCount("Splash") > 0) {
                                PreferenceHelper.get(this, MAIN_PAGE_PREF_FILE).putLong(PREF_KEY_JUNK, System.currentTimeMillis());
                                Intent spIntent = new Intent(this, SplashWorkProcessActivity.class);
                                spIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_MEMORY");
                                startActivity(spIntent);
                            } else {
                                FunctionLauncher.startMemoryBoost(this);
                            }
                        }
                        break;
                        // Unlike the other function cases, this one leaves the pager on its
                        // current page.
                        case "EXTRA_VALUE_BATTERY_SAVE":
                            AdPlacementManager.prepare("Splash");
                            if (isAdEnable) {
                                ExternalInterstitialAd.preload(false);
                                EventTracker.logEvent("ExternalPush_AdPlacement_Viewed", new String[]{"whichfunc", "Battery"});
                                TopicTracker.logEvent("topic-1539424884581-749", "interstitial_fetched");
                            }
                            if (isAdEnable && AdPlacementManager.getAvailableCount("Splash") > 0) {
                                PreferenceHelper.get(this, MAIN_PAGE_PREF_FILE).putLong(PREF_KEY_JUNK, System.currentTimeMillis());
                                Intent spIntent = new Intent(this, SplashWorkProcessActivity.class);
                                spIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_BATTERY_SAVE");
                                startActivity(spIntent);
                            } else {
                                FunctionLauncher.startBatterySaver(this);
                            }
                            break;
                        case "EXTRA_VALUE_SECURITY": {
                            AdPlacementManager.prepare("Splash");
                            viewPager.setCurrentItem(0);
                            // Three notifications are cancelled by id before the scan is routed.
                            if (notificationManager != null) {
                                notificationManager.cancel(803012);
                                notificationManager.cancel(803014);
                                notificationManager.cancel(803013);
                            }
                            if (isAdEnable) {
                                ExternalInterstitialAd.preload(false);
                                EventTracker.logEvent("ExternalPush_AdPlacement_Viewed", new String[]{"whichfunc", "Security"});
                                TopicTracker.logEvent("topic-1539424884581-749", "interstitial_fetched");
                            }
                            if (isAdEnable && AdPlacementManager.getAvailableCount("Splash") > 0) {
                                PreferenceHelper.get(this, MAIN_PAGE_PREF_FILE).putLong(PREF_KEY_JUNK, System.currentTimeMillis());
                                Intent spIntent = new Intent(this, SplashWorkProcessActivity.class);
                                spIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_SECURITY");
                                startActivity(spIntent);
                            } else {
                                FunctionLauncher.startSecurityScan(this);
                            }
                        }
                        break;
                        case "EXTRA_VALUE_NOTIFICATION_ORGANIZER_DETAIL":
                            // A promote origin starts the organizer at once and breaks before the
                            // ad logic and the noti_push_clicked event. The function extra is
                            // still blanked afterwards.
                            if (intent.getBooleanExtra("EXTRA_FROM_NOTI_PROMOTE", false)) {
                                FunctionLauncher.startOrganizerFromPromote(this);
                                break;
                            }
                            AdPlacementManager.prepare("Splash");
                            // Shows pager page 1 and scrolls the tools list to the top before
                            // routing.
                            viewPager.setCurrentItem(1);
                            if (TopicConfig.getBoolean("topic-1538193146400-720", "with_home_icon_reddot", false)) {
                                showHomeRedDot = true;
                            }
                            toolsFragment.scrollToPosition(0);
                            if (isAdEnable) {
                                ExternalInterstitialAd.preload(false);
                                EventTracker.logEvent("ExternalPush_AdPlacement_Viewed", new String[]{"whichfunc", "notiorganizer"});
                                TopicTracker.logEvent("topic-1539424884581-749", "interstitial_fetched");
                            }
                            boolean shouldShowNotificationOrganizerProcess = false;
                            if (isAdEnable && AdPlacementManager.getAvailableCount("Splash") > 0) {
                                shouldShowNotificationOrganizerProcess = true;
                            }
                            if (shouldShowNotificationOrganizerProcess) {
                                PreferenceHelper.get(this, MAIN_PAGE_PREF_FILE).putLong(PREF_KEY_JUNK, System.currentTimeMillis());
                                Intent spIntent = new Intent(this, SplashWorkProcessActivity.class);
                                spIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_NOTIFICATION_ORGANIZER_DETAIL");
                                // The origin name is forwarded to the splash route so it can be
                                // passed on. The direct route below also passes whether the click
                                // came from the notification bar.
                                spIntent.putExtra("EXTRA_KEY_JUMP_TO_ORGANIZER_DETAIL_ORIGIN_NAME", intent.getStringExtra("EXTRA_KEY_JUMP_TO_ORGANIZER_DETAIL_ORIGIN_NAME"));
                                startActivity(spIntent);
                            } else {
                                Intent guideIntent = new Intent(this, OrganizerBlockedActivity.class);
                                guideIntent.putExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME", intent.getStringExtra("EXTRA_KEY_JUMP_TO_ORGANIZER_DETAIL_ORIGIN_NAME"));
                                guideIntent.putExtra("EXTRA_IS_START_FROM_NOTIFICATION_CLICK", intent.getBooleanExtra("EXTRA_KEY_JUMP_TO_ORGANIZER_DETAIL_IS_FROM_NOTIFICATION_BAR", false));
                                // These flags reuse an existing blocked-list activity if it is on
                                // top, clear anything above it, and allow it to start as a new
                                // task.
                                guideIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(guideIntent);
                            }
                            TopicTracker.logEvent("topic-1534927260486-605", "noti_push_clicked");
                            break;
                        // This case never uses the ad route. It starts the organizer and then
                        // cancels its notification by id.
                        case "EXTRA_VALUE_ORGANIZER_SPECIFIC_PERIOD": {
                            viewPager.setCurrentItem(1);
                            if (TopicConfig.getBoolean("topic-1538193146400-720", "with_home_icon_reddot", false)) {
                                showHomeRedDot = true;
                            }
                            toolsFragment.scrollToPosition(0);
                            OrganizerLauncher.start(this);
                            if (notificationManager != null) {
                                notificationManager.cancel(803021);
                            }
                        }
                        break;
                        case "EXTRA_VALUE_APP_LOCK": {
                            viewPager.setCurrentItem(1);
                            if (TopicConfig.getBoolean("topic-1538193146400-720", "with_home_icon_reddot", false)) {
                                showHomeRedDot = true;
                            }
                            if (notificationManager != null) {
                                notificationManager.cancel(803010);
                            }
                            // This reads the origin from getIntent(), not from the intent
                            // argument. After onNewIntent the two differ, so the origin comes from
                            // the activity's original launch intent.
                            if ("EXTRA_ORIGIN_EXTERNAL_APP_LOCK_USER_PRESENT_CONTENT".equals(getIntent().getStringExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME"))) {
                                onLockCheck();
                            }

                            // There are three outcomes. If app lock is enabled and the permission
                            // is granted, the lock home opens. If app lock is disabled, the guide
                            // opens, with an entrance value of external notification or side bar.
                            // If app lock is enabled but the permission is missing, the package is
                            // added to the locked apps and a toast names the app, but only when
                            // both the package and label extras are non-empty.
                            if (!AppLockProvider.isAppLockEnabled() || PermissionUtils.hasRequiredPermission()) {
                                if (AppLockProvider.isAppLockEnabled()) {
                                    Intent lockIntent = new Intent(this, AppLockHomeActivity.class);
                                    startActivity(lockIntent);
                                } else {
                                    Intent introIntent = new Intent(this, GuideAppProtectedActivity.class);
                                    if (isFromExternalNotification) {
                                        introIntent.putExtra("INTENT_EXTRA_ENTRANCE", "ENTRANCE_VALUE_EXTERNAL_NOTIFICATION");
                                    } else {
                                        introIntent.putExtra("INTENT_EXTRA_ENTRANCE", "ENTRANCE_VALUE_SIDE_BAR");
                                    }
                                    startActivity(introIntent);
                                }
                            } else {
                                String appPackage = intent.getStringExtra("EXTRA_PACKAGE_NAME");
                                String appName = intent.getStringExtra("EXTRA_APP_LABEL");
                                if (!TextUtils.isEmpty(appPackage) && !TextUtils.isEmpty(appName)) {
                                    AppLockProvider.addLockedApp(appPackage);
                                    Toast.makeText(getApplicationContext(),
                                            getResources().getString(R.string.a4g, appName),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        break;
                        case "EXTRA_VALUE_INTRUDER_SELFIE":
                            startActivity(new Intent(this, IntruderSelfieActivity.class));
                            break;
                        case "EXTRA_VALUE_DONE_PAGE": {
                            // The done-page extras are passed on as they are, and any of them may
                            // be null.
                            String moduleName = intent.getStringExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_MODULE_NAME");
                            String toolbarTitle = intent.getStringExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_TOOLBAR_TITLE");
                            CharSequence labelTitle = intent.getCharSequenceExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_LABEL_TITLE");
                            CharSequence labelSubTitle = intent.getCharSequenceExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_LABEL_SUBTITLE");
                            NotificationHelper.startDonePage(this, moduleName, toolbarTitle, labelTitle, labelSubTitle);
                        }
                        break;
                        case "NotifyRecommendProtectedApp":
                            // The recommendation screen opens only when the list extra is present,
                            // but onLockCheck runs either way.
                            if (intent.getStringArrayListExtra("EXTRA_RECOMMEND_LOCK_APP_LIST") != null) {
                                Intent recommendIntent = new Intent(this, RecommendAppProtectedActivity.class);
                                recommendIntent.putStringArrayListExtra("EXTRA_RECOMMEND_LOCK_APP_LIST",
                                        intent.getStringArrayListExtra("EXTRA_RECOMMEND_LOCK_APP_LIST"));
                                startActivity(recommendIntent);
                            }
                            onLockCheck();
                            break;
                        default:
                            // An unknown name returns false before the blanking below, so the name
                            // stays in the intent.
                            return false;
                    }
                    // Blanking the name makes any later pass over this same Intent stop at the
                    // empty check.
                    intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "");
                }
            }
        }
        return true;
    }

    /**
     * Empty hook called by the app-lock and recommend cases.
     */
    protected void onLockCheck() {

    }

    @Override
    public void onBackPressed() {
        // BackPressHandler gets the first chance at back presses; the default behaviour runs only
        // when it returns false.
        if (!(BackPressHandler.getInstance().handle(this))) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isResumed = false;

        // Paired with startupHelper.stop in onDestroy.
        startupHelper.start(null);

        // With notifyForDescendants set to true, a change on any uri under the close path also
        // finishes the activity. The observer is unregistered in onDestroy.
        getContentResolver().registerContentObserver(Uri.parse("content://com.solvivan.rocketclean.pro.main/close"), true, closeObserver);

        boolean shouldStartGoogleInAppPlayGuide = PreferenceHelper.get(this, "rocket_clean_splash").getBoolean("PREF_KEY_SPLASH_ACTIVITY_FIRST_ENTRY", true);
        // Launcher launches are recorded only after the first-entry flag has been cleared. During
        // first entry the recorder is neither reset nor updated.
        if (!shouldStartGoogleInAppPlayGuide) {
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)) {
                LaunchRecorder.getInstance().reset();
                LaunchRecorder.getInstance().onLaunch(MainBaseActivity.this);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        // After super.onDestroy, the helper is stopped, the observer is unregistered and the
        // handler queue is cleared. This stops any callback already queued from reaching the
        // destroyed activity.
        super.onDestroy();

        startupHelper.stop();

        getContentResolver().unregisterContentObserver(closeObserver);

        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isResumed = false;
        // setIntent is not called, so getIntent() still returns the original launch intent. The
        // boolean result of handleIntent is ignored here.
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empty hook called from StartupHelper's onReady, after toolsReady is cleared.
     */
    protected void onReady() {
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clears work posted to the shared handler, including a pending refreshRunnable.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getThemeResId() {
        return R.style.dq;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    static {
        // Runs once when the class loads, before any instance exists.
        boolean show = true;
        CompatFlags.setEnabled(show);
    }


}
