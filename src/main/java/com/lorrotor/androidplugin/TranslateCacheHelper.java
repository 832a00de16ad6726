/*
 * Caches translated message text in a local SQLite table, keyed by message id and target language.
 * queryTranslation returns the cached text and source language, or null on a miss or any error.
 * saveTranslation writes with replace-on-conflict, so a pair holds its latest translation.
 */
package com.lorrotor.androidplugin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

public class TranslateCacheHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;

    public TranslateCacheHelper(Context context) {
        super(context, "translate_db", null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table translate_cache(id INTEGER PRIMARY KEY AUTOINCREMENT,message_id INTEGER NOT NULL,target_language TEXT NOT NULL,translate_text TEXT,source_language TEXT)");
        // This unique index is what makes CONFLICT_REPLACE in saveTranslation overwrite the
        // earlier row for the same message and language.
        db.execSQL("create unique index uk_translate on translate_cache(message_id,target_language)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public Pair<String, String> queryTranslation(long messageId, String targetLanguage) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            // The id is passed as a string selection argument, and the limit "1" returns at most
            // one row.
            try (Cursor cursor = db.query("translate_cache", new String[]{"translate_text", "source_language"}, "message_id=? and target_language=?", new String[]{messageId + "", targetLanguage}, null, null, null, "1")) {
                // Returns on the first row; if the cursor is empty the loop falls through to
                // return null.
                while (cursor.moveToNext()) {
                    String translateText = cursor.getString(0);
                    String sourceLanguage = cursor.getString(1);
                    return new Pair<String, String>(translateText, sourceLanguage);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public void saveTranslation(long messageId, String targetLanguage, String translateText, String sourceLanguage) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues(4);
        cv.put("message_id", messageId);
        cv.put("target_language", targetLanguage);
        cv.put("translate_text", translateText);
        cv.put("source_language", sourceLanguage);
        // REPLACE removes the conflicting row and inserts a new one, so the row gets a new
        // autoincrement id.
        db.insertWithOnConflict("translate_cache", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
