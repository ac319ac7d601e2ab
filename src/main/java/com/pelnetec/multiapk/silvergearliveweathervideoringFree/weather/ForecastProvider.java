/*
 * Stores each widget's settings as one row of a single SQLite table in forecasts.db, with the
 * widget id as primary key. Every operation takes that id from the uri's last path segment and
 * ignores the caller's selection, arguments and sort order, so one uri touches at most one row.
 * ConfigureActivity relies on update returning 0 for an unknown id and then calls insert.
 */
package com.pelnetec.multiapk.silvergearliveweathervideoringFree.weather;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Keeps one row per weather widget, keyed by its widget id, at appwidgets/&lt;id&gt;.
 */
public class ForecastProvider extends ContentProvider {
    public static final String AUTHORITY = "com.pelnetec.multiapk.silvergearliveweathervideoringFree.weather";

    public static class AppWidgets {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/appwidgets");
    }

    private static final String TABLE_APPWIDGETS = "appwidgets";
    private static final String WHERE_ID = "_id=?";

    private SQLiteOpenHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        mOpenHelper = new SQLiteOpenHelper(getContext(), "forecasts.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The column names are the keys ConfigureActivity puts: units is an integer, and
                // the two flags are text.
                db.execSQL("CREATE TABLE " + TABLE_APPWIDGETS + " (_id INTEGER PRIMARY KEY, title TEXT, "
                        + "units INTEGER, onShowScreen TEXT, AutoSearchLocation TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * Example: appwidgets/7 becomes the argument array {"7"} for WHERE_ID.
     */
    private static String[] idOf(Uri uri) {
        return new String[] { String.valueOf(ContentUris.parseId(uri)) };
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The projection is passed through, so a null projection returns all five columns.
        return mOpenHelper.getReadableDatabase().query(TABLE_APPWIDGETS, projection, WHERE_ID, idOf(uri), null, null, null);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The copy keeps the added _id out of the caller's values.
        ContentValues row = new ContentValues(values);
        // The key always comes from the uri, never from the values. For an id already present, the
        // primary key rejects the row and the existing row stays.
        row.put("_id", ContentUris.parseId(uri));
        mOpenHelper.getWritableDatabase().insert(TABLE_APPWIDGETS, null, row);
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns 0 or 1, which ConfigureActivity uses to decide whether to insert.
        return mOpenHelper.getWritableDatabase().update(TABLE_APPWIDGETS, values, WHERE_ID, idOf(uri));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mOpenHelper.getWritableDatabase().delete(TABLE_APPWIDGETS, WHERE_ID, idOf(uri));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
