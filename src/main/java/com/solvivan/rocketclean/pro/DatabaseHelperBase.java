package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the app's SQLite helpers; the subclass names the file and version.
 */
public abstract class DatabaseHelperBase extends SQLiteOpenHelper {

    public DatabaseHelperBase(Context context, String name, int version) {
        super(context, name, null, version);
    }
}
