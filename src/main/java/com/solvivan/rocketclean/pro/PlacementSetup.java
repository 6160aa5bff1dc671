/*
 * Keeps ad placements on or off in step with AdConfig, remote config, feature switches and the app
 * lock toggle. init registers observers, receivers and a toggle listener once; most triggers then
 * rerun one of four static rule methods: setupPlacements for page and done placements,
 * setupAppLockPlacements for lock, promote and schedule placements, setupSmartLocker and
 * setupCallIdleAlert. Each run builds fresh PagePlacementSet and PlacementChanges batches and
 * commits them, while InterstitialPlacements and RewardedVideoPlacements are changed immediately.
 * The singleton's initialized flag and FirstConfigFetchReceiver's two flags are the only fields
 * that change after construction.
 */
package com.solvivan.rocketclean.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides which placements should be active or deactive when the config or the placement set changes.
 */
public final class PlacementSetup {
    /**
     * Set by the first init call; once true, init returns before registering anything, so a second
     * call adds no duplicate observers or receivers.
     */
    public boolean initialized;

    private PlacementSetup() {
    }

    /**
     * Registers the rules at the program's start and applies them once: they run again when the
     * ad-free state, the call reminder, smart locker or smart charging switch, or the app lock
     * switch changes, when a session starts, when attribution arrives and when the remote config
     * has been fetched.
     */
    public static void init(Context context) {
        PlacementSetup setup = SingletonHolder.getInstance();
        if (setup.initialized) {
            return;
        }
        setup.initialized = true;
        // ContentObservers dispatch onChange on this main-looper Handler, so the rule methods they
        // call run on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // PlacementsObserver reruns setupPlacements and AppLockConfigObserver reruns
        // setupAppLockPlacements whenever AdConfig notifies them.
        AdConfig.registerObserver(new PlacementsObserver(setup, handler));
        AdConfig.registerObserver(new AppLockConfigObserver(setup, handler));
        // notifyForDescendants is false, so only a change to this exact switch URI triggers the
        // observer.
        context.getContentResolver().registerContentObserver(
                SwitchSettingsProvider.buildUri(context, "PATH_CALL_REMINDER_SWITCH"), false, new CallReminderSwitchObserver(setup, handler));
        context.getContentResolver().registerContentObserver(
                SwitchSettingsProvider.buildUri(context, "PATH_SMART_LOCK_SWITCH"), false, new SmartLockSwitchObserver(setup, handler));
        context.getContentResolver().registerContentObserver(
                SwitchSettingsProvider.buildUri(context, "PATH_SMART_CHARGING_SWITCH"), false, new SmartChargingSwitchObserver(setup, handler));
        // One receiver handles both session start and the attribution result, telling them apart
        // by action.
        IntentFilter sessionFilter = new IntentFilter("hs.app.session.SESSION_START");
        sessionFilter.addAction("hs.app.appsflyer.result");
        register(context, new ForceSmartLockerReceiver(setup), sessionFilter);
        // A second receiver on the same session start action reruns setupAppLockPlacements on
        // every session.
        register(context, new SessionStartAppLockReceiver(setup), new IntentFilter("hs.app.session.SESSION_START"));
        // This receiver runs the app lock rules after the first config fetch and once more on the
        // first session start that follows it.
        IntentFilter configFilter = new IntentFilter("net.vallara.autopilot.CONFIG_FETCH_FINISHED");
        configFilter.addAction("net.vallara.autopilot.SESSION_START");
        register(context, new FirstConfigFetchReceiver(setup), configFilter);
        // The monitor is seeded with the current app lock setting before the listener is added,
        // because setupAppLockPlacements reads monitor.enabled directly.
        ToggleMonitor.getInstance().setEnabled(AppLockSettings.isAppLockEnabled());
        ToggleMonitor.getInstance().addListener(new AppLockToggleListener(setup));
        // The first rule pass runs synchronously on the caller's thread after every registration
        // is in place.
        setupPlacements();
        setupAppLockPlacements();
    }

    private static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // On API 33 and higher the flag form is used, and RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps from reaching these receivers.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void setupPlacements() {
        // Refreshing first makes isEnabled read the latest config; each rule method repeats this
        // refresh for the same reason.
        AdConfig.refresh();
        boolean adEnabled = AdConfig.isEnabled();

        PagePlacementSet ppSet = new PagePlacementSet();
        PlacementChanges placementChanges = new PlacementChanges();

