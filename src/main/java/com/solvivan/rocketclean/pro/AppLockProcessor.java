/*
 * Coordinates showing the lock UI for a protected app through a single process-wide instance.
 * performToLockApp2 records which app to lock. When the keyguard is not locked it starts
 * LockActivity and schedules a 300 ms fallback check; when the keyguard is locked it shows the
 * overlay on lockView on the main thread. The fallback takes the latest package from
 * NotificationCleanerHolder and, if LockStateManager's rules allow it, calls performToLockApp2
 * again for that package. notifyShown marks the lock UI as started, which enables disguise for
 * later locks, and onAppUnlocked forwards unlocks to callback and counts them.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * App Lock 管理类
 */
public class AppLockProcessor {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile AppLockProcessor instance;
    int lockType;
    public LockView lockView;
    public LockActivity lockActivity;
    /**
     * Set by notifyShown and never cleared here; until then no lock is disguised.
     */
    private AtomicBoolean started = new AtomicBoolean();
    /**
     * One-shot flag: set by performToLockApp2 and cleared by the next nextLockType call.
     */
    private boolean shouldDisguise;
    public boolean pendingUnlock;
    public String packageName = "";
    String appLabel;
    /**
     * Reset to false when LockActivity is launched; if it is still false 300 ms later, the delayed
     * check runs its fallback.
     */
    boolean lockScreenShown;
    public PreferenceStore prefs;
    public LockListener callback;
    /**
     * Bound to the main looper, so posted runnables and the delayed check run on the UI thread
     * whichever thread calls in.
     */
    public Handler mainHandler;

    private AppLockProcessor() {
        mainHandler = new Handler(Looper.getMainLooper());
        prefs = PreferenceStore.get(AppContext.getContext(), "optimizer_app_lock_work");
    }

