/*
 * Builds a fresh external storage tree of four PNG pictures for the photo-manager tests and sets
 * up the fakes the app needs to scan it. The constructor points Robolectric's external storage at
 * a per-process temp folder and writes the pictures. It then warms up the native decoder,
 * registers Media under the "media" authority and makes bindService return PhotoManagerService's
 * binder, so it has to run before PhotoManager connects. Media lists whatever PNG files exist at
 * query time, so files a test deletes or restores show up in the next scan. waitFor and
 * waitForScans let tests block until the background jobs report done.
 */
package com.solvivan.rocketclean.pro;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test pictures on external storage, listed by a MediaStore provider that answers from the
 * files themselves: two near-copies, one flat (blurred) picture and one screenshot.
 */
final class PhotoLibrary {
    /**
     * Paths of the four pictures, kept so tests can check which ones are grouped, listed or still
     * on disk.
     */
    final File copyA, copyB, blurred, screenshot;

    PhotoLibrary() throws Exception {
        // One external root for the whole run: RecycleBinManager keeps the first one it sees.
        File root = new File(System.getProperty("java.io.tmpdir"), "photo-external-" + ProcessHandle.current().pid());
        // The root name depends only on the process id, so files left by an earlier test in the
        // same run are removed first.
        deleteTree(root);
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        Bitmap sharp = noise(128, 1);
        // copyA and copyB are written from the same seeded noise and differ only in one pixel, so
        // they are near-copies and not exact ones.
        copyA = write(new File(root, "DCIM/Camera/IMG_1.png"), sharp);
        // Changes one of the 128 × 128 = 16384 pixels to opaque black before the second write.
        sharp.setPixel(5, 5, 0xFF000000);
        copyB = write(new File(root, "DCIM/Camera/IMG_2.png"), sharp);
        // One grey value over every pixel leaves this picture with no detail at all.
        blurred = write(new File(root, "DCIM/Camera/IMG_3.png"), flat(128));
        // A different size and seed keep the screenshot unlike the camera pictures, and it sits in
        // Pictures/Screenshots.
        screenshot = write(new File(root, "Pictures/Screenshots/Screenshot_1.png"), noise(96, 2));
        // The native decoder sets up its JNI class lookups on first use; on a pool thread they fail.
        android.graphics.BitmapFactory.decodeFile(copyA.getPath());
        // Registers the provider under the "media" authority, the one MediaStore content URIs use.
        Robolectric.setupContentProvider(Media.class, "media");
        // PhotoManager binds PhotoManagerService; the framework would hand it this binder.
        IBinder binder = Robolectric.buildService(PhotoManagerService.class).create().get().onBind(new Intent());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PhotoManagerService.class), binder);
    }

    /** Runs the main looper until the condition holds (the jobs work on their own threads). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 400 rounds with a 25 ms sleep, about ten seconds; on timeout it returns without
        // failing, so the caller's own assertions report the hang.
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One last idle delivers callbacks that the job posted when it set the condition.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void waitForScans() throws Exception {
        final PhotoManager manager = PhotoManager.getInstance();
        // All four flags must be set; each scan job sets its own.
        waitFor(() -> manager.mediaScanDone && manager.photoScanDone && manager.similarScanDone && manager.cacheScanDone);
    }

    private static void deleteTree(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion so
        // that only the file itself is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    private static Bitmap noise(int size, long seed) {
        // A fixed seed gives the same picture on every run.
        Random random = new Random(seed);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                // nextInt(0xFFFFFF) gives a colour from 0 to 0xFFFFFE; OR-ing in 0xFF000000 makes
                // every pixel fully opaque.
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        return bitmap;
    }

    private static Bitmap flat(int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF808080);
        return bitmap;
    }

    private static File write(File file, Bitmap bitmap) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the one changed pixel in copyB survives the write; the quality
            // value does not apply to PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** External images as MediaStore lists them: every picture file under the external root. */
    public static final class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Projection, selection and sort order are ignored; every query returns these four
            // columns.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "_size", "date_modified", "datetaken"});
            List<File> files = new ArrayList<>();
            // The disk is read on each query instead of keeping a list, so deletions and restores
            // are seen at once.
            collect(Environment.getExternalStorageDirectory(), files);
            for (File file : files) {
                // All taken in the same second: only folder and picture decide the groups.
                cursor.addRow(new Object[]{file.getAbsolutePath(), file.length(), 1000L, 1000000L});
            }
            return cursor;
        }

        private static void collect(File dir, List<File> out) {
            File[] children = dir.listFiles();
            if (children == null) {
                return;
            }
            for (File child : children) {
                if (child.isDirectory()) {
                    // Directories named "Duplicate Photo" are skipped, so no file inside one is
                    // listed.
                    if (!child.getName().equals("Duplicate Photo")) {
                        collect(child, out);
                    }
                } else if (child.getName().endsWith(".png")) {
                    out.add(child);
                }
            }
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is stored: insert hands back the uri it was given, and delete always reports
            // one row.
            return uri;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