        // The batched sets apply only at commit, while the InterstitialPlacements and
        // RewardedVideoPlacements calls below take effect as they run.
        if (adEnabled) {
            // When AdConfig.isEnabled() is true, every page alias, including Done, DoneCardList
            // and the AppBoost pair, goes inactive.
            ppSet.addInactive("BigFileHome", "BigFileDetail", "CallAssistantBlackList", "BlurryPhoto",
                    "GameBoost", "GameBoostPop", "Intruder", "PhotoManagerMain", "ScreenShot",
                    "SecurityReport", "SimilarPhotos", "UninstallFragment", "WhatsAppSortDetail",
                    "WhatsAppScanAndDetail", "ToolsFragment", "MeFragment", "AppBoost", "OrganizerBlocked"
                    , "Done", "DoneCardList", "CachePhoto", "AppBoostDone");
            placementChanges.deactivatePlacements("DonePageExpress");
            placementChanges.deactivatePlacements("DoneCardListExpress");

            // Wire is activated in this branch and deactivated in the other, while RewardVideo
            // goes the opposite way.
            InterstitialPlacements.getInstance().activatePlacements(new String[]{"Wire"});

            RewardedVideoPlacements rewardLoader = RewardedVideoPlacements.getInstance();
            String[] rewardPlacements = {"RewardVideo"};
            AdLogger2.log("AcbAdsInit", "AcbRewardAdManager  deactivePlacementInProcess ");
            // The deactivation goes through the rewardAdManager field directly, bracketed by start
            // and end log lines.
            rewardLoader.rewardAdManager.deactivatePlacements(rewardPlacements);
            AdLogger2.log("AcbAdsInit", "AcbRewardAdManager  deactivePlacementInProcess  end");
        } else {
            // turn on all and adjust some as rules
            ppSet.addActive("BigFileHome", "BigFileDetail", "CallAssistantBlackList", "BlurryPhoto",
                    "GameBoost", "GameBoostPop", "Intruder", "PhotoManagerMain", "ScreenShot",
                    "SecurityReport", "SimilarPhotos", "UninstallFragment", "WhatsAppSortDetail",
                    "WhatsAppScanAndDetail", "ToolsFragment",
                    "OrganizerBlocked", "CachePhoto", "MeFragment");
            // The AppBoost pair follows a remote boolean that defaults to false, so with no config
            // value both stay inactive.
            if (RemoteConfig2.getBoolean("topic-1533361549836-527", "if_appbooster_exchange_gamebooster", false)) {
                ppSet.addActive("AppBoost", "AppBoostDone");
            } else {
                ppSet.addInactive("AppBoost", "AppBoostDone");
            }
            InterstitialPlacements.getInstance().deactivatePlacements(new String[]{"Wire"});

            // Done is active in both cases; the flag only chooses between the DoneCardListExpress
            // name and the DoneCardList page, keeping exactly one of the two on.
            if (DonePageHelper.isExpressCardListEnabled()) {
                ppSet.addActive("Done");
                placementChanges.activatePlacements("DoneCardListExpress");
                ppSet.addInactive("DoneCardList");
            } else {
                ppSet.addActive("Done");
                ppSet.addActive("DoneCardList");
                placementChanges.deactivatePlacements("DoneCardListExpress");
            }


            RewardedVideoPlacements.getInstance().activatePlacements(new String[]{"RewardVideo"});

            // Both names stay null unless the remote game test value is cash_wheel or knife; the
            // default none matches neither, so no swap happens.
            String interstitialPlacement = null;
            String rewardPlacement = null;
            if (TextUtils.equals("cash_wheel", RemoteConfig2.getString("topic-1540538665436-806", "test_which_game", "none"))) {
                interstitialPlacement = RemoteConfig.getStringAt("Application", "Modules", "H5Games", "CashAdPlacement", "InterstitialAd");
                rewardPlacement = RemoteConfig.getStringAt("Application", "Modules", "H5Games", "CashAdPlacement", "RewardAd");
            } else if (TextUtils.equals("knife", RemoteConfig2.getString("topic-1540538665436-806", "test_which_game", "none"))) {
                // For knife, this interstitial path is the same one PlacementRegistry reads for
                // the DonePage and Game aliases.
                interstitialPlacement = RemoteConfig.getStringAt("Application", "Modules", "H5Games", "KnifeAdPlacement", "InterstitialAd");
                rewardPlacement = RemoteConfig.getStringAt("Application", "Modules", "H5Games", "KnifeAdPlacement", "RewardAd");
            }

            // The interstitial name gates the swap: it is turned off in InterstitialPlacements and the reward
            // name is turned on in RewardedVideoPlacements.
            if (!TextUtils.isEmpty(interstitialPlacement)) {
                InterstitialPlacements.getInstance().deactivatePlacements(new String[]{interstitialPlacement});
                RewardedVideoPlacements.getInstance().activatePlacements(new String[]{rewardPlacement});
            }

        }

