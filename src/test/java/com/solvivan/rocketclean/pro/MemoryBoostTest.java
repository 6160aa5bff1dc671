/*
 * Checks the memory boost path from start to finish. Two packages are installed, one flagged as a
 * system app, and only the other is reported as a running process. AppMemoryLoader's scan must
 * list just that app, and MemoryScanner's clean must then stop it, which shows up as the
 * ActivityManager shadow's background package. Scan and clean both report through callbacks, so
 * the test polls its result lists while draining the main looper.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tormerio.device.clean.memory.HSAppMemory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemoryBoostTest {

    @Test
    public void scanListsTheRunningAppsAndCleanStopsThem() throws Exception {
        // The loader is a singleton; a scan started by an earlier test's main screen never ended.
        java.lang.reflect.Field instance = AppMemoryLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field with a null target makes getInstance() build a new loader.
        instance.set(null, null);
        Context context = AppContext.getContext();
        install(context, "com.example.game", 0);
        install(context, "com.example.system", ApplicationInfo.FLAG_SYSTEM);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The single running process is the game, with pid 4321 and the game as its only package.
        shadowOf(am).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo("com.example.game", 4321, new String[]{"com.example.game"})));

        final List<HSAppMemory> scanned = new ArrayList<>();
        // The scan starts before the callback is set. The test relies on the result arriving
        // later, while waitFor runs.
        AppMemoryLoader.getInstance().loadAppMemories();
        AppMemoryLoader.getInstance().setLoadCallback(new AppMemoryLoader.LoadCallback() {
            @Override
            public void onLoadFailed() {
            }

            @Override
            public void onLoaded(List<HSAppMemory> appInfos) {
                scanned.addAll(appInfos);
            }
        });
        waitFor(scanned);
        List<String> packages = new ArrayList<>();
        for (HSAppMemory memory : scanned) {
            packages.add(memory.getPackageName());
        }
        assertEquals(Collections.singletonList("com.example.game"), packages);

        final List<HSAppMemory> cleaned = new ArrayList<>();
        // The scanned list is passed straight to clean, so the app to stop comes from the scan.
        MemoryScanner.CleanManagerHolder.getInstance().clean(scanned, new MemoryScanner.CleanCallback() {
            @Override
            public void onProgress(int processed, int total, HSAppMemory appMemory) {
            }

            @Override
            public void onSucceeded(List<HSAppMemory> appMemories, long totalSize) {
                cleaned.addAll(appMemories);
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
        waitFor(cleaned);
        // Robolectric's activity manager shadow records the package passed to
        // killBackgroundProcesses, which shows the game was stopped.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
    }

    /**
     * Registers a package with the shadow package manager, copying flags onto its ApplicationInfo,
     * for example FLAG_SYSTEM for the system app.
     */
    private static void install(Context context, String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Polls up to 500 times at 10 ms each, about 5 seconds, and runs queued main-looper tasks each
     * round so callbacks posted there get delivered. It then fails if the list is still empty.
     */
    private static void waitFor(List<?> list) throws InterruptedException {
        for (int i = 0; i < 500 && list.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(!list.isEmpty());
    }
}
