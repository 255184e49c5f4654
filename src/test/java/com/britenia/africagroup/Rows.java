package com.britenia.africagroup;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britenia.africagroup.database.DataBaseDBHelper;

import org.robolectric.RuntimeEnvironment;

/** Test rows in the app's own database, written and read with parameters. */
final class Rows {

    static SQLiteDatabase db() {
        return new DataBaseDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** insert("programs", "id", 1, "name", "News") */
    static void insert(String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        try (SQLiteDatabase db = db()) {
            db.insertOrThrow(table, null, values);
        }
    }

    /** The first column of each row, joined with commas. */
    static String column(String sql, String... args) {
        StringBuilder out = new StringBuilder();
        try (SQLiteDatabase db = db(); Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                out.append(out.length() == 0 ? "" : ",").append(cursor.getString(0));
            }
        }
        return out.toString();
    }
}
