/*
 * Drives the storage-permission flow that guards the duplicate-photo overview under Robolectric.
 * Each test opens the overview with storage denied, which makes it start
 * StoragePermissionActivity; the test taps that screen and then calls onRequestPermissionsResult
 * itself, since no system dialog exists here. A grant must leave the overview open and fill its
 * size fields from PhotoManager's finished scans. A refusal must close both screens, and a second
 * attempt after a refusal must finish at once and lead to the app's settings page with a hint
 * screen.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PermissionRequestTest {
    /**
     * Both storage permissions; the result arrays below hold one entry for each, in this order.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openOverview so that text() and the assertions read the screen that started the
     * request.
     */
    private PhotoManagerActivity overview;

    @After
    public void tearDown() {
        // Every test reaches PhotoManager through getInstance, so scans and selections left by one
        // test would otherwise carry into the next.
        PhotoManager.getInstance().release();
    }

    /** Opens the photo overview without storage access and returns the request screen it starts. */
    private StoragePermissionActivity openOverview() {
        // Denied first so the overview cannot scan and must start the request screen.
        shadowOf(app).denyPermissions(STORAGE);
        CpuPromoteManager.openDuplicatePhotos(app);
        // openDuplicatePhotos only starts an activity; building it from that intent runs the
        // overview's own start-up, which starts the request screen that is read next.
        overview = Robolectric.buildActivity(PhotoManagerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(StoragePermissionActivity.class.getName(), request.getComponent().getClassName());
        StoragePermissionActivity screen = Robolectric.buildActivity(StoragePermissionActivity.class, request).setup().get();
        // The tap makes the screen ask, and each test then answers that request itself.
        screen.findViewById(R.id.at_).performClick();
        return screen;
    }

    private String text(int id) {
        return ((TextView) overview.findViewById(id)).getText().toString();
    }

    @Test
    public void grantedRequestLetsThePhotoOverviewScanAndShowItsSizes() throws Exception {
        // Built before the overview opens so that the external root, the MediaStore provider and
        // the service binding exist when the scan starts; the object itself is not needed.
        new PhotoLibrary();
        StoragePermissionActivity request = openOverview();
        // The shadow grant comes before the result so that any permission check made after the
        // callback sees storage as allowed.
        shadowOf(app).grantPermissions(STORAGE);
        request.onRequestPermissionsResult(0, STORAGE, GRANTED);
        // Waits for all four scan flags, because the overview fills its fields from the manager's
        // results.
        PhotoLibrary.waitForScans();

        PhotoManager manager = PhotoManager.getInstance();
        assertTrue(manager.getDuplicateSize() > 0);
        // Each field must show FormattedSize's text for the manager's value; the check above that
        // the duplicate size is over zero keeps this from passing on empty sizes.
        assertEquals(new FormattedSize(manager.getDuplicateSize()).text, text(R.id.bhf));
        assertEquals(new FormattedSize(manager.getSimilarImagesSize()).text, text(R.id.axc));
        assertEquals(new FormattedSize(manager.getMatchedImagesSize()).text, text(R.id.bft));
        assertFalse(overview.isFinishing());
    }

    @Test
    public void deniedRequestClosesTheScreenThatAsked() {
        StoragePermissionActivity request = openOverview();
        // No library is built here: a refusal must close the screens without any scan taking
        // place.
        request.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Runs posted work so that finish calls are recorded before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(request.isFinishing());
        assertTrue(overview.isFinishing());
    }

    @Test
    public void askingAgainAfterARefusalSendsToAppSettingsWithAHint() {
        // The first tap asked (request 1004 is marked); without a rationale the next tap cannot ask.
        StoragePermissionActivity first = openOverview();
        first.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // Opening again takes the same path, but now the screen finishes itself instead of asking.
        StoragePermissionActivity second = openOverview();
        assertTrue(second.isFinishing());
        // The app's details page in settings, then the hint over it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        Intent hint = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionHintActivity.class.getName(), hint.getComponent().getClassName());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        PermissionHintActivity hintScreen = Robolectric.buildActivity(PermissionHintActivity.class, hint).setup().get();
        assertFalse(hintScreen.isFinishing());
        // Hiding the hint through the manager must close the hint screen without any tap on it.
        NotiOrganizerManager.getInstance().hideHint();
        assertTrue(hintScreen.isFinishing());
    }
}