    public static AppLockProcessor getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AppLockProcessor.class) {
                if (instance == null) {
                    instance = new AppLockProcessor();
                }
            }
        }
        return instance;
    }

    public static boolean isScreenUnlocked() {
        return !NetworkUtil.isKeyguardLocked();
    }

    final boolean consumePendingUnlock() {
        // Read-and-clear: only the first call after pendingUnlock is set returns true.
        boolean flag = pendingUnlock;
        pendingUnlock = false;
        return flag;
    }

    final int nextLockType() {
        int lockType;
        // Example: a disguised package locked after notifyShown gives 801 on the first call, then
        // 803 on every later call until performToLockApp2 sets the flag again.
        if (shouldDisguise) {
            shouldDisguise = false;
            lockType = 801;
        } else {
            lockType = 803;
        }
        return lockType;
    }

    /**
     * Shows the lock screen for the given app, as an activity or as an overlay view.
     */
    public final void performToLockApp2(String appLabel, String packageName, int lockType) {
        this.appLabel = appLabel;
        this.packageName = packageName;
        this.lockType = lockType;
        // Disguise needs both conditions: notifyShown has run at least once, and SettingsLauncher
        // reports the package as disguised.
        this.shouldDisguise = started.get() && SettingsLauncher.isDisguised(packageName);
        new StringBuilder("LockProcessor performToLockApp() appLabel = ").append(appLabel)
                .append(" packageName = ").append(packageName)
                .append(" shouldDisguiseThisApp = ").append(shouldDisguise);

        // When the keyguard is not locked, the lock is shown as an activity; otherwise it is shown
        // as the overlay on lockView.
        if (isScreenUnlocked()) {
            lockScreenShown = false;
            AppContext.getContext().startActivity(new Intent(AppContext.getContext(), LockActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            // Fallback that runs on the main thread after 300 ms, unless the activity has reported
            // being shown by then.
            mainHandler.postDelayed(new Runnable() {
                public final void run() {
                    if (!lockScreenShown) {
                        LockStateManager lockManager = LockStateManager.getInstance();
                        NotificationCleanerHolder.NotificationCleaner.refresh();
                        // A null or empty result ends the check without locking anything.
                        String findPkg = NotificationCleanerHolder.getLatestPackage();
                        if (!TextUtils.isEmpty(findPkg)) {
                            // 判断是否是在免疫鎖範圍内
                            switch (lockManager.lockMode) {
                                case 1:
                                    // do not relock before the screen goes off
                                    String names = lockManager.prefs.getString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "");
                                    // The stored string is split into whole package names, so
                                    // only a listed name matches exactly.
                                    if (Arrays.asList(names.split(",")).contains(findPkg)) {
                                        // Example with threshold 3: counts 0, 1 and 2 show the
                                        // toast and later counts do not, while the stored count
                                        // grows by one each time. For a listed package this mode
                                        // returns before any lock.
                                        int count = lockManager.prefs.getInt(findPkg, 0);
                                        if (count < lockManager.threshold) {
                                            Toast toast = new Toast(AppContext.getContext());
                                            LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
                                            View view = inflater.inflate(R.layout.mj, null);
                                            toast.setView(view);
                                            toast.setDuration(Toast.LENGTH_SHORT);
                                            toast.show();
                                        }
                                        lockManager.prefs.putInt(findPkg, count + 1);
                                        // lock record + 1
                                        return;
                                    }
                                    break;
                                // Mode 2 blocks only the one stored package. Any other package
                                // clears the stored name and falls through to the lock checks,
                                // which other modes reach directly.
                                case 2:
                                    // do not relock before the app is closed
                                    String pkg = lockManager.prefs.getString(
                                            "PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME", "");
                                    if (TextUtils.equals(pkg, findPkg)) {
                                        // can not lock the same app before close it
                                        return;
                                    } else {
                                        lockManager.prefs.putString(
                                                "PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME", "");
                                    }
                            }

                            if (SettingsLauncher.shouldLock(findPkg)) {
                                // A just-unlocked app is skipped once; because lastUnlockedPackage
                                // is cleared, the next check for that app locks it.
                                if (TextUtils.equals(findPkg, lockManager.lastUnlockedPackage)) {
                                    lockManager.lastUnlockedPackage = "";
                                    return;
                                } else {
                                    // The skip list always applies, the whitelist only when
                                    // LockConfig enables it.
                                    if (lockManager.skipPackages.contains(findPkg)
                                            || LockConfig.isWhitelistEnabled() && lockManager.whitelistPackages.contains(findPkg)) {
                                        return;
                                    } else {
                                        // Without app info or a non-empty label the check stops,
                                        // since the lock call needs a label.
                                        ApplicationInfo info = AppNames.AppNameProvider.getInstance().getAppInfo(findPkg);
                                        if (info == null) {
                                            return;
                                        } else {
                                            String label = AppNames.AppNameProvider.getInstance().getLabel(info);
                                            if (TextUtils.isEmpty(label)) {
                                                return;
                                            } else {
                                                // Re-enters with the found package. While the
                                                // keyguard stays unlocked, this launches the
                                                // activity again and posts another 300 ms check. The
                                                // lock is recorded only after that call returns.
                                                getInstance().performToLockApp2(label, findPkg, lockManager.getLockType(findPkg));
                                                lockManager.recordLock(findPkg);
                                            }
                                        }
                                    }
                                }
                            } else {
                                return;
                            }
                        }
                    }
                }
            }, 300);
        } else {
            // lockView is touched only on the main thread. From other threads the call is posted,
            // and the null check runs when the runnable does, since lockView may change in
            // between.
            if (ThreadUtil.isMainThread()) {
                if (lockView != null) {
                    lockView.showOverlay();
                }
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (lockView != null) {
                            lockView.showOverlay();
                        }
                    }
                });
            }
        }
    }

    public final void notifyShown() {
        started.set(true);
        // onStarted is forwarded only while the keyguard is locked, which is the overlay case.
        if (!isScreenUnlocked()) {
            if (ThreadUtil.isMainThread()) {
                if (lockView != null) {
                    lockView.onStarted();
                }
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (lockView != null) {
                            lockView.onStarted();
                        }
                    }
                });
            }
        }
    }

    final void onAppUnlocked(String pkg) {
        if (callback != null) {
            callback.onUnlocked(pkg);
        }
        // Persisted in the "optimizer_app_lock_work" store; it grows by one per unlock, after the
        // callback runs if one is set.
        prefs.putInt("PREF_KEY_APP_UNLOCK_SUCCESS_COUNT",
                prefs.getInt("PREF_KEY_APP_UNLOCK_SUCCESS_COUNT", 0) + 1);
    }

    /********************************* Interface ***********************************/
    public interface LockListener {
        void onUnlocked(String pkg);
        void onLockFailed(String pkg);
    }
}
