/*
 * Moves pictures into and out of a bin of dated folders under external storage, and lists what the
 * bin holds. recycleFile renames a picture into today's folder under an encoded name.
 * loadRecycledFiles walks each day folder and computes the days left. restoreFiles decodes names
 * back to their old paths, re-registers them with MediaStore, and reconnects PhotoManager.
 * deleteFiles removes files for good. recycleFile and loadRecycledFiles both take the storageNames
 * entry at key 2 (default "") as a path segment, so they agree on where the bin is.
 */
package com.solvivan.rocketclean.pro;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseArray;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class RecycleBinManager {
    /**
     * Ends with "/" so other paths can be built by plain string concatenation.
     */
    private static final String externalStorageRoot = Environment.getExternalStorageDirectory() + "/";
    private static final SparseArray<String> storageNames = new SparseArray<>();

    static void restoreFiles(final List<RecycledPhoto> itemsToRestore) {
        Context context = AppContext.get();
        ContentResolver resolver = context.getContentResolver();
        for (RecycledPhoto recycledPhoto : itemsToRestore) {
            File file = recycledPhoto.file;
            String filename = file.getName();
            // The recycled file name holds the original relative path with '~' in place of '/'
            String path = filename.substring(0, filename.lastIndexOf("-Recycle")).replace("~", "/");
            File dst = new File(externalStorageRoot + path);
            // Skips any destination whose canonical path lands outside the storage root, such as a
            // name whose decoded path climbs out with "..".
            if (!isInsideStorageRoot(dst)) {
                continue;
            }
            dst.getParentFile().mkdirs();
            // A failed move leaves the file in the bin and adds no MediaStore row for it.
            if (!file.renameTo(dst)) {
                continue;
            }
            ContentValues values = new ContentValues();
            // Inserting a row with the file path lets image queries find the restored picture
            // again.
            values.put(MediaStore.Images.Media.DATA, dst.getAbsolutePath());
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // PhotoManager is reset once after the loop, even when nothing was restored.
        PhotoManager.getInstance().release();
        PhotoManager.getInstance().connect();
    }

    private static boolean isInsideStorageRoot(final File dst) {
        try {
            // The trailing separator stops a sibling such as "/storage/emulated/01/x" from
            // matching the root "/storage/emulated/0". It also rejects the root itself. Any
            // IOException counts as outside.
            String base = new File(externalStorageRoot).getCanonicalPath() + File.separator;
            return dst.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Moves a picture into today's folder of the bin under its path relative to the external root,
     * '/' written as '~', which restoreFiles reads back. Pictures outside that root stay put.
     */
    static void recycleFile(String path) {
        File file = new File(path);
        // Directories and paths outside the root return without change.
        if (!isInsideStorageRoot(file) || !file.isFile()) {
            return;
        }
        try {
            // The +1 skips the separator. For example, with root "/storage/emulated/0", the file
            // "/storage/emulated/0/DCIM/a.jpg" gives "DCIM/a.jpg", which is stored as
            // "DCIM~a.jpg-Recycle".
            String relative = file.getCanonicalPath().substring(new File(externalStorageRoot).getCanonicalPath().length() + 1);
            // The folder is named after the day of recycling; computeDaysLeft later counts from
            // that name.
            String day = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
            File folder = new File(externalStorageRoot + storageNames.get(2, "") + "/Duplicate Photo/RecycleBin/" + day);
            folder.mkdirs();
            // The result of renameTo is ignored, so on failure the picture simply stays where it
            // was.
            file.renameTo(new File(folder, relative.replace("/", "~") + "-Recycle"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static void deleteFiles(final List<RecycledPhoto> itemsToDelete) {
        for (RecycledPhoto recycledPhoto : itemsToDelete) {
            // The result of delete is ignored, and the activity has already dropped these items
            // from the grid.
            recycledPhoto.file.delete();
        }

    }

    static List<RecycledPhoto> loadRecycledFiles() {
        final List<RecycledPhoto> itemsToReturn = new ArrayList<>();
        String deviceType = storageNames.get(2, "");
        String root = externalStorageRoot + deviceType + "/Duplicate Photo/RecycleBin";
        File recycleBin = new File(root);
        // Creating the bin up front means a later listing finds an existing directory.
        if (!recycleBin.exists()) {
            recycleBin.mkdirs();
        }
        File[] subRoots = new File(root).listFiles();
        if (subRoots != null && subRoots.length != 0) {
            for (File subRoot : subRoots) {
                // listFiles returns null for plain files directly in the bin folder, so those are
                // skipped.
                File[] recycledFiles = subRoot.listFiles();
                if (recycledFiles != null && recycledFiles.length != 0) {
                    // Computed once per day folder and shared by all the files inside it.
                    int days = computeDaysLeft(subRoot.getName());
                    for (File file : recycledFiles) {
                        itemsToReturn.add(new RecycledPhoto(file, days));
                    }
                }
            }
            // Sorted by ascending daysLeft, so the photos closest to expiry come first.
            Collections.sort(itemsToReturn, new Comparator() {
                @Override
                public final int compare(final Object left, final Object right) {
                    RecycledPhoto a = (RecycledPhoto) left;
                    RecycledPhoto b = (RecycledPhoto) right;
                    return a.daysLeft - b.daysLeft;
                }
            });
        }
        return itemsToReturn;
    }

    // Days left out of seven, counted from the date the folder is named after
    private static int computeDaysLeft(String oldDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date old = new Date();
        Date now = new Date();
        try {
            old = dateFormat.parse(oldDate);
            // Formatting and then parsing today's date gives midnight, matching the midnight that
            // the folder name parses to.
            now = dateFormat.parse(dateFormat.format(System.currentTimeMillis()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Rounding absorbs the one-hour shift that a daylight-saving change adds to the gap. A
        // folder from today gives 7, one from three days ago gives 4, and one from eight days ago
        // gives -1. If the name does not parse, both dates stay at roughly the current moment and
        // the result is 7.
        int passed_days = (int) Math.round((now.getTime() - old.getTime()) / (1000.0 * 60 * 60 * 24));
        return 7 - passed_days;
    }
}
