/*
 * Mutable data holder for one row of the bookmarks table, filled by BookmarksDatabase through its
 * setters and read by the bookmarks list and by insertBookmark.
 */
package com.fenvanor.bhagavatgita.data;

public class Bookmark {
    /**
     * id is the table's primary key; insertBookmark does not write it and lets SQLite assign one.
     */
    int id;
    String verse;
    String verseText;
    String translation;
    /**
     * The bookmarks activity subtracts one from chapterId to get a zero-based chapter index.
     */
    int chapterId;
    int verseId;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVerse() {
        return verse;
    }

    public void setVerse(String verse) {
        this.verse = verse;
    }

    public String getVerseText() {
        return verseText;
    }

    public void setVerseText(String verseText) {
        this.verseText = verseText;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) { this.chapterId = chapterId; }

    public int getVerseId() {
        return verseId;
    }

    public void setVerseId(int verseId) { this.verseId = verseId; }
}
