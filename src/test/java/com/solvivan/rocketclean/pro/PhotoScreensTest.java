package com.solvivan.rocketclean.pro;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.bridazo.test.module.photomanager.model.ImageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo manager's screens, each started as the app starts it, over the test pictures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoScreensTest {
    private PhotoLibrary library;
    private final PhotoManager manager = PhotoManager.getInstance();

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        library = new PhotoLibrary();
    }

    @After
    public void tearDown() {
        manager.release();
    }

    @Test
    public void duplicateDeleteKeepsTheLargestCopyAndTheBinRestoresTheOther() throws Exception {
        manager.connect();
        PhotoLibrary.waitForScans();
        File best = library.copyA.length() >= library.copyB.length() ? library.copyA : library.copyB;
        File other = best == library.copyA ? library.copyB : library.copyA;

        DuplicatePhotosActivity2 duplicates = Robolectric.buildActivity(DuplicatePhotosActivity2.class).setup().get();
        assertEquals(1, manager.duplicateSelection.size());
        confirmDelete(duplicates.findViewById(R.id.bhs), () -> manager.duplicateSelection.size() == 0);
        assertTrue(best.exists());
        assertFalse(other.exists());

        RecycleBinActivity bin = Robolectric.buildActivity(RecycleBinActivity.class).setup().get();
        assertEquals(1, bin.adapter.getItemCount());
        bin.onOptionsItemSelected(new RoboMenuItem(R.id.bcg));
        bin.findViewById(R.id.be5).performClick();
        PhotoLibrary.waitForScans();
        assertTrue(other.exists());
    }

    @Test
    public void blurryListDeletesTheSelectedPictures() throws Exception {
        manager.connect();
        PhotoLibrary.waitForScans();
        BlurryPhotosActivity blurry = Robolectric.buildActivity(BlurryPhotosActivity.class).setup().get();
        blurry.findViewById(R.id.axq).performClick();
        confirmDelete(blurry.findViewById(R.id.axl), () -> manager.screenshotSelection.size() == 0);
        assertFalse(library.blurred.exists());
        assertTrue(manager.getSimilarImages().isEmpty());
    }

    @Test
    public void screenshotListDeletesTheSelectedPictures() throws Exception {
        manager.connect();
        PhotoLibrary.waitForScans();
        ScreenshotsActivity screenshots = Robolectric.buildActivity(ScreenshotsActivity.class).setup().get();
        screenshots.findViewById(R.id.bfr).performClick();
        confirmDelete(screenshots.findViewById(R.id.bfk), () -> manager.similarSelection.size() == 0);
        assertFalse(library.screenshot.exists());
        assertTrue(manager.getMatchedImages().isEmpty());
    }

    @Test
    public void cacheListCleansTheAppsPhotoCache() throws Exception {
        File cache = new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/cache/thumb.jpg");
        cache.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(new byte[2048]);
        }
        manager.connect();
        PhotoLibrary.waitForScans();
        assertEquals(2048, manager.getCacheSize());
        CachePhotosActivity caches = Robolectric.buildActivity(CachePhotosActivity.class).setup().get();
        confirmDelete(caches.findViewById(R.id.ayq), () -> !cache.exists());
        assertFalse(cache.exists());
    }

    @Test
    public void viewersOpenedFromTheListsToggleTheShownPhoto() throws Exception {
        manager.connect();
        PhotoLibrary.waitForScans();
        assertViewerToggles(DuplicatePhotosActivity2.class, R.id.bhv, R.id.bhm, manager.duplicateSelection);
        assertViewerToggles(BlurryPhotosActivity.class, R.id.axo, R.id.axj, manager.screenshotSelection);
        assertViewerToggles(ScreenshotsActivity.class, R.id.bfp, R.id.bfi, manager.similarSelection);
    }

    /** Taps the list's first photo (after its header) and the viewer's select panel. */
    private void assertViewerToggles(Class<? extends android.app.Activity> list, int grid, int panel,
                                     PhotoManager.SelectionSet selection) throws Exception {
        android.app.Activity activity = Robolectric.buildActivity(list).setup().get();
        android.support.v7.widget.RecyclerView recycler = activity.findViewById(grid);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        android.app.Activity viewer = Robolectric.buildActivity(viewerClass(started), started).setup().get();
        int before = selection.size();
        viewer.findViewById(panel).performClick();
        assertTrue(before != selection.size());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends android.app.Activity> viewerClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends android.app.Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Taps delete, confirms the dialog and waits until the deletion is done. */
    private static void confirmDelete(android.view.View deleteButton, java.util.concurrent.Callable<Boolean> done) throws Exception {
        deleteButton.performClick();
        BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhotoLibrary.waitFor(done);
    }
}
