/*
 * Tests the big-files feature on real files laid out under external storage. The helper lay
 * creates each file at an exact length with a backdated modification time. The helper settle pumps
 * the main looper until the scan threads have reported. The tests cover several paths: the
 * foreground scan writing an over-size flag and a scan time into the "optimizer_big_files" store,
 * and the home screen sorting files into categories. They also cover deleting from the detail page
 * and showing the ad only to a user who has not paid.
 */
package com.solvivan.rocketclean.pro;

import android.Manifest;
import android.support.v7.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BigFilesTest {
    /**
     * This is 1024 * 1024 = 1,048,576 bytes. The int product fits, and sizes are widened to long
     * when multiplied by it.
     */
    private static final long MB = 1024 * 1024;

    static File lay(String path, long size, long ageDays) throws Exception {
        // Paths are relative to the external storage root, for example "Movies/trip.mp4".
        return lay(new File(Environment.getExternalStorageDirectory(), path), size, ageDays);
    }

    static File lay(File file, long size, long ageDays) throws Exception {
        // The parent folders are created first so nested paths can be opened. A false result, when
        // they already exist, is ignored.
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file exactly the requested size without writing content.
            out.setLength(size);
        }
        // A 90-day age backdates the file by 90 * 86,400,000 = 7,776,000,000 ms, computed in long
        // arithmetic.
        file.setLastModified(System.currentTimeMillis() - ageDays * 24 * 3600 * 1000L);
        return file;
    }

    /** Runs the main looper until the worker threads of the scans have reported. */
    static void settle(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // This gives up after 200 rounds of about 20 ms, roughly 4 s. A condition that never holds
        // then shows up as a failed assert rather than a hang.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs anything posted after the final check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appInTheForegroundChecksWhetherBigFilesReachFiftyMebibytes() throws Exception {
        // Together the two files come to 30 + 25 = 55 MiB, above the fifty-mebibyte mark.
        lay("Movies/trip.mp4", 30 * MB, 1);
        lay("Download/backup.zip", 25 * MB, 1);
        // The monitor is obtained before the activity is set up, so it exists when that activity
        // reaches the foreground.
        AppLifecycleMonitor.getInstance();
        Robolectric.buildActivity(android.app.Activity.class).setup();
        final PreferenceStore prefs = PreferenceStore.getInstance(RuntimeEnvironment.getApplication(), "optimizer_big_files");
        // A nonzero scan time marks the scan as finished. Its flag is read only after that.
        settle(() -> prefs.getLong("PREF_KEY_LAST_BIG_FILES_OVER_SIZE_TIME") != 0);
        assertTrue(prefs.getBoolean("PREF_KEY_BIG_FILES_OVER_SIZE"));
    }

    @Test
    public void eachForegroundScanCountsOnlyTheBigFilesItFinds() throws Exception {
        // A single 30 MiB file stays under the 50 MiB mark.
        lay("Movies/trip.mp4", 30 * MB, 1);
        AppLifecycleMonitor.getInstance();
        final PreferenceStore prefs = PreferenceStore.getInstance(RuntimeEnvironment.getApplication(), "optimizer_big_files");
        ActivityController<android.app.Activity> first = Robolectric.buildActivity(android.app.Activity.class).setup();
        settle(() -> prefs.getLong("PREF_KEY_LAST_BIG_FILES_OVER_SIZE_TIME") != 0);
        assertFalse(prefs.getBoolean("PREF_KEY_BIG_FILES_OVER_SIZE"));

        first.pause().stop();
        // The activity is backgrounded and the scan time reset to 0, so the next foreground entry
        // scans again. If results added up across scans, 30 + 30 = 60 MiB would set the flag, so
        // false here shows each scan counts only its own files.
        prefs.putLong("PREF_KEY_LAST_BIG_FILES_OVER_SIZE_TIME", 0);
        Robolectric.buildActivity(android.app.Activity.class).setup();
        settle(() -> prefs.getLong("PREF_KEY_LAST_BIG_FILES_OVER_SIZE_TIME") != 0);
        assertFalse(prefs.getBoolean("PREF_KEY_BIG_FILES_OVER_SIZE"));
    }

    @Test
    public void withStorageAccessAloneBigFilesAreListedBySizeAndTypeAndDeleted() throws Exception {
        // Usage access is off: the screen's permission flow asks for storage only.
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_IGNORED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Expected sorting: the video and the 12 MiB photo are media, and the report and the album
        // are a document and audio. The 90-day-old backup is rarely used. The 1 MiB jpg is not
        // among the media entries.
        final File video = lay("Movies/trip.mp4", 40 * MB, 1);
        File photo = lay("DCIM/pano.jpg", 12 * MB, 1);
        lay("Documents/report.pdf", 15 * MB, 1);
        lay("Music/album.mp3", 11 * MB, 1);
        lay("Download/backup.bin", 20 * MB, 90);
        lay("Download/fresh.bin", 20 * MB, 1);
        lay("DCIM/small.jpg", MB, 1);

        final BigFilesActivity home = Robolectric.buildActivity(BigFilesActivity.class).setup().get();
        // The scan has finished once this view becomes clickable.
        settle(() -> home.findViewById(R.id.awf).isClickable());

        BigFileCacheRegistry registry = BigFileCacheRegistry.getInstance();
        assertEquals(2, registry.getMediaCaches().size());
        // The 40 MiB video comes before the 12 MiB photo, so media are ordered largest first.
        assertEquals(video.getPath(), registry.getMediaCaches().get(0).v);
        assertEquals(1, registry.getDocumentCaches().size());
        assertEquals(1, registry.getAudioCaches().size());
        assertEquals("backup.bin", registry.getRarelyCaches().get(0).mn);
        // The displayed text is the formatted 52 MiB, the video's 40 plus the photo's 12.
        assertEquals(new FileSizeFormatter(52 * MB).text, ((TextView) home.findViewById(R.id.awt)).getText().toString());

        home.findViewById(R.id.awf).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        // Clicking that view starts the detail page with type 0, and the detail list then holds
        // the two media entries.
        assertEquals(0, detail.getIntExtra("EXTRA_BIG_FILES_TYPE", -1));
        BigFilesDetailActivity page = Robolectric.buildActivity(BigFilesDetailActivity.class, detail).setup().get();
        ListView list = page.findViewById(R.id.avk);
        assertEquals(2, list.getAdapter().getCount());
        View firstRow = list.getAdapter().getView(0, null, list);
        ((CheckBox) firstRow.findViewById(R.id.b7x)).setChecked(true);
        View clean = page.findViewById(R.id.avl);
        assertTrue(clean.isEnabled());
        clean.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test waits until the file is gone and the list has shrunk to one row.
        settle(() -> !video.exists() && list.getAdapter().getCount() == 1);

        assertFalse(video.exists());
        assertTrue(photo.exists());
        // The registry's media list drops the deleted entry too, leaving only the photo.
        assertEquals(1, registry.getMediaCaches().size());
    }

    @Test
    public void bigFilesHomeLoadsItsAdOnlyForAUserWhoHasNotPaid() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Marking the "BigFileHome" placement active lets the home page load an ad into its
        // container.
        new PagePlacementSet().addActive("BigFileHome").commit();
        ViewGroup ad = Robolectric.buildActivity(BigFilesActivity.class).setup().get().findViewById(R.id.av3);
        assertEquals(1, ad.getChildCount());

        // A watched reward video makes the app ad-free for a day.
        AdConfig.setLastShownTime(System.currentTimeMillis());
        try {
            ad = Robolectric.buildActivity(BigFilesActivity.class).setup().get().findViewById(R.id.av3);
            assertEquals(0, ad.getChildCount());
        } finally {
            // Resetting the shown time to 0 keeps the ad-free state from carrying into other
            // tests, even when an assert fails.
            AdConfig.setLastShownTime(0);
        }
    }
}
