package com.solvivan.rocketclean.pro;

import android.provider.Settings;

import com.tormerio.app.framework.HSApplication;

/**
 * The application: its context backs AppContext and HSApplication for code without a Context.
 */
public class RocketCleanApplication extends HSApplication {
    private static RocketCleanApplication instance;

    public static RocketCleanApplication getInstance() {
        return instance;
    }

    public static RocketCleanApplication getApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The app session follows the app's activities from launch on.
        AppLifecycleMonitor.getInstance();
        // Services, receivers and managers that must run from launch are started here.
        AdsInit.init(this);
        PromoteTimeManager.getInstance();
        AppLockWatcher.start();
        H5GameSdk.init(this, getPackageName());
        // The game SDK reports a game's events only with a customer id: the device's id.
        String customerId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (customerId != null) {
            H5GameSdk.setCustomerUserId(customerId);
        }
        H5GameSdk.setEnabled(true);
        // The notification toggle bar follows its switch from launch on.
        ScanTracker.getInstance();
        // Today's install, uninstall and update counts (the scheduled scan shows them).
        PackageChangeReceiver.InstanceHolder.getInstance();
        // The content plug-ins the registries choose from.
        AppLaunchContentManager.InstanceHolder.getInstance().register(new FreeTrialFullScreenPromote());
        DoneBackMainContentManager.InstanceHolder.getInstance().register(new FreeTrialBackPromote());
        DoneBackMainContentManager.InstanceHolder.getInstance().register(new VideoStimulateEntry());
        PlacementManager.getInstance().store.register(new AppBoostPromoteCondition());
        PlacementManager.getInstance().store.register(new AutoBoosterContentValidator());
        PlacementManager.getInstance().store.register(new H5GameDonePageContentCreator());
        // The floating boost ball follows its switch from launch on.
        FloatingWindowController.InstanceHolder.instance.updateFloatingView();
        // The app-boost notification (665000) follows its switch from launch on.
        BoostNotificationManager.getInstance();
        DoneBackMainContentManager.InstanceHolder.getInstance().register(new BoostRateAlert());
        MainBackLauncherManager.InstanceHolder.getInstance().register(new BoostPromoteAlert());
        MainBackLauncherManager.InstanceHolder.getInstance().register(new H5GameMainBackLauncherPromote());
        NotificationOrganizerContent organizerContent = new NotificationOrganizerContent();
        AppLaunchContentManager.InstanceHolder.getInstance().register(organizerContent);
        DoneBackMainContentManager.InstanceHolder.getInstance().register(organizerContent);
        MainBackLauncherManager.InstanceHolder.getInstance().register(organizerContent);
        MainBackLauncherManager.InstanceHolder.getInstance().register(new OrganizerPromoteContent());
        MainPageFromDoneContentManager.Holder.getInstance().contents.register(new NotificationOrganizerEntry());
        // What the app offers on unlock, and the background big-files check.
        UserPresentManager.register(new UserPresentScanTask());
        UserPresentManager.register(new UserPresentAutoBoosterTrigger());
        UserPresentManager.register(new FreeTrialPushPromotion());
        UserPresentManager.register(new H5GamePushPromote());
        UserPresentManager.register(new H5GameUserPresentPromote());
        UserPresentManager.register(new ExternalFileScanNotifier());
        UserPresentManager.register(new ExternalWhatsAppCleanTask());
        UserPresentManager.register(new ExternalPhotoManagerNotifier());
        UserPresentManager.register(new NotificationOrganizerPromotion());
        UserPresentManager.start(this);
        BigFilesScanManager.getInstance();
    }
}
