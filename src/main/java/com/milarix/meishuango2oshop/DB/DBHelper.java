package com.milarix.meishuango2oshop.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database. MyAdmissionActivity only declares a field of it; no table is used
 * yet, so none is created.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String NAME = "meishuang.db";
    private static final int VERSION = 1;

    public DBHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
