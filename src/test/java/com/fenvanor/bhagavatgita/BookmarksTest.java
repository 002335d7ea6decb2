/*
 * Robolectric tests of bookmarking: the floating button on the verse screen, and the bookmarks
 * list's empty view, read and delete actions. AppTestRule runs AsyncTasks in line and clears the
 * database singleton, so each test gets a new database helper, and AppTestRule.idle runs the
 * main-thread work that the tasks posted before the checks.
 */
package com.fenvanor.bhagavatgita;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvanor.bhagavatgita.bookmarks.BookmarksActivity;
import com.fenvanor.bhagavatgita.data.Bookmark;
import com.fenvanor.bhagavatgita.data.BookmarksDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
    @Rule
    public AppTestRule rule = new AppTestRule();

    /**
     * Reads the message from the snackbar's text view by the support library's id.
     */
    private static String snackbarText(Snackbar snackbar) {
        return ((TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    private BookmarksDatabase database() {
        return BookmarksDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * verseId is zero-based and the label one-based: insert(3, 9) stores label 3.10.
     */
    private void insert(int chapterId, int verseId) {
        Bookmark bookmark = new Bookmark();
        bookmark.setVerse(chapterId + "." + (verseId + 1));
        // The verse text is stored as HTML, so a rendered row must show just the number.
        bookmark.setVerseText("<b>" + chapterId + "</b>");
        bookmark.setTranslation("t");
        bookmark.setChapterId(chapterId);
        bookmark.setVerseId(verseId);
        database().insertBookmark(bookmark);
    }

    @Test
    public void fabAddsThenRemovesTheVerseOnScreen() {
        // ChapterId 2 is zero-based: the bookmark saved below has chapterId 3.
        SlokaActivity activity = Robolectric.buildActivity(SlokaActivity.class,
                new Intent().putExtra("ChapterId", 2).putExtra("LastReadSloka", 1)).setup().get();
        // This click, before any time passes, is expected to save nothing.
        activity.fab.performClick();
        assertEquals(0, database().getAllBookmarks().size());
        // Moves the main-thread clock on by 500 ms before the page change and the clicks that
        // should count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Page 4 is the fifth verse, saved as verseId 4 with label 3.5.
        activity.pager.setCurrentItem(4);

        activity.fab.performClick();
        AppTestRule.idle();
        List<Bookmark> saved = database().getAllBookmarks();
        assertEquals(1, saved.size());
        assertEquals(3, saved.get(0).getChapterId());
        assertEquals(4, saved.get(0).getVerseId());
        assertEquals("3.5", saved.get(0).getVerse());
        // The button's tag holds its current icon id, so the test reads its state without
        // comparing drawables.
        assertEquals(R.drawable.ic_bookmark_remove, (int) activity.fab.getTag());
        assertEquals(activity.getString(R.string.bookmark_added), snackbarText(activity.snackbar));

        // A second click on the same verse removes the bookmark and flips icon and message back.
        activity.fab.performClick();
        AppTestRule.idle();
        assertEquals(0, database().getAllBookmarks().size());
        assertEquals(R.drawable.ic_bookmark_black_24dp, (int) activity.fab.getTag());
        assertEquals(activity.getString(R.string.bookmark_deleted), snackbarText(activity.snackbar));
    }

    @Test
    public void noBookmarksShowsTheEmptyView() {
        BookmarksActivity activity = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        AppTestRule.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_bookmark_wrapper).getVisibility());
    }

    @Test
    public void readOpensTheVerseAndDeleteEmptiesTheList() {
        insert(3, 9);
        insert(18, 0);
        BookmarksActivity activity = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        AppTestRule.idle();
        RecyclerView list = activity.findViewById(R.id.bookmarks_recycler);
        // Both bookmarks have a row, and row 0 holds the chapter 3 one.
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("3.10", ((TextView) row.findViewById(R.id.verseTitle)).getText().toString());
        // The stored <b>3</b> shows as plain 3, so the list renders verse text as HTML.
        assertEquals("3", ((TextView) row.findViewById(R.id.verseText)).getText().toString());

        row.findViewById(R.id.read_sloka).performClick();
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlokaActivity.class.getName(), read.getComponent().getClassName());
        // The intent carries the zero-based chapter, 3 - 1 = 2, and the verse id unchanged.
        assertEquals(2, read.getIntExtra("ChapterId", -1));
        assertEquals(9, read.getIntExtra("LastReadSloka", -1));

        // Two clicks on the same row's delete button still remove only one bookmark, as the count
        // of 1 below checks.
        row.findViewById(R.id.delete_bookmark).performClick();
        row.findViewById(R.id.delete_bookmark).performClick();
        AppTestRule.idle();
        assertEquals(1, database().getAllBookmarks().size());
        assertEquals(1, list.getAdapter().getItemCount());
        // With one bookmark left the empty view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.no_bookmark_wrapper).getVisibility());

        // The remaining row is fetched from the list again, as the old row view held the deleted
        // bookmark.
        list.getChildAt(0).findViewById(R.id.delete_bookmark).performClick();
        AppTestRule.idle();
        assertEquals(0, database().getAllBookmarks().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_bookmark_wrapper).getVisibility());
    }
}
