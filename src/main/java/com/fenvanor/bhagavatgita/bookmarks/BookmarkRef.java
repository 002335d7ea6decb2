/*
 * Holds the row id, chapter and verse of one stored bookmark, without the verse text or
 * translation.
 */
package com.fenvanor.bhagavatgita.bookmarks;

public class BookmarkRef {
    public int id;
    public int verseId;
    public int chapterId;

    /**
     * Chapter comes before verse in the arguments.
     */
    public BookmarkRef(int id, int chapterID, int verseId) {
        this.id = id;
        this.chapterId = chapterID;
        this.verseId = verseId;
    }

    public int getId() {
        return id;
    }

    public int getVerseId() {
        return verseId;
    }
}
