/*
 * Shows one chapter's verses as swipeable pages and lets the reader bookmark the verse on screen.
 * onCreate reads the chapter number and an optional restore page from the intent, parses the
 * chapter JSON asset into Verse objects for VersePagerAdapter, and starts a background load of
 * that chapter's bookmarks. Once loaded, the bookmark list drives the floating button:
 * updateBookmarkButton sets its icon and a tag holding the drawable id, and onClick reads that tag
 * to choose between the add and delete tasks. Each task writes to BookmarksDatabase off the main
 * thread, then updates the in-memory list and the button through a weak activity reference.
 * onDestroy saves the current chapter and page to shared preferences.
 */
package com.fenvanor.bhagavatgita;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenvanor.bhagavatgita.SpringIndicator.SpringIndicator;
import com.fenvanor.bhagavatgita.SpringIndicator.viewpager.ScrollerViewPager;
import com.fenvanor.bhagavatgita.bookmarks.BookmarkRef;
import com.fenvanor.bhagavatgita.data.Bookmark;
import com.fenvanor.bhagavatgita.data.BookmarksDatabase;
import com.fenvanor.bhagavatgita.util.AssetReader;
import com.fenvanor.bhagavatgita.settings.SettingsActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlokaActivity extends AppCompatActivity implements View.OnClickListener {

    private static String TAG = "SlokaActivity";

    private FirebaseAnalytics analytics;

    ScrollerViewPager pager;
    PagerAdapter adapter;

    FloatingActionButton fab;

    //references to database for adding/deleting bookmarks
    BookmarksDatabase database;

    SpringIndicator indicator;

    /**
     * One-based chapter number; the ChapterId extra is zero-based, and onCreate adds 1 to it.
     */
    int chapterId = 0;
    String chapterDescription;
    /**
     * Page to open once the bookmarks have loaded; -1 means no saved page.
     */
    private int lastReadSloka;

    /**
     * Verses in page order. A pager position is an index into this list and is also the verse id
     * stored in bookmarks.
     */
    ArrayList<Verse> verses = new ArrayList<>();
    /**
     * Bookmarks of this chapter only, replaced when the load task finishes. The button logic
     * matches them by verse id against the pager position.
     */
    ArrayList<BookmarkRef> bookmarks = new ArrayList<>();

    CoordinatorLayout layoutHead;
    /**
     * Kept so that a new add or remove message can dismiss the one still showing.
     */
    Snackbar snackbar;

    /**
     * Sets up a view for the user, to read verses of Bhagavatgita
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //get the data set from intent/bundle
        String filename = "";
        lastReadSloka = 0;
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle options = getIntent().getExtras();
            // For example, an extra of 10 gives chapter 11 and the asset name chapter11.json.
            chapterId = options.getInt("ChapterId") + 1;
            chapterDescription = options.getString("ChapterDescription");
            filename = "chapter" + chapterId + ".json";
            // When the extra is absent this is -1, which setBookmarks treats as starting at the
            // first page.
            lastReadSloka = options.getInt("LastReadSloka", -1);
        } else {
            finish();
            startActivity(new Intent(this, ChaptersActivity.class));
        }
        // Shared database handle passed to every task; each task closes it when it is done.
        database = BookmarksDatabase.getInstance(this);

        //Set action bar header text;
        ActionBar actionBar = getSupportActionBar();

        setTitle("\u0b85\u0ba4\u0bcd\u0ba4\u0bbf\u0baf\u0bbe\u0baf\u0bae\u0bcd " + chapterId);
        if (chapterDescription != null && actionBar != null) {
            actionBar.setSubtitle(chapterDescription);
        }
        setContentView(R.layout.activity_sloka);

        pager = (ScrollerViewPager) findViewById(R.id.pager);
        try {
            // The asset must be a JSON object with a verses array. Each element needs all six
            // string keys read below, or getString throws.
            JSONObject json = new JSONObject(AssetReader.readText(this, filename));
            JSONArray array = json.getJSONArray("verses");

            Verse verse;
            int size = array.length();
            for (int i = 0; i < size; ++i) {
                JSONObject slokaJson = array.getJSONObject(i);
                String display = slokaJson.getString("sanskrit");
                String transliteration = slokaJson.getString("verseText");
                String verseTxt = slokaJson.getString("verse");
                String synonums = slokaJson.getString("synonums");
                String translation = slokaJson.getString("translation");
                String description = slokaJson.getString("summary");
                // The verse key fills the second constructor argument and verseText the third.
                verse = new Verse(display, verseTxt, transliteration, synonums, translation, description);
                verses.add(verse);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Starts before the button has a tag, so taps on the button are ignored until this load
        // finishes and setBookmarks calls updateBookmarkButton.
        new LoadBookmarksTask(database, chapterId, this).execute();

        layoutHead = (CoordinatorLayout) findViewById(R.id.layoutHead);
        adapter = new VersePagerAdapter(this, verses);
        pager.setAdapter(adapter);

        indicator = (SpringIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);

        fab = (FloatingActionButton) findViewById(R.id.button_fab);
        fab.setOnClickListener(this);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each page change re-checks whether the newly shown verse is bookmarked.
                updateBookmarkButton(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Obtain the shared Analytics logger.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Sloka Screen", null);
    }


    /**
     * Stores the loaded bookmarks, then either jumps to the saved page or, with no saved page,
     * sets the button for page 0. The jump waits 500 ms on the pager's message queue, then sets
     * the page and the button together.
     */
    private void setBookmarks(ArrayList<BookmarkRef> bookmarks) {
        this.bookmarks = bookmarks;
        int startPosition = lastReadSloka;
        if (startPosition > -1) {
            pager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pager.setCurrentItem(startPosition);
                    updateBookmarkButton(startPosition);
                }
            }, 500);

        } else {
            updateBookmarkButton(0);
        }
    }

    /**
     * Sets the button for the verse at position. With any bookmarks it starts from the add icon
     * and switches to the remove icon if one has that verse id; with none it only sets the add tag
     * and leaves the icon unchanged. onClick reads the tag, not the icon, so both must change
     * together wherever the state changes.
     */
    public void updateBookmarkButton(int position) {
        if (bookmarks.size() > 0) {

            fab.setImageResource(R.drawable.ic_bookmark_black_24dp);
            fab.setTag(R.drawable.ic_bookmark_black_24dp);
            for (BookmarkRef bookmark : bookmarks) {
                if (bookmark.getVerseId() == position) {
                    fab.setImageResource(R.drawable.ic_bookmark_remove);
                    fab.setTag(R.drawable.ic_bookmark_remove);
                }
            }
        } else {
            fab.setTag(R.drawable.ic_bookmark_black_24dp);
        }
    }

    /**
     * Click listener for button click on FAB for bookmarks
     *
     * @param v Clicked view
     */
    @Override
    public void onClick(View v) {
        // The tag stays null until the bookmarks have loaded and a page has set it; a tap before
        // that is ignored and leaves the button enabled.
        if (v.getId() == R.id.button_fab && fab.getTag() != null) {
            // The button stays disabled until the task's result handler re-enables it, so a second
            // tap cannot start another task in the meantime.
            fab.setEnabled(false);
            // The tag holds a drawable id as an Integer; the add icon means the current verse is
            // not bookmarked yet.
            if ((int) fab.getTag() == R.drawable.ic_bookmark_black_24dp) {
                addBookmark(v);
            } else {
                removeBookmark(v);
            }
        }
    }

    /**
     * Adds Bookmark to the current sloka dislpayed
     */
    private void addBookmark(View v) {
        // The current page index is both the list index into verses and the verse id saved with
        // the bookmark, paired with the one-based chapter number.
        final int position = pager.getCurrentItem();
        Verse verse = verses.get(position);

        Bookmark sloka = new Bookmark();
        sloka.setVerse(verse.verse);
        sloka.setVerseText(verse.verseText);
        sloka.setTranslation(verse.translation);
        sloka.setChapterId(chapterId);
        sloka.setVerseId(position);

        new AddBookmarkTask(database, this, sloka, position).execute();
    }

    /**
     * Runs on the main thread after the insert. entryId is the row id the database returned, kept
     * so that a later delete can target this row.
     */
    private void addBookmarkEntry(int entryId, int position) {
        bookmarks.add(new BookmarkRef(entryId, chapterId, position));
        if (snackbar != null) {
            snackbar.dismiss();
        }
        snackbar = Snackbar.make(pager, getString(R.string.bookmark_added), Snackbar.LENGTH_SHORT);
        snackbar.show();
        fab.setImageResource(R.drawable.ic_bookmark_remove);
        fab.setTag(R.drawable.ic_bookmark_remove);
        fab.setEnabled(true);
    }

    /**
     * Removes a bookmark from the list of existing bookmark,
     * if the bookmark id for the current sloka is found
     */
    private void removeBookmark(View v) {
        // Finds the first bookmark for the visible verse and records both its database id and its
        // index in the list, so the list entry can be removed once the delete finishes.
        final int verseId = pager.getCurrentItem();
        int bookmarkId = -1, position = -1;
        for (int i = 0, size = bookmarks.size(); i < size; i++) {
            BookmarkRef bookmark = bookmarks.get(i);
            if (bookmark.getVerseId() == verseId) {
                bookmarkId = bookmark.getId();
                position = i;
                break;
            }
        }

        new DeleteBookmarkTask(database, this, bookmarkId, position).execute();
    }

    /**
     * position is the list index found by removeBookmark, not a pager position.
     */
    private void removeBookmarkAt(int position) {
        bookmarks.remove(position);
        fab.setImageResource(R.drawable.ic_bookmark_black_24dp);
        fab.setTag(R.drawable.ic_bookmark_black_24dp);
        fab.setEnabled(true);
        if (snackbar != null) {
            snackbar.dismiss();
        }
        snackbar = Snackbar.make(pager, getString(R.string.bookmark_deleted), Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Persistence to store last chapter reading status
     */
    @Override
    protected void onDestroy() {

        SharedPreferences pref = getSharedPreferences("AppPrefrences", MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        // The chapter is stored back in zero-based form, like the ChapterId extra; for example,
        // chapter 11 is saved as 10. LastReadSloka and ChapterDescription use the same keys as the
        // extras onCreate reads.
        edit.putInt("LastReadChapter", chapterId - 1);
        edit.putInt("LastReadSloka", pager.getCurrentItem());
        edit.putString("ChapterDescription", chapterDescription);
        // apply writes to disk asynchronously, so onDestroy does not wait on storage.
        edit.apply();
        super.onDestroy();
    }

    /**
     * AsyncTask to load the bookmarks for a chapter
     */
    private static class LoadBookmarksTask extends AsyncTask<Void, Void, ArrayList<BookmarkRef>> {
        BookmarksDatabase database;
        int chapterId;
        /**
         * A weak reference, so the task does not keep the activity alive; a result that arrives
         * after the activity has been collected is dropped.
         */
        WeakReference<SlokaActivity> activityRef;

        LoadBookmarksTask(BookmarksDatabase db, int id, SlokaActivity activity) {
            this.database = db;
            this.chapterId = id;
            activityRef = new WeakReference<SlokaActivity>(activity);
        }

        @Override
        protected ArrayList<BookmarkRef> doInBackground(Void... params) {
            // Runs on a background thread and returns only the bookmarks of this chapter.
            return database.getBookmarksForChapter(chapterId);
        }

        @Override
        protected void onPostExecute(ArrayList<BookmarkRef> result) {
            // Here the database is closed on the main thread, whereas the add and delete tasks
            // close it in the background after their write.
            database.close();
            SlokaActivity activity = activityRef.get();
            if (activity != null) {
                activity.setBookmarks(result);
            }
        }
    }

    /**
     * AsyncTask to save a bookmark for a verse
     */
    private static class AddBookmarkTask extends AsyncTask<Void, Void, Integer> {
        private BookmarksDatabase database;
        private Bookmark savedSloka;
        private WeakReference<SlokaActivity> activityRef;
        private int position;

        AddBookmarkTask(BookmarksDatabase db, SlokaActivity activity, Bookmark sloka, int position) {
            database = db;
            activityRef = new WeakReference<SlokaActivity>(activity);
            savedSloka = sloka;
            this.position = position;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // insertBookmark's long result is narrowed to int for the in-memory BookmarkRef id.
            int id = (int) database.insertBookmark(savedSloka);
            database.close();
            return id;
        }

        @Override
        protected void onPostExecute(Integer result) {
            SlokaActivity activity = activityRef.get();
            if (activity != null) {
                // position is the page captured at tap time, so the entry records that verse even
                // if the reader has swiped to another page since.
                activity.addBookmarkEntry(result, position);
            }
        }
    }

    /**
     * AsyncTask to delete a bookmark
     */
    private static class DeleteBookmarkTask extends AsyncTask<Void, Void, Void> {
        private BookmarksDatabase database;
        private int bookmarkId, position;
        private WeakReference<SlokaActivity> activityRef;

        DeleteBookmarkTask(BookmarksDatabase db, SlokaActivity activity, int id, int position) {
            database = db;
            activityRef = new WeakReference<SlokaActivity>(activity);
            bookmarkId = id;
            this.position = position;
        }

        @Override
        protected Void doInBackground(Void... params) {
            database.deleteBookmark(bookmarkId);
            database.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            SlokaActivity activity = activityRef.get();
            if (activity != null) {
                // The list and the button are updated only after the delete has finished in the
                // background.
                activity.removeBookmarkAt(position);
            }
        }
    }

}
