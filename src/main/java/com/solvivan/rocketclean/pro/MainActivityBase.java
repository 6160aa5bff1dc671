package com.solvivan.rocketclean.pro;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bridazo.test.view.ScrollableViewPager;

/**
 * Base of the main screen: starts the first-run splash once, routes the jump-to functions that
 * open the cleaning features (directly, or through FunctionRouterActivity when an external
 * interstitial is due), and calls the subclass hooks on start, stop, delayed resume and new
 * external intents.
 */
public abstract class MainActivityBase extends BaseActivity {

    private static final int REQUEST_CODE_SPLASH = 1;
    private static final long DELAYED_RESUME_MILLIS = 1000;

    protected final Handler handler = new Handler();

    protected SparseArray<Fragment> fragments;
    protected ToolsTabFragment navigator;
    protected ScrollableViewPager mainViewPager;
    protected boolean homeReddotShown;
    protected boolean toolsRedDotViewed;

    private final Runnable delayedResumeRunnable = new Runnable() {
        @Override
        public void run() {
            onDelayedResume();
        }
    };

    /** Called each time the main screen comes to the foreground. */
    protected void onSplashFinished() {
    }

    /** Called each time the main screen leaves the foreground. */
    protected void onSplashSkipped() {
    }

    /** Called before a new intent from outside (notification, toggle, push) is routed. */
    protected void onExternalEntry() {
    }

    /** Called a moment after the screen is resumed. */
    protected void onDelayedResume() {
    }