        // Page changes commit before the express batch, and setupSmartLocker then commits its own
        // batch, so each call commits three batches.
        ppSet.commit();
        placementChanges.commit();

        setupSmartLocker();
    }

    /**
     * Rebuilds app-lock, promote and alert placements. AppLockToggleListener repeats the AppLocker
     * branch below, so rule changes there must be made in both places.
     */
    public static void setupAppLockPlacements() {
        AdConfig.refresh();
        boolean adEnabled = AdConfig.isEnabled();

        PagePlacementSet ppSet = new PagePlacementSet();
        PlacementChanges placementChanges = new PlacementChanges();

        if (adEnabled) {
            // Here every page, express, promote and schedule name for this pass is switched off in
            // one batch.
            ppSet.addInactive("FastBoost", "InstalledApkFileDeletion", "NotificationOrganizerAlert",
                    "ResidualJunk", "AppLockerNative");

            placementChanges.deactivatePlacements("AppLockerExpress",
                    "AppLockerFacebookAd", "AppLockerNoFacebookAd",
                    "InternalBoostPromote", "InternalCpuPromote",
                    "InternalOrganizerPromote", "InternalSecurityPromote",
                    "ScheduleScan", "ChargingImprover", "WifiSpeedMonitor");

            // Intruder, OpenScreen and WireFast, the three names in PlacementRegistry's work list,
            // are activated in this branch and deactivated in the other, apart from Intruder,
            // which follows the lock monitor there.
            InterstitialPlacements.getInstance().activatePlacements(new String[]{"Intruder"});
            InterstitialPlacements.getInstance().activatePlacements(new String[]{"OpenScreen", "WireFast"});
        } else {
            // turn on all and adjust some as rules
            ppSet.addActive("FastBoost", "InstalledApkFileDeletion", "NotificationOrganizerAlert",
                    "ResidualJunk");

            // WifiSpeedMonitor needs JunkStats enabled and its feature gate off; if either check
            // fails it is deactivated.
            if (JunkStats.isEnabled() && !FeatureGate.isEnabled("WifiSpeedMonitor")) {
                placementChanges.activatePlacements("WifiSpeedMonitor");
            } else {
                placementChanges.deactivatePlacements("WifiSpeedMonitor");
            }

            // The ChargingImprover flag defaults to false, so a missing config value deactivates
            // it.
            if (RemoteConfig.getBoolean(false,
                    new String[]{"Application", "Modules", "ChargingImprover", "WhetherCleanType"})) {
                placementChanges.activatePlacements("ChargingImprover");
            } else {
                placementChanges.deactivatePlacements("ChargingImprover");
            }

            if (ScheduledScanGate.isEnabled()) {
                placementChanges.activatePlacements("ScheduleScan");
            } else {
                placementChanges.deactivatePlacements("ScheduleScan");
            }

            // The four internal promote names are activated in this branch without any check;
            // ExpressPlacementMapper maps each of them to MainAlert.
            placementChanges.activatePlacements("InternalBoostPromote", "InternalCpuPromote",
                    "InternalOrganizerPromote", "InternalSecurityPromote");

            InterstitialPlacements.getInstance().deactivatePlacements(new String[]{"OpenScreen"});
            InterstitialPlacements.getInstance().deactivatePlacements(new String[]{"WireFast"});

            ToggleMonitor monitor = ToggleMonitor.getInstance();
            // With the monitor on, the lock recommendation chooses between the express AppLocker
            // names and the AppLockerNative page. Intruder is off in InterstitialPlacements either way.
            if (monitor.enabled.get()) {
                if (LockRecommendWhitelist.isLockRecommended()) {
                    // The remote flag defaults to false, so without it the single AppLockerExpress
                    // name is used and the two split names are off.
                    if (RemoteConfig.getBoolean(false, new String[]{"Application", "Modules", "AppLock", "UniqueFacebookAdLoadModeOpen"})) {
                        placementChanges.activatePlacements("AppLockerNoFacebookAd", "AppLockerFacebookAd");
                        placementChanges.deactivatePlacements("AppLockerExpress");
                    } else {
                        placementChanges.activatePlacements("AppLockerExpress");
                        placementChanges.deactivatePlacements("AppLockerNoFacebookAd", "AppLockerFacebookAd");
                    }
                    ppSet.addInactive("AppLockerNative");
                } else {
                    ppSet.addActive("AppLockerNative");
                    placementChanges.deactivatePlacements("AppLockerExpress",
                            "AppLockerFacebookAd", "AppLockerNoFacebookAd");
                }
                InterstitialPlacements.getInstance().deactivatePlacements(new String[]{"Intruder"});

            } else {
                // With the monitor off, the AppLocker express and native placements are off and
                // Intruder is turned back on in InterstitialPlacements.
                placementChanges.deactivatePlacements("AppLockerExpress",
                        "AppLockerFacebookAd", "AppLockerNoFacebookAd");
                ppSet.addInactive("AppLockerNative");
                InterstitialPlacements.getInstance().activatePlacements(new String[]{"Intruder"});
            }
        }

        ppSet.commit();
        placementChanges.commit();

        // setupCallIdleAlert runs after these commits, so the call alert is rechecked on every app
        // lock pass.
        setupCallIdleAlert();
    }

    static void setupSmartLocker() {
        PlacementChanges placementChanges = new PlacementChanges();
        AdConfig.refresh();
        // SmartLocker is on only when AdConfig.isEnabled() is false, the device supports it and at
        // least one of smart charging or smart locker is on; a supported device with only charging
        // on activates it, and every other case deactivates it.
        if (!AdConfig.isEnabled() && SmartLockerSupport.isSupported() && (SwitchSettingsProvider.isSmartChargingEnabled(AppContext.getContext())
                || SwitchSettingsProvider.isSmartLockerEnabled(AppContext.getContext())
        )) {
            placementChanges.activatePlacements("SmartLocker");
        } else {
            placementChanges.deactivatePlacements("SmartLocker");
        }
        placementChanges.commit();
    }

    static void setupCallIdleAlert() {
        PlacementChanges placementChanges = new PlacementChanges();
        AdConfig.refresh();
        if (!AdConfig.isEnabled()) {
            // Support, the reminder switch and an off CallAssistant gate must all hold, and
            // isReady too; a supported device with the reminder off deactivates CallIdleAlert.
            boolean enable = CallAssistantHelper.isSupported()
                    && SwitchSettingsProvider.isCallReminderOn(AppContext.getContext())
                    && !FeatureGate.isEnabled("CallAssistant");
            if (enable && CallAssistantHelper.isReady()) {
                placementChanges.activatePlacements("CallIdleAlert");
            } else {
                placementChanges.deactivatePlacements("CallIdleAlert");
            }
        } else {
            placementChanges.deactivatePlacements("CallIdleAlert");
        }
        placementChanges.commit();
    }

    /**
     * The instance is created when the holder class is first loaded, which the JVM does once and
     * thread-safely.
     */
    public static final class SingletonHolder {
        private static final PlacementSetup instance = new PlacementSetup();

        public static PlacementSetup getInstance() {
            return instance;
        }
    }

    public static final class PlacementRegistry {
        /**
         * An instance initializer fills the list with three names, and getWorkPlacements returns
         * this same ArrayList, so an edit by any caller changes it for every later check.
         */
        private static final List<String> workPlacements = new ArrayList<String>() {
            {
                add("WireFast");
                add("OpenScreen");
                add("Intruder");
            }
        };

        public static List<String> getWorkPlacements() {
            return workPlacements;
        }

        public static List<String> getPlacementsFor(String alias) {
            List<String> list = new ArrayList<>();
            switch (alias) {
                case "DonePage":
                    list.add("Wire");
                    list.add("OpenScreen");
                    list.add("WireFast");
                    list.add(RemoteConfig.getStringAt("Application", "Modules", "H5Games", "KnifeAdPlacement", "InterstitialAd"));
                    break;
                case "Splash":
                case "intruder":
                    list.add("OpenScreen");
                    break;
                case "Game":
                    list.add(RemoteConfig.getStringAt("Application", "Modules", "H5Games", "KnifeAdPlacement", "InterstitialAd"));
                    break;
                case "AppBoost":
                    list.add("Wire");
                    list.add("OpenScreen");
                    list.add("WireFast");
                    break;
                default:
                    break;
            }

            return list;
        }
    }

    /**
     * Ignores selfChange and its setup field and reruns setupPlacements on the handler's thread.
     */
    public static final class PlacementsObserver extends ContentObserver {
        final PlacementSetup setup;

        public PlacementsObserver(PlacementSetup setup, Handler handler) {
            super(handler);
            this.setup = setup;
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            PlacementSetup.setupPlacements();
        }
    }

    /**
     * Reruns only the call idle alert rule when the call reminder switch URI changes.
     */
    public static final class CallReminderSwitchObserver extends ContentObserver {
        final PlacementSetup setup;

        public CallReminderSwitchObserver(PlacementSetup setup, Handler handler) {
            super(handler);
            this.setup = setup;
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            PlacementSetup.setupCallIdleAlert();
        }
    }

    /**
     * Same rule as CallReminderSwitchObserver: any change reruns setupCallIdleAlert.
     */
    public static final class CallIdleAlertObserver extends ContentObserver {
        final PlacementSetup setup;

        public CallIdleAlertObserver(PlacementSetup setup, Handler handler) {
            super(handler);
            this.setup = setup;
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            PlacementSetup.setupCallIdleAlert();
        }
    }

    /**
     * On session start it applies a remote forced smart locker state once per new value; on the
     * attribution result it reruns setupPlacements.
     */
    public static final class ForceSmartLockerReceiver extends BroadcastReceiver {
        final PlacementSetup setup;

        public ForceSmartLockerReceiver(PlacementSetup setup) {
            super();
            this.setup = setup;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            boolean doSetup = false;
            if ("hs.app.session.SESSION_START".equals(intent.getAction())) {
                String forceState = RemoteConfig.getString("", new String[]{"Application", "Modules", "SmartLock", "ForceSmartLockerState"});
                if (!TextUtils.isEmpty(forceState)) {
                    switch (forceState) {
                        case "open":
                        case "close":
                            // The stored state is compared first, so a value such as open seen on
                            // two sessions writes the switch and reruns setupSmartLocker only the
                            // first time; values other than open and close are ignored.
                            if (!PreferenceStore.getPreferences(AppContext.getContext(), "optimizer_smart_locker_upgrade")
                                    .getString("PREF_KEY_SMART_LOCKER_FORCE_STATE", "")
                                    .equals(forceState)) {
                                doSetup = true;

                                PreferenceStore.getPreferences(AppContext.getContext(), "optimizer_smart_locker_upgrade")
                                        .putString("PREF_KEY_SMART_LOCKER_FORCE_STATE", forceState);
                                // open turns the smart lock switch on and sets the upgrade flag to
                                // true, while close sets both off.
                                SwitchSettingsProvider.setSmartLockerOn(AppContext.getContext(), "open".equals(forceState));
                                PreferenceStore.getPreferences(AppContext.getContext(), "optimizer_smart_locker_upgrade")
                                        .putBoolean("PREF_KEY_IS_UPGRADED_FROM_OLD_SMART_LOCKER", "open".equals(forceState));
                            }
                            break;
                    }
                }
                // The rerun comes after the preferences and switch are written, so
                // setupSmartLocker reads the forced state.
                if (doSetup) {
                    PlacementSetup.setupSmartLocker();
                }
            } else if ("hs.app.appsflyer.result".equals(intent.getAction())) {
                PlacementSetup.setupPlacements();
            }
        }
    }

    /**
     * Reruns setupSmartLocker, because the smart lock switch is one of its two enabling switches.
     */
    public static final class SmartLockSwitchObserver extends ContentObserver {
        final PlacementSetup setup;

        public SmartLockSwitchObserver(PlacementSetup setup, Handler handler) {
            super(handler);
            this.setup = setup;
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            PlacementSetup.setupSmartLocker();
        }
    }

    /**
     * Reruns setupSmartLocker, because the smart charging switch is the other enabling switch.
     */
    public static final class SmartChargingSwitchObserver extends ContentObserver {
        final PlacementSetup setup;

        public SmartChargingSwitchObserver(PlacementSetup setup, Handler handler) {
            super(handler);
            this.setup = setup;
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            PlacementSetup.setupSmartLocker();
        }
    }

    /**
     * Reruns the app lock rules whenever AdConfig notifies it.
     */
    public static final class AppLockConfigObserver extends ContentObserver {
        final PlacementSetup setup;

        public AppLockConfigObserver(PlacementSetup setup, Handler handler) {
            super(handler);
            this.setup = setup;
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            PlacementSetup.setupAppLockPlacements();
        }
    }

    /**
     * Runs the app lock rules on every session start, unlike FirstConfigFetchReceiver, which runs
     * them at most twice.
     */
    public static final class SessionStartAppLockReceiver extends BroadcastReceiver {
        final PlacementSetup setup;

        public SessionStartAppLockReceiver(PlacementSetup setup) {
            super();
            this.setup = setup;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            PlacementSetup.setupAppLockPlacements();
        }
    }

    /**
     * Reruns setupAppLockPlacements for any broadcast it receives, whatever the action.
     */
    public static final class AppLockReceiver extends BroadcastReceiver {
        final PlacementSetup setup;

        public AppLockReceiver(PlacementSetup setup) {
            super();
            this.setup = setup;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            PlacementSetup.setupAppLockPlacements();
        }
    }

    /**
     * The flags live in this registered instance, so its run-once behaviour lasts as long as the
     * registration does.
     */
    public static final class FirstConfigFetchReceiver extends BroadcastReceiver {
        private boolean sessionStarted;
        private boolean configFetched;
        final PlacementSetup setup;

        public FirstConfigFetchReceiver(PlacementSetup setup) {
            super();
            this.setup = setup;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if ("net.vallara.autopilot.CONFIG_FETCH_FINISHED".equals(intent.getAction())) {
                if (!this.configFetched) {
                    this.configFetched = true;
                    PlacementSetup.setupAppLockPlacements();
                }
            } else if ("net.vallara.autopilot.SESSION_START".equals(intent.getAction()) && this.configFetched && !this.sessionStarted) {
                this.sessionStarted = true;
                PlacementSetup.setupAppLockPlacements();
            }
        }
    }

    /**
     * Reacts to the app lock toggle with only the AppLocker part of the rules, without rerunning
     * the rest of setupAppLockPlacements.
     */
    public static final class AppLockToggleListener implements ToggleMonitor.Listener {
        final PlacementSetup setup;

        public AppLockToggleListener(PlacementSetup setup) {
            this.setup = setup;
        }

        @Override
        public final void onEnabled() {
            AdConfig.refresh();
            // When AdConfig.isEnabled() is true, turning the lock on changes nothing here.
            if (!AdConfig.isEnabled()) {
                PagePlacementSet ppSet = new PagePlacementSet();
                PlacementChanges placementChanges = new PlacementChanges();
                if (LockRecommendWhitelist.isLockRecommended()) {
                    if (RemoteConfig.getBoolean(false, new String[]{"Application", "Modules", "AppLock", "UniqueFacebookAdLoadModeOpen"})) {
                        placementChanges.activatePlacements(
                                new String[]{"AppLockerNoFacebookAd", "AppLockerFacebookAd"});
                        placementChanges.deactivatePlacements(new String[]{"AppLockerExpress"});
                    } else {
                        placementChanges.activatePlacements(new String[]{"AppLockerExpress"});
                        placementChanges.deactivatePlacements(
                                new String[]{"AppLockerNoFacebookAd", "AppLockerFacebookAd"});
                    }
                    ppSet.addInactive(new String[]{"AppLockerNative"});
                } else {
                    placementChanges.deactivatePlacements(new String[]{"AppLockerExpress"});
                    ppSet.addActive(new String[]{"AppLockerNative"});
                }
                placementChanges.commit();
                ppSet.commit();
                InterstitialPlacements.getInstance().deactivatePlacements(new String[]{"Intruder"});
            }
        }

        /**
         * Runs regardless of AdConfig. It always turns every AppLocker placement off and turns
         * Intruder back on in InterstitialPlacements.
         */
        @Override
        public final void onDisabled() {
            PagePlacementSet ppSet = new PagePlacementSet();
            PlacementChanges placementChanges = new PlacementChanges();
            ppSet.addInactive(new String[]{"AppLockerNative"});
            placementChanges.deactivatePlacements(
                    new String[]{"AppLockerExpress", "AppLockerFacebookAd", "AppLockerNoFacebookAd"});
            ppSet.commit();
            placementChanges.commit();
            InterstitialPlacements.getInstance().activatePlacements(new String[]{"Intruder"});
        }
    }
}
