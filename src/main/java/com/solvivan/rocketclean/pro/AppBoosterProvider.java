/*
 * Exposes one action through a content provider's call hook. The highlight-bar method name makes
 * the BoostNotificationManager singleton post its highlighted notification, and every other name
 * does nothing. sendHighlightBarRequest builds this app's provider URI and sends that method name
 * through BundleCaller. The query, insert, update, delete and getType methods are stubs that
 * return null or 0.
 */
package com.solvivan.rocketclean.pro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

public class AppBoosterProvider extends ContentProvider {

    public AppBoosterProvider() {

    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        // A null method would throw NullPointerException from the string switch. Unknown names
        // fall through and still get the empty Bundle.
        switch (method) {
            case "METHOD_DISPLAY_HIGHLIGHT_NOTIFICATION_ORGANIZER_BAR": {
                BoostNotificationManager.getInstance().showNotification();
            }
            break;
            default:
                break;
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    public static void sendHighlightBarRequest() {
        Uri resultUri = Uri.parse("content://" + AppContext.getContext().getPackageName()
                + ".app_booster_bar/");
        BundleCaller.call(resultUri,
                "METHOD_DISPLAY_HIGHLIGHT_NOTIFICATION_ORGANIZER_BAR", null, null);
    }
}
