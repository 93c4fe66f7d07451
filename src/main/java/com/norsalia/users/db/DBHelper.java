/*
 * Opens the local SQLite database at version 1 and creates its two tables the first time the file
 * is made.
 */
package com.norsalia.users.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the local tables DBTools reads: the used-city table and the group-buy cart.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "norsalia.db";
    /**
     * SQLiteOpenHelper calls onCreate only when the database does not exist yet, so a changed
     * schema reaches existing installs only through a higher version.
     */
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column numbers rows itself, and the other columns are text.
        db.execSQL("create table t_usecity (id integer primary key autoincrement, cityname text, code text)");
        // Every goods column is text, goods_num and goods_type included, so numbers are converted
        // to strings on write and parsed on read.
        db.execSQL("create table t_youxuan_cart (id integer primary key autoincrement, goods_id text, goods_num text,"
                + " goods_price text, goods_original_price text, goods_type text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