    /** Called with the result of the tools tab's tip search while that tab is hidden. */
    protected void onVisibilityChanged(boolean visible) {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The splash shows once per install, over the main screen, and only when the subclass
        // stayed (it finishes at once to show the consent screen first).
        PreferenceStore splashStore = PreferenceStore.getInstance(this, "rocket_clean_splash");
        if (!isFinishing() && splashStore.getBoolean("PREF_KEY_SPLASH_ACTIVITY_FIRST_ENTRY", true)) {
            splashStore.putBoolean("PREF_KEY_SPLASH_ACTIVITY_FIRST_ENTRY", false);
            startActivityForResult(new Intent(this, SplashActivity.class), REQUEST_CODE_SPLASH);
        } else if (!isFinishing() && savedInstanceState == null && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)) {
            // A launch from the home screen may open the app-launch content (AppLaunch placement).
            PlacementContentHolder<AppLaunchContent> launchContents = AppLaunchContentManager.InstanceHolder.getInstance().contentRules;
            AppLaunchContent content = launchContents.findMatch(launchContents.loadPriorities());
            if (content != null) {
                content.show2(this);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        onSplashFinished();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(delayedResumeRunnable, DELAYED_RESUME_MILLIS);
        // Back from a done page: the done-back content for the module that finished
        // (DoneBackMain placement). The subclass clears the done-page flag after its own resume.
        DonePageState donePageState = DonePageState.getInstance();
        if (!isFinishing() && donePageState.active) {
            ContentRuleHolder<DoneBackMainContent> backContents = DoneBackMainContentManager.InstanceHolder.getInstance().contents;
            DoneBackMainContent content = backContents.findMatch(backContents.loadPriorities(), donePageState.moduleName);
            if (content != null) {
                content.display(this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        onSplashSkipped();
    }

    @Override
    public void onBackPressed() {
        // Leaving for the home screen may first show the main-back-launcher content
        // (MainBackLauncher placement); it can close this screen itself.
        PlacementContentHolder<MainBackLauncherContent> backContents = MainBackLauncherManager.InstanceHolder.getInstance().contents;
        MainBackLauncherContent content = backContents.findMatch(backContents.loadPriorities());
        if (content != null) {
            MainBackLauncherManager.launchPlacement();
            content.show(this);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!TextUtils.isEmpty(intent.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"))) {
            onExternalEntry();
        }
        handleIntent(intent);
    }

    @Override
    public int getThemeResId() {
        return R.style.dq;
    }

    /**
     * Asks the tools tab for a tip; called by the home tab when it shows no card of its own.
     */
    public void resumeNavigator() {
        if (navigator != null) {
            navigator.tryShowTip();
        }
    }

    /**
     * Routes the functions the cleaning notifications and toggles name.
     *
     * @return true if the function was handled here, false for the subclass to try.
     */
    protected boolean handleIntent(Intent intent) {
        if (intent == null || mainViewPager == null) {
            return false;
        }
        final String function = intent.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO");
        if (TextUtils.isEmpty(function)) {
            return false;
        }
        final boolean isFromExternalPush = intent.getBooleanExtra("INTENT_EXTRA_IS_FROM_EXTERNAL_NOTIFICATION", false);
        final boolean isFromToggle = TextUtils.equals(intent.getStringExtra("EXTRA_ORIGIN_NAME"), "Toggle");
        // 20 minutes between interstitials shown before a routed function.
        final boolean noAdLimit = System.currentTimeMillis() - PreferenceStore.getInstance(this, "PREF_FILE_MAIN_PAGE")
                .getLong("PREF_KEY_LAST_SHOW_EXTERNAL_INTERSTITIAL_AD_TIME", 0L) > 20 * 60 * 1000;
        final boolean needShowPushInterstitial = noAdLimit && isFromExternalPush
                && RemoteConfig2.getBoolean("topic-1539424884581-749", "with_interstitial", false);
        final boolean needShowToggleInterstitial = noAdLimit && isFromToggle
                && RemoteConfig2.getBoolean("topic-1535956951018-641", "with_interstitial", false);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        switch (function) {
            case "EXTRA_VALUE_JUNK":
                mainViewPager.setCurrentItem(0);
                if (!routeThroughAd(intent, function, "junk", needShowPushInterstitial, needShowToggleInterstitial)) {
                    CpuPromoteManager.openJunk(this);
                }
                break;
            case "EXTRA_VALUE_CPU":
                mainViewPager.setCurrentItem(0);
                if (!routeThroughAd(intent, function, "Cpu", needShowPushInterstitial, needShowToggleInterstitial)) {
                    CpuPromoteManager.openCpu(this);
                }
                break;
            case "EXTRA_VALUE_MEMORY":
                mainViewPager.setCurrentItem(0);
                if (!routeThroughAd(intent, function, "Boost", needShowPushInterstitial, needShowToggleInterstitial)) {
                    CpuPromoteManager.openMemory(this);
                }
                break;
            case "EXTRA_VALUE_BATTERY_SAVE":
                if (!routeThroughAd(intent, function, "Battery", needShowPushInterstitial, needShowToggleInterstitial)) {
                    CpuPromoteManager.openBatterySave(this);
                }
                break;
            case "EXTRA_VALUE_SECURITY":
                mainViewPager.setCurrentItem(0);
                if (notificationManager != null) {
                    notificationManager.cancel(803012);
                    notificationManager.cancel(803014);
                    notificationManager.cancel(803013);
                }
                if (!routeThroughAd(intent, function, "Security", needShowPushInterstitial, needShowToggleInterstitial)) {
                    CpuPromoteManager.openSecurity(this);
                }
                break;
            case "EXTRA_VALUE_NOTIFICATION_ORGANIZER_DETAIL":
                mainViewPager.setCurrentItem(1);
                if (RemoteConfig2.getBoolean("topic-1538193146400-720", "with_home_icon_reddot", false)) {
                    homeReddotShown = true;
                }
                navigator.onTipModuleSelected(0);
                if (!routeThroughAd(intent, function, "notiorganizer", needShowPushInterstitial, needShowToggleInterstitial)) {
                    Intent organizerIntent = new Intent().setClassName(this, CpuPromoteManager.NOTIFICATION_ORGANIZER);
                    organizerIntent.putExtra("EXTRA_IS_START_FROM_NOTIFICATION_CLICK",
                            intent.getBooleanExtra("EXTRA_KEY_JUMP_TO_ORGANIZER_DETAIL_IS_FROM_NOTIFICATION_BAR", false));
                    organizerIntent.putExtra("EXTRA_KEY_JUMP_TO_ORGANIZER_DETAIL_ORIGIN_NAME",
                            intent.getStringExtra("EXTRA_KEY_JUMP_TO_ORGANIZER_DETAIL_ORIGIN_NAME"));
                    organizerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(organizerIntent);
                }
                EventTracker.logEvent("topic-1534927260486-605", "noti_push_clicked");
                break;
            case "EXTRA_VALUE_ORGANIZER_SPECIFIC_PERIOD":
                mainViewPager.setCurrentItem(1);
                if (RemoteConfig2.getBoolean("topic-1538193146400-720", "with_home_icon_reddot", false)) {
                    homeReddotShown = true;
                }
                startActivity(new Intent().setClassName(this, CpuPromoteManager.NOTIFICATION_ORGANIZER));
                if (notificationManager != null) {
                    notificationManager.cancel(803021);
                }
                break;
            case "EXTRA_VALUE_DONE_PAGE":
                DonePageHelper.startPromoteActivity(this, intent.getStringExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_MODULE_NAME"),
                        intent.getStringExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_TOOLBAR_TITLE"),
                        intent.getCharSequenceExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_LABEL_TITLE"),
                        intent.getCharSequenceExtra("EXTRA_KEY_JUMP_TO_DONE_PAGE_LABEL_SUBTITLE"));
                break;
            case "NotifyRecommendProtectedApp":
                if (intent.getStringArrayListExtra("EXTRA_RECOMMEND_LOCK_APP_LIST") != null) {
                    startActivity(new Intent().setClassName(this, "com.bridazo.test.module.appprotect.RecommendAppProtectedActivity")
                            .putStringArrayListExtra("EXTRA_RECOMMEND_LOCK_APP_LIST",
                                    intent.getStringArrayListExtra("EXTRA_RECOMMEND_LOCK_APP_LIST")));
                }
                break;
            default:
                return false;
        }
        intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "");
        return true;
    }

    /**
     * Starts FunctionRouterActivity (interstitial first, then the function) when an external
     * interstitial is due and one is loaded.
     *
     * @return true if the router was started, false if the function is to be opened directly.
     */
    private boolean routeThroughAd(Intent intent, String function, String whichFunc,
                                   boolean needShowPushInterstitial, boolean needShowToggleInterstitial) {
        if (!needShowPushInterstitial && !needShowToggleInterstitial) {
            return false;
        }
        Analytics.logEvent("ExternalPush_AdPlacement_Viewed", new String[]{"whichfunc", whichFunc});
        if (needShowPushInterstitial) {
            EventTracker.logEvent("topic-1539424884581-749", "interstitial_fetched");
        }
        if (needShowToggleInterstitial) {
            EventTracker.logEvent("topic-1535956951018-641", "interstitial_fetched");
        }
        DonePageAdLoader.preload("Splash");
        if (DonePageAdLoader.getPendingCount("Splash") <= 0) {
            return false;
        }
        PreferenceStore.getInstance(this, "PREF_FILE_MAIN_PAGE")
                .putLong("PREF_KEY_LAST_SHOW_EXTERNAL_INTERSTITIAL_AD_TIME", System.currentTimeMillis());
        Intent routerIntent = new Intent(this, FunctionRouterActivity.class);
        routerIntent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", function);
        routerIntent.putExtra("EXTRA_KEY_JUMP_TO_ORGANIZER_DETAIL_ORIGIN_NAME",
                intent.getStringExtra("EXTRA_KEY_JUMP_TO_ORGANIZER_DETAIL_ORIGIN_NAME"));
        if (needShowToggleInterstitial) {
            routerIntent.putExtra("extra_from_name", "extra_from_name_toggle");
        }
        startActivity(routerIntent);
        return true;
    }
}
