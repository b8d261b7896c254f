/*
 * Opens the notes SQLite database at schema version 1, creating one notes table of id, date, title
 * and note on first use; resetDatabase deletes every row but keeps the table.
 */
package com.talmelin.diary.secretdiarywhithlock.darlocaldatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class darNotesData extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "MyNotes.db";
    public static final String TABLE_NOTES = "notes";

    public darNotesData(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NOTES + " (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, title TEXT, note TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void resetDatabase() {
        // A null where-clause deletes all rows; AUTOINCREMENT ids are not reused afterwards.
        getWritableDatabase().delete(TABLE_NOTES, null, null);
    }
}
