/*
 * Stores blocked notifications as rows of one SQLite table opened lazily through database(), keeps
 * a static map from row id to content intent, and keeps the on/off switch as a boolean preference.
 * Each write (add, remove, clear) changes the table, keeps the map in step, then calls
 * notifyChange so observers of CONTENT_URI reload. Reads return BlockedNotification lists built
 * from a full table query, or a row count.
 */
package com.bridazo.test.module.blockednotificationdata;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.solvivan.rocketclean.pro.AppContext;
import com.solvivan.rocketclean.pro.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The organizer's switch and its store of blocked notifications (a table in a local database).
 * A change of the store is announced on {@link #CONTENT_URI}. The notifications' content intents
 * live only as long as the process.
 */
public final class BlockedNotificationProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://com.solvivan.rocketclean.pro.blocked_notification");

    private static final String PREF_FILE = "optimizer_notification_organizer";
    private static final String PREF_KEY_ORGANIZER_ENABLED = "PREF_KEY_ORGANIZER_ENABLED";
    private static final String TABLE = "blocked_notification";

    /**
     * Keyed by the row id returned from insert; remove and clear update it together with the
     * table.
     */
    private static final Map<Long, PendingIntent> contentIntents = new HashMap<>();
    private static SQLiteOpenHelper helper;
    /**
     * The context the helper was built with, compared by identity so that a different AppContext
     * value leads to a new helper.
     */
    private static Object helperContext;

    private BlockedNotificationProvider() {
    }

    public static boolean isOrganizerEnabled() {
        return PreferenceStore.open(AppContext.get(), PREF_FILE).getBoolean(PREF_KEY_ORGANIZER_ENABLED, false);
    }

    public static void setOrganizerEnabled(boolean enabled) {
        PreferenceStore.open(AppContext.get(), PREF_FILE).putBoolean(PREF_KEY_ORGANIZER_ENABLED, enabled);
    }

    public static long addBlockedNotification(String packageName, String title, String text, long postTime,
                                              PendingIntent contentIntent) {
        ContentValues values = new ContentValues();
        values.put("package_name", packageName);
        values.put("title", title);
        values.put("text", text);
        values.put("post_time", postTime);
        // The id from insert is both the key for the content intent and the method's result.
        long id = database().insert(TABLE, null, values);
        if (contentIntent != null) {
            contentIntents.put(id, contentIntent);
        }
        notifyChange();
        return id;
    }

    public static List<BlockedNotification> getBlockedNotifications(boolean newestFirst) {
        List<BlockedNotification> notifications = new ArrayList<>();
        Cursor cursor = database().query(TABLE, null, null, null, null, null,
                newestFirst ? "post_time DESC, _id DESC" : "post_time ASC, _id ASC");
        try {
            while (cursor.moveToNext()) {
                notifications.add(new BlockedNotification(cursor.getLong(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("package_name")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getString(cursor.getColumnIndex("text")),
                        cursor.getLong(cursor.getColumnIndex("post_time"))));
            }
        } finally {
            cursor.close();
        }
        return notifications;
    }

    public static int getBlockedCount() {
        Cursor cursor = database().rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
        try {
            // COUNT(*) yields one row; the 0 fallback only covers a cursor with no row.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** The packages of the blocked notifications, newest first, each once. */
    public static List<String> getBlockedPackages() {
        List<String> packages = new ArrayList<>();
        for (BlockedNotification notification : getBlockedNotifications(true)) {
            // The first occurrence wins, and the list is newest first. For example, rows A at t3,
            // B at t2 and A at t1 give [A, B].
            if (!packages.contains(notification.packageName)) {
                packages.add(notification.packageName);
            }
        }
        return packages;
    }

    public static PendingIntent getContentIntent(long id) {
        return contentIntents.get(id);
    }

    public static void removeBlockedNotification(long id) {
        database().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
        contentIntents.remove(id);
        notifyChange();
    }

    public static void clearBlockedNotifications() {
        database().delete(TABLE, null, null);
        contentIntents.clear();
        notifyChange();
    }

    private static void notifyChange() {
        AppContext.get().getContentResolver().notifyChange(CONTENT_URI, null);
    }

    private static synchronized SQLiteDatabase database() {
        // A helper is built on first use and rebuilt whenever AppContext.get() returns a different
        // object than before.
        if (helper == null || helperContext != AppContext.get()) {
            helperContext = AppContext.get();
            // Version 1 with an empty onUpgrade, so the schema is only ever set up by onCreate.
            helper = new SQLiteOpenHelper(AppContext.get(), "blocked_notification.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT, "
                            + "title TEXT, text TEXT, post_time INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // Opens or creates the database file; onCreate runs only when the file is first created.
        return helper.getWritableDatabase();
    }
}
