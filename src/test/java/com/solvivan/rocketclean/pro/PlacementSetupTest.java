package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlacementSetupTest {
    @After
    public void adsBackOn() {
        // AdConfig keeps the ad-free state in static fields, which later test classes would see.
        AdConfig.setLastShownTime(0);
        // Lets the application's start (the ad SDKs' init) finish, which later tests wait on.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void placementsFollowTheAdFreeState() {
        // The application's start ran AdsInit; the rules register once per process, and this
        // test's application is a fresh one, so they are registered on it again.
        AdConfig.setLastShownTime(0);
        PlacementSetup.SingletonHolder.getInstance().initialized = false;
        PlacementSetup.init((Application) RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        assertTrue(AdPlacementManager.isActive(AdPlacementManager.NATIVE, "MeFragment"));
        assertTrue(AdPlacementManager.isActive(AdPlacementManager.REWARD, "RewardVideo"));

        AdConfig.setLastShownTime(System.currentTimeMillis());
        ShadowLooper.idleMainLooper();
        assertFalse(AdPlacementManager.isActive(AdPlacementManager.NATIVE, "MeFragment"));
        assertFalse(AdPlacementManager.isActive(AdPlacementManager.REWARD, "RewardVideo"));
    }

    @Test
    public void appLockPlacementsComeOnWithTheLock() {
        AdConfig.setLastShownTime(0);
        PlacementSetup.SingletonHolder.getInstance().initialized = false;
        PlacementSetup.init((Application) RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        assertFalse(AdPlacementManager.isActive(AdPlacementManager.NATIVE, "AppLockerNative"));

        AppLockSettings.setPinCode("1234");
        assertTrue(AdPlacementManager.isActive(AdPlacementManager.NATIVE, "AppLockerNative"));
    }
}
