package com.fenvanor.bhagavatgita;

/**
 * The six texts of one verse, as read from a chapter's JSON file.
 */
public class Verse {
    String sanskrit;
    String verse;
    String verseText;
    String synonums;
    String translation;
    String summary;

    public Verse(String sanskrit, String verse, String verseText, String synonums, String translation, String summary) {
        this.sanskrit = sanskrit;
        this.verse = verse;
        this.verseText = verseText;
        this.synonums = synonums;
        this.translation = translation;
        this.summary = summary;
    }
}
