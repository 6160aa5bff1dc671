/*
 * Stores perceptual hashes of images in SQLite. ImagePHashCalcTask writes the rows, and the cached
 * rows are read back as ImageInfo objects keyed by path. One lazily built instance on the
 * application context serves every caller. The table is created the first time a database is
 * opened, and loadCachedImages returns only the rows whose parameter text matches exactly.
 */
package com.solvivan.rocketclean.pro;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridazo.test.module.photomanager.model.ImageInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache of perceptual hashes (file p_hash.db, table ImageInfo), written by ImagePHashCalcTask.
 */
public class DatabaseManager extends DatabaseHelperBase {
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built helper to other
     * threads.
     */
    private volatile static DatabaseManager instance;

    public static DatabaseManager getInstance() {
        // The unlocked check keeps later calls from taking the lock; the second check inside stops
        // two racing threads from both building a helper.
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    private DatabaseManager() {
        // Version 1 with no factory; the application context keeps the singleton from holding an
        // activity.
        super(AppContext.getContext(), "p_hash.db", 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps the statement harmless if the table is already there. The three hash
        // columns are read into pHash0 to pHash2.
        db.execSQL("CREATE TABLE IF NOT EXISTS ImageInfo (image_size long, date_modified long, image_path text, "
                + "p_hash_0 long, p_hash_1 long, p_hash_2 long, p_hash_params text);");
    }

    /**
     * Nothing is migrated, since only version 1 exists.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stored hashes made with the current parameters, keyed by path; the last row of a path wins.
     */
    public final Map<String, ImageInfo> loadCachedImages() {
        Map<String, ImageInfo> result = new HashMap<>();
        // getReadableDatabase opens the file, and runs onCreate the first time. Rows with any
        // other p_hash_params text are left out by the exact string match.
        Cursor cursor = getReadableDatabase().rawQuery("select * from ImageInfo where p_hash_params = ?",
                new String[]{"(RESIZE64,R8,G8,B8,VERSION1.0)"});
        try {
            while (cursor.moveToNext()) {
                ImageInfo imageInfo = new ImageInfo(cursor.getLong(cursor.getColumnIndex("image_size")),
                        cursor.getLong(cursor.getColumnIndex("date_modified")), cursor.getString(cursor.getColumnIndex("image_path")));
                imageInfo.pHash0 = cursor.getLong(cursor.getColumnIndex("p_hash_0"));
                imageInfo.pHash1 = cursor.getLong(cursor.getColumnIndex("p_hash_1"));
                imageInfo.pHash2 = cursor.getLong(cursor.getColumnIndex("p_hash_2"));
                result.put(imageInfo.path, imageInfo);
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
