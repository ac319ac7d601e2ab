/*
 * Every method opens the database file, runs its statements and closes it again, so no connection
 * is held between calls and each call sees the writes of earlier ones. Single values come through
 * getFirst, which reads the first row's first column as text. Flags are stored as 1 or 0 and read
 * back by comparing with "1".
 */
package com.solbedor;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.PhoneNumberUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The video ringtone's data, in the file and tables that main.FirstinitDB writes: Videos, Config
 * (activated, the selected videofilm) and Phonelist (a contact's number and its videofilm).
 */
public class videoDB {
    private static final File DBFILE = new File("/sdcard/videoDB/videoDB");

    private SQLiteDatabase open() {
        SQLiteDatabase myDB = SQLiteDatabase.openOrCreateDatabase(DBFILE, null);
        // Runs on every open, so Ringconfig exists before any of its queries. Config, Videos and
        // Phonelist are not created here.
        myDB.execSQL("CREATE TABLE IF NOT EXISTS Ringconfig (nostandardring int)");
        return myDB;
    }

    /**
     * The first row's first column, or null when there is no row.
     */
    private String getFirst(String sql) {
        SQLiteDatabase myDB = open();
        Cursor c = myDB.rawQuery(sql, null);
        // getString gives an integer column as its text, which is how the flags can be compared
        // with "1".
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        myDB.close();
        return value;
    }

    private void execute(String sql, Object[] args) {
        SQLiteDatabase myDB = open();
        myDB.execSQL(sql, args);
        myDB.close();
    }

    public boolean getActivatedconfig() {
        // Example: activated stored as 1 reads as "1" and gives true; 0, null or no row give
        // false.
        return "1".equals(getFirst("SELECT activated FROM Config"));
    }

    public void setActivatedconfig(boolean activated) {
        // With no WHERE clause, every Config row is set; with no row, nothing changes.
        execute("UPDATE Config SET activated=?", new Object[] { activated ? 1 : 0 });
    }

    /**
     * The ringtone video, Config.videofilm.
     */
    public String getVideofilmconfig() {
        // Null when Config has no row or the column is null.
        return getFirst("SELECT videofilm FROM Config");
    }

    public void setVideofilmconfig(String videofilm) {
        execute("UPDATE Config SET videofilm=?", new Object[] { videofilm });
    }

    /**
     * The "old ringtone off" flag, the one row of Ringconfig; off while there is none.
     */
    public boolean getnostandardringconfig() {
        return "1".equals(getFirst("SELECT nostandardring FROM Ringconfig"));
    }

    public void setnostandardringconfig(boolean nostandardring) {
        SQLiteDatabase myDB = open();
        // Deleting before inserting keeps Ringconfig at one row, so getFirst reads back this
        // value.
        myDB.execSQL("DELETE FROM Ringconfig");
        myDB.execSQL("INSERT INTO Ringconfig (nostandardring) VALUES (?)", new Object[] { nostandardring ? 1 : 0 });
        myDB.close();
    }

    /**
     * The Videos rows, each as {videoname, videothumb, videofilm}.
     */
    public ArrayList<String[]> getVideos() {
        SQLiteDatabase myDB = open();
        // The element order {videoname, videothumb, videofilm} is what the adapters index as 0, 1
        // and 2.
        Cursor c = myDB.rawQuery("SELECT videoname, videothumb, videofilm FROM Videos", null);
        ArrayList<String[]> videos = new ArrayList<String[]>();
        while (c.moveToNext()) {
            videos.add(new String[] { c.getString(0), c.getString(1), c.getString(2) });
        }
        c.close();
        myDB.close();
        return videos;
    }

    public void deleteVideoname(String videofilm) {
        execute("DELETE FROM Videos WHERE videofilm=?", new Object[] { videofilm });
    }

    /**
     * The videofilm that Phonelist gives for this number, or null.
     */
    public String getPhonevideo(String number) {
        SQLiteDatabase myDB = open();
        // phonename holds the number, as setPhoneList writes it.
        Cursor c = myDB.rawQuery("SELECT phonename, videofilm FROM Phonelist", null);
        String videofilm = null;
        // Stops at the first matching row. PhoneNumberUtils.compare matches numbers loosely, so
        // different ways of writing the same number can match.
        while (videofilm == null && c.moveToNext()) {
            if (PhoneNumberUtils.compare(number, c.getString(0))) {
                videofilm = c.getString(1);
            }
        }
        c.close();
        myDB.close();
        return videofilm;
    }

    /**
     * Replaces Phonelist with the entries, {name, number, videofilm}, that have a video.
     */
    public void setPhoneList(ArrayList<String[]> dataArray) {
        SQLiteDatabase myDB = open();
        myDB.execSQL("DELETE FROM Phonelist");
        for (String[] entry : dataArray) {
            // Entries with an empty videofilm are skipped, so taking a video away removes the
            // number's row. Only the number and the video are stored; the name in entry[0] is
            // dropped.
            if (entry[2].length() > 0) {
                myDB.execSQL("INSERT INTO Phonelist (phonename, videofilm) VALUES (?, ?)", new Object[] { entry[1], entry[2] });
            }
        }
        myDB.close();
    }
}
