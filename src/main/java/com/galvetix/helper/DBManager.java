/*
 * Stores favorite videos in one SQLite table keyed by a unique video id, through a
 * SQLiteOpenHelper that creates the table on first open. open must run before any query or change,
 * because each one uses the db field that open sets. close releases the helper's database. The
 * Cursors that are returned belong to the caller, who closes them.
 */
package com.galvetix.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favorites table. Callers open, query or change it, then close it.
 */
public class DBManager {

    private static final String DATABASE_NAME = "karatesee.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_FAVORITES = "favorites";

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // video_id is UNIQUE, so addFavorite's replace-on-conflict keeps one row per video,
            // and _id records the insertion order.
            db.execSQL("CREATE TABLE " + TABLE_FAVORITES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "video_id TEXT UNIQUE NOT NULL, video_title TEXT, video_thumb TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private final DatabaseHelper helper;
    private SQLiteDatabase db;

    public DBManager(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    public Cursor getFavorite(String videoId) {
        return db.query(TABLE_FAVORITES, null, "video_id = ?", new String[]{videoId}, null, null, null);
    }

    public Cursor getFavorites() {
        // Ordered by _id, so favorites come back oldest first; a replaced row gets a new _id and
        // moves to the end.
        return db.query(TABLE_FAVORITES, null, null, null, null, null, "_id");
    }

    public void addFavorite(String videoId, String videoTitle, String videoThumb) {
        ContentValues values = new ContentValues();
        values.put("video_id", videoId);
        values.put("video_title", videoTitle);
        values.put("video_thumb", videoThumb);
        db.insertWithOnConflict(TABLE_FAVORITES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFavorite(String videoId) {
        db.delete(TABLE_FAVORITES, "video_id = ?", new String[]{videoId});
    }
}
