/*
 * Exercises the reading flow under Robolectric: the chapter list with its ad rows, the mapping
 * from rows to chapters, the verse pager with its spring indicator, and the continue button that
 * goes back to the last verse read. Each test builds real activities through their lifecycle and
 * hands the intent one activity starts to the next. The main thread is idled before views are
 * read, because rows and pages only exist once layout has run.
 */
package com.fenvanor.bhagavatgita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvanor.bhagavatgita.SpringIndicator.SpringIndicator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    @Rule
    public AppTestRule rule = new AppTestRule();

    /**
     * Unicode prefix that the expected chapter titles start with; tests append the 1-based chapter
     * number, so chapter eleven is CHAPTER + "11".
     */
    private static final String CHAPTER = "\u0b85\u0ba4\u0bcd\u0ba4\u0bbf\u0baf\u0bbe\u0baf\u0bae\u0bcd ";

    private RecyclerView chapterList() {
        // setup() drives create, start, resume and visible, so the list is laid out; the first
        // test relies on this to find row 0's holder without idling.
        ChaptersActivity activity = Robolectric.buildActivity(ChaptersActivity.class).setup().get();
        return activity.findViewById(R.id.chapters_cards);
    }

    /** Clicks the row at the position and returns the intent it starts. */
    private Intent clickRow(RecyclerView list, int position) {
        // Scrolling and idling come before the lookup because findViewHolderForAdapterPosition
        // returns null for a row that has not been laid out, and rows 11 and 18 may lie off the
        // first screen.
        list.scrollToPosition(position);
        AppTestRule.idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Takes the intent off the application's queue of started activities, so each click is
        // read once and later calls see only newer starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private SlokaActivity openChapter(ActivityController<SlokaActivity> controller) {
        // Idling after setup is needed before tests read pager pages and indicator tabs.
        SlokaActivity activity = controller.setup().get();
        AppTestRule.idle();
        return activity;
    }

    @Test
    public void chapterListShowsEighteenChaptersAndTwoAdRows() {
        RecyclerView list = chapterList();
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // Eighteen chapter rows plus two ad rows. View type 0 marks an ad, and the ads sit at
        // positions 10 and 19, the second one after the last chapter.
        assertEquals(20, adapter.getItemCount());
        int ads = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == 0) ads++;
        }
        assertEquals(2, ads);
        assertEquals(0, adapter.getItemViewType(10));
        assertEquals(0, adapter.getItemViewType(19));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(CHAPTER + "1", ((TextView) first.findViewById(R.id.chapter_title)).getText().toString());
        // The sloka line for chapter 1 is expected to begin with 47 followed by a space.
        assertTrue(((TextView) first.findViewById(R.id.chapter_sloka)).getText().toString().startsWith("47 "));
    }

    @Test
    public void rowsMapToChaptersOnBothSidesOfTheAdRow() {
        RecyclerView list = chapterList();
        // ChapterId is zero-based, and rows after the ad at 10 shift back by one: row 9 gives 9
        // (chapter ten), row 11 gives 10 (chapter eleven) and row 18 gives 17 (chapter eighteen).
        assertEquals(9, clickRow(list, 9).getIntExtra("ChapterId", -1));
        assertEquals(10, clickRow(list, 11).getIntExtra("ChapterId", -1));
        assertEquals(17, clickRow(list, 18).getIntExtra("ChapterId", -1));
    }

    @Test
    public void adRowTakesNoHeightOffline() {
        ChapterListAdapter adapter = new ChapterListAdapter();
        LinearLayout parent = new LinearLayout(RuntimeEnvironment.getApplication());
        float density = parent.getResources().getDisplayMetrics().density;
        // Online, the ad row gets the banner's 50 dp converted to pixels; at density 1.5 that is
        // Math.round(75.0) = 75.
        assertEquals(Math.round(50 * density), adapter.onCreateViewHolder(parent, 0).itemView.getLayoutParams().height);
        ConnectivityManager cm = (ConnectivityManager) parent.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the device counts as offline. A holder created afterwards gets
        // height 0, so connectivity is checked each time a holder is created, not once per
        // adapter.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, adapter.onCreateViewHolder(parent, 0).itemView.getLayoutParams().height);
    }

    @Test
    public void tappingTheRowAfterTheAdOpensChapterEleven() {
        Intent intent = clickRow(chapterList(), 11);
        SlokaActivity activity = openChapter(Robolectric.buildActivity(SlokaActivity.class, intent));
        assertEquals(CHAPTER + "11", activity.getTitle().toString());
        // The subtitle is compared with chapterNames at index 11, the tapped row's position, while
        // the intent carries ChapterId 10.
        assertEquals(new ChapterListAdapter().chapterNames[11], activity.getSupportActionBar().getSubtitle());
        // The pager holds 55 pages for chapter eleven, and page 0 is titled 11.1, in chapter.verse
        // form with 1-based numbers.
        assertEquals(55, activity.pager.getAdapter().getCount());
        View page = activity.pager.getChildAt(0);
        assertEquals("11.1", ((TextView) page.findViewById(R.id.verseTitle)).getText().toString());
    }

    @Test
    public void pagerAndIndicatorFollowEachOther() {
        Intent intent = new Intent().putExtra("ChapterId", 2);
        SlokaActivity activity = openChapter(Robolectric.buildActivity(SlokaActivity.class, intent));
        // The indicator's first child is the row of tabs. ChapterId 2, the third chapter, gets 43
        // tabs labelled from 1.
        LinearLayout tabs = (LinearLayout) ((SpringIndicator) activity.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals(43, tabs.getChildCount());
        assertEquals("1", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());

        // Moving the pager moves the tab selection, and clicking tab 7 moves the pager to item 7,
        // so the link works in both directions.
        activity.pager.setCurrentItem(3);
        assertTrue(tabs.getChildAt(3).isSelected());
        assertTrue(!tabs.getChildAt(0).isSelected());

        tabs.getChildAt(7).performClick();
        assertEquals(7, activity.pager.getCurrentItem());
        assertTrue(tabs.getChildAt(7).isSelected());
    }

    @Test
    public void continueButtonReopensTheLastReadVerse() {
        Intent intent = new Intent().putExtra("ChapterId", 4).putExtra("ChapterDescription", "five");
        ActivityController<SlokaActivity> sloka = Robolectric.buildActivity(SlokaActivity.class, intent);
        openChapter(sloka).pager.setCurrentItem(6);
        // The activity is torn down after moving to page 6, so chapter 4 and verse 6 count as last
        // read by the time MainActivity is built next.
        sloka.pause().stop().destroy();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View button = main.findViewById(R.id.continue_last_read);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SlokaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("ChapterId", -1));
        // LastReadSloka carries the zero-based pager index, the same 6 set above, and the
        // description passes through unchanged.
        assertEquals(6, next.getIntExtra("LastReadSloka", -1));
        assertEquals("five", next.getStringExtra("ChapterDescription"));

        SlokaActivity reopened = openChapter(Robolectric.buildActivity(SlokaActivity.class, next));
        // The main looper is advanced by 600 ms before the check, so the jump to the saved page is
        // only expected once delayed main-thread work has had that long to run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals(6, reopened.pager.getCurrentItem());
    }
}
