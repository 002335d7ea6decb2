/*
 * Stores verse bookmarks in a single SQLite table through one shared SQLiteOpenHelper obtained
 * with getInstance. Each method opens the database, runs one insert, query or delete, and closes
 * it again before returning, so callers hold no open handle between calls. Full rows become
 * Bookmark objects for the bookmarks screen, while the per-chapter query returns only ids as
 * BookmarkRef.
 */
package com.fenvanor.bhagavatgita.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvanor.bhagavatgita.bookmarks.BookmarkRef;

import java.util.ArrayList;
import java.util.List;

public class BookmarksDatabase extends SQLiteOpenHelper {

    private static BookmarksDatabase instance;

    private BookmarksDatabase(Context context) {
        super(context, "SlokaBookmarks", null, 1);
    }
    /**
     * Built from the application context so the shared helper does not keep the calling activity
     * alive; later calls return the first instance whatever context they pass.
     */
    public static BookmarksDatabase getInstance(Context context) {
        if(instance == null) {
            instance = new BookmarksDatabase(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * id INTEGER PRIMARY KEY aliases SQLite's rowid, so leaving it out on insert gets the next
     * free number.
     */
    private static String createTableSql =
            "CREATE TABLE bookmarks (" +
                    "id INTEGER PRIMARY KEY, " +
                    "verse TEXT, " +
                    "verseText TEXT, " +
                    "translation TEXT, " +
                    "chapterID INTEGER, " +
                    "verseID INTEGER)";

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Any version change drops the table with all its bookmarks and recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS bookmarks");
        onCreate(db);
    }

    /**
     * Returns the new row id, or -1 if SQLite reports an insert error; the bookmark's own id field
     * is not written.
     */
    public long insertBookmark(final Bookmark bookmark) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Creating content values
        ContentValues values = new ContentValues();
        values.put("verse", bookmark.getVerse());
        values.put("verseText", bookmark.getVerseText());
        values.put("translation", bookmark.getTranslation());
        values.put("chapterID", bookmark.getChapterId());
        values.put("verseID", bookmark.getVerseId());

        // Inserting Row
        long id = db.insert("bookmarks", null, values);
        db.close(); // Closing database connection

        return id;
    }

    public List<Bookmark> getAllBookmarks() {
        List<Bookmark> bookmarks = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT * FROM bookmarks";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {

            do {
                Bookmark bookmark = new Bookmark();
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing
                // from the result.
                bookmark.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                bookmark.setVerse(cursor.getString(cursor.getColumnIndexOrThrow("verse")));
                bookmark.setVerseText(cursor.getString(cursor.getColumnIndexOrThrow("verseText")));
                bookmark.setTranslation(cursor.getString(cursor.getColumnIndexOrThrow("translation")));
                bookmark.setChapterId(cursor.getInt(cursor.getColumnIndexOrThrow("chapterID")));
                bookmark.setVerseId(cursor.getInt(cursor.getColumnIndexOrThrow("verseID")));

                bookmarks.add(bookmark);
            } while (cursor.moveToNext());

        }
        cursor.close();

        db.close();

        // return list
        return bookmarks;
    }

    public void deleteBookmark(int id) {
        SQLiteDatabase db = this.getWritableDatabase();

        // An id with no matching row deletes nothing and raises no error.
        db.delete("bookmarks", "id = ?", new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * For example, chapterID 2 selects the rows stored with chapterID 2 and returns their id,
     * chapter and verse as BookmarkRef, in constructor order id, chapter, verse.
     */
    public ArrayList<BookmarkRef> getBookmarksForChapter(int chapterID) {
        ArrayList<BookmarkRef> bookmark_refs = new ArrayList<>();

        // Select all bookmarks of the chapter
        String selectQuery = "SELECT * FROM bookmarks WHERE chapterID=" + Integer.toString(chapterID);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {

            do {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                int chapter_id = cursor.getInt(cursor.getColumnIndexOrThrow("chapterID"));
                int verse_id = cursor.getInt(cursor.getColumnIndexOrThrow("verseID"));
                BookmarkRef bookmark_ref = new BookmarkRef(id, chapter_id, verse_id);
                bookmark_refs.add(bookmark_ref);

            } while (cursor.moveToNext());

        }
        cursor.close();

        db.close();

        return bookmark_refs;
    }
}
