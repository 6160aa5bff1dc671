package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Constructor;

/** Today's install and update counts from package broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class PackageChangeReceiverTest {
    @Test
    public void anAddedPackageCountsOnceAndAnUpdateCountsAsAnUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            registered |= wrapper.getBroadcastReceiver().getClass().getEnclosingClass() == PackageChangeReceiver.class;
        }
        if (!registered) {
            // The receiver lives as long as the process; this test's application gets its own.
            Constructor<PackageChangeReceiver> create = PackageChangeReceiver.class.getDeclaredConstructor();
            create.setAccessible(true);
            create.newInstance();
        }
        Uri game = Uri.parse("package:com.example.game");

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, game));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AppActionStats.getInstalledCountToday());

        // An update sends a replacing add and a replace: it counts as one update, no install.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, game).putExtra(Intent.EXTRA_REPLACING, true));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, game));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AppActionStats.getInstalledCountToday());
        assertEquals(1, AppActionStats.getUpdatedCountToday());
    }
}
