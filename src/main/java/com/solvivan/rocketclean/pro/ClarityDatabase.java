/*
 * Keeps one SQLite database, clarity.db, with a single ImageInfo table of per-image size,
 * modification time, path, clarity score and clarity parameters. It can read back the rows tagged
 * with one fixed parameter string as a map keyed by path. The instance is built lazily by the
 * first getInstance call, and the table is created in onCreate inside a transaction.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridazo.test.module.photomanager.model.ImageInfo;

import java.util.HashMap;
import java.util.Map;

public class ClarityDatabase extends DatabaseHelperBase {
    /**
     * Declared volatile so the double-checked lock in getInstance never lets another thread see a
     * partly built instance.
     */
    private volatile static ClarityDatabase instance;

    public static ClarityDatabase getInstance() {
        if (instance == null) {
            synchronized (ClarityDatabase.class) {
                if (instance == null) {
                    instance = new ClarityDatabase(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    private ClarityDatabase(Context context) {
        super(context, "clarity.db", 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // A HashMap keeps no order, so the table's column order is whatever the map iterates;
            // reads look columns up by name, not position.
            Map<String, String> columns = new HashMap<>();
            columns.put("image_size", "long");
            columns.put("date_modified", "long");
            columns.put("image_path", "text");
            columns.put("clarity", "long");
            columns.put("clarity_params", "text");
            createTable(db, "ImageInfo", columns);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Writes each name and type separated by a space and puts commas between pairs, so columns a
     * long and b text give CREATE TABLE IF NOT EXISTS T (a long, b text); in map order.
     */
    private static void createTable(SQLiteDatabase db, String tableName, Map<String, String> columns) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        sb.append(tableName);
        sb.append(" (");
        int count = columns.size();
        int i = 0;
        for (String column : columns.keySet()) {
            i++;
            String type = columns.get(column);
            sb.append(column).append(" ").append(type);
            if (i < count) {
                sb.append(", ");
            }
        }
        sb.append(");");
        db.execSQL(sb.toString());
    }

    public final Map<String, ImageInfo> loadClarityImages() {
        Map<String, ImageInfo> result = new HashMap<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            // Only rows stored with exactly this parameter string are loaded; rows with other
            // parameters stay in the table but are skipped.
            String sql = "select * from ImageInfo where (clarity_params = \"(BONUS_THRESHOLD100,COMPRESS_RATIO0.5,VERSION1.0)\")";
            cursor = db.rawQuery(sql, null);
            if (cursor == null) {
                return result;
            }
            while (cursor.moveToNext()) {
                long size = cursor.getLong(cursor.getColumnIndex("image_size"));
                long lastModified = cursor.getLong(cursor.getColumnIndex("date_modified"));
                String path = cursor.getString(cursor.getColumnIndex("image_path"));
                ImageInfo imageInfo = new ImageInfo(size, lastModified, path);
                imageInfo.clarity = cursor.getLong(cursor.getColumnIndex("clarity"));
                // The check runs after clarity is set, so it can depend on the stored score;
                // images it rejects are left out of the result.
                if (imageInfo.isFiltered()) {
                    continue;
                }
                // Keyed by path, so a later row with the same path replaces an earlier one.
                result.put(imageInfo.path, imageInfo);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }
}
