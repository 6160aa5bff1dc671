/*
 * Counts the images MediaStore lists on external storage by querying the content resolver and
 * reading the cursor's row count, returning 0 when the query cannot be made.
 */
package com.solvivan.rocketclean.pro;

import android.database.Cursor;
import android.provider.MediaStore;

public final class ImageCountQuery {

    public static long countImages() {
        long count = 0;
        Cursor cursor = null;
        try {
            cursor = AppContext.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_modified desc");
            // A null cursor leaves the count at 0.
            if (cursor != null) {
                count = (long) cursor.getCount();
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (SecurityException e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (IllegalArgumentException e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable throwable) {
            if (cursor != null) {
                cursor.close();
            }
            throw throwable;
        }
        return count;
    }
}
