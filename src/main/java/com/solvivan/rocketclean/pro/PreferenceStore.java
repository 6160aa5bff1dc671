/*
 * Wraps one SharedPreferences file in private mode and, after every write, posts a change on a
 * content Uri built from the package name, file name and key. Components watch a key by
 * registering a ContentObserver for that Uri through registerObserver, and release it with
 * ObserverUtils. The many static factories and accessor aliases all reach the same constructor and
 * the same typed get and put methods, so they behave alike.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;

/**
 * One preference file. Each write notifies observers of its file/key Uri, so other components
 * (registered with registerObserver) learn of the change.
 */
public class PreferenceStore {
    private final Context context;
    private final String fileName;
    private final SharedPreferences prefs;

    protected PreferenceStore(Context context, String fileName) {
        // Holds the application context when there is one, so a long-lived store does not keep an
        // Activity alive; otherwise it keeps the given context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.fileName = fileName;
        // Each store is a new object, but getSharedPreferences returns one shared instance per
        // file name within the process, so stores over the same file see each other's writes.
        this.prefs = this.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context, String fileName) {
        return new PreferenceStore(context, fileName);
    }

    public static PreferenceStore get(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    public static PreferenceStore open(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    public static PreferenceStore of(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    public static PreferenceStore getStore(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    public static PreferenceStore getPreferences(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    public static PreferenceStore getPrefs(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    static Uri keyUri(Context context, String fileName, String key) {
        return Uri.parse("content://" + context.getPackageName() + ".prefs/" + fileName + "/" + key);
    }

    public static void registerObserver(ContentObserver observer, String fileName, String key) {
        Context context = AppContext.get();
        // notifyForDescendants is false, so the observer hears only that exact file and key, not
        // other keys in the file.
        context.getContentResolver().registerContentObserver(keyUri(context, fileName, key), false, observer);
    }

    public static void registerListener(ContentObserver observer, String fileName, String key) {
        registerObserver(observer, fileName, key);
    }

    private void changed(String key) {
        // Passing null as the observer means every registered observer of the Uri is notified.
        context.getContentResolver().notifyChange(keyUri(context, fileName, key), null);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory value at once and writes the file in the background, so
        // observers woken by changed already read the new value.
        prefs.edit().putBoolean(key, value).apply();
        changed(key);
    }

    /** Runs the task the first time only: the key records that it ran. */
    public void doOnce(Runnable task, String key) {
        // The key is set before the task runs, so a task that throws is not retried on a later
        // call.
        if (!getBoolean(key, false)) {
            putBoolean(key, true);
            task.run();
        }
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public int getInt(String key) {
        // An absent key reads as 0; getLong and getFloat use the same zero default.
        return getInt(key, 0);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
        changed(key);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
        changed(key);
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
        changed(key);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
        changed(key);
    }

    public float getFloat(String key) {
        return prefs.getFloat(key, 0f);
    }

    public boolean readBoolean(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public int readInt(String key, int defValue) {
        return getInt(key, defValue);
    }

    public void writeBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public void saveBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public void setLong(String key, long value) {
        putLong(key, value);
    }

    public void setInt(String key, int value) {
        putInt(key, value);
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    public void put(String key, long value) {
        putLong(key, value);
    }

    public boolean get(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public int get(String key, int defValue) {
        return getInt(key, defValue);
    }

    public long get(String key, long defValue) {
        return getLong(key, defValue);
    }
}
