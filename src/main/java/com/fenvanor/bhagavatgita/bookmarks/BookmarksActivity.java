/*
 * Shows the saved bookmarks in a list. It loads them from the database off the main thread, then
 * either fills a RecyclerView or reveals the empty-state view. Row buttons call back through
 * OnBookmarkActionListener, which either opens the verse in SlokaActivity or deletes the bookmark
 * from both the database and the shared list. The activity also loads an interstitial ad and shows
 * it two seconds after creation if it is ready by then. It also reports the screen to Firebase
 * Analytics.
 */
package com.fenvanor.bhagavatgita.bookmarks;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenvanor.bhagavatgita.R;
import com.fenvanor.bhagavatgita.SlokaActivity;
import com.fenvanor.bhagavatgita.data.Bookmark;
import com.fenvanor.bhagavatgita.data.BookmarksDatabase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BookmarksActivity extends AppCompatActivity {

    private InterstitialAd interstitialAd;

    RecyclerView recyclerView;
    RelativeLayout noBookmarkWrapper;
    RelativeLayout bookmarkScreen;
    BookmarksDatabase database;
    /**
     * showBookmarks replaces this with the loaded list, and the adapter reads this same list
     * object, so removing an entry from it is what removes a row.
     */
    List<Bookmark> bookmarks = new ArrayList<>();
    BookmarksAdapter adapter;
    private FirebaseAnalytics analytics;

    /**
     * viewId is the clicked button's view id, bmId is the bookmark's database row id, and position
     * is its current adapter position.
     */
    public interface OnBookmarkActionListener {
        void onBookmarkAction(int viewId, int bmId, int position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);

        recyclerView = (RecyclerView) findViewById(R.id.bookmarks_recycler);
        noBookmarkWrapper = (RelativeLayout) findViewById(R.id.no_bookmark_wrapper);
        bookmarkScreen = (RelativeLayout) findViewById(R.id.bookmar_screen);

        database = BookmarksDatabase.getInstance(this);
        // Loading runs in the background, and the views above must be looked up first because
        // showBookmarks uses them when the task finishes.
        new LoadBookmarksTask(database,this).execute();


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_inter_prod));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        new Handler().postDelayed(new Runnable() {

            /*
             * Showing the interstitial ad after a pause of 2 seconds.
             */
            @Override
            public void run() {

                // An ad that is still loading at this moment is skipped, not shown later.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        }, 2000);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Bookmark Screen", null);

    }



    /**
     * Static nested class holding only a weak reference to the activity, so a pending task does
     * not keep a finished activity alive; onPostExecute then skips the UI update.
     */
    private static class LoadBookmarksTask extends AsyncTask<Void, Void, List<Bookmark>> {

        private BookmarksDatabase database;
        private WeakReference<BookmarksActivity> activityRef;

        LoadBookmarksTask(BookmarksDatabase database, BookmarksActivity activity) {
            this.database = database;
            this.activityRef = new WeakReference<BookmarksActivity>(activity);
        }

        @Override
        protected List<Bookmark> doInBackground(Void... params) {

            return database.getAllBookmarks();
        }

        @Override
        protected void onPostExecute(List<Bookmark> data) {
            database.close();
            BookmarksActivity activity = activityRef.get();
            if(activity != null) {
                activity.showBookmarks(data);
            }
        }
    }

    private void showBookmarks(List<Bookmark> bookmarks) {

        this.bookmarks = bookmarks;
        // With an empty list the recycler is left as laid out and only the no-bookmark view is
        // made visible.
        if (this.bookmarks.size() > 0) {

            recyclerView.setVisibility(View.VISIBLE);

            adapter = new BookmarksAdapter(this.bookmarks, this, new OnBookmarkActionListener() {
                @Override
                public void onBookmarkAction(int viewId, int bmId, int position) {
                    switch (viewId) {
                        case R.id.read_sloka:
                            Intent newIntent = new Intent(getApplicationContext(),
                                    SlokaActivity.class);

                            // position comes from the row's adapter position, which indexes this
                            // list because the adapter shares it.
                            Bookmark bookmark = BookmarksActivity.this.bookmarks.get(position);

                            // SlokaActivity receives a zero-based chapter index, so a stored
                            // chapter of 3 is passed as 2.
                            int chapterIndex = bookmark.getChapterId()-1;
                            int verseId = bookmark.getVerseId();

                            newIntent.putExtra("ChapterId", chapterIndex);
                            newIntent.putExtra("LastReadSloka", verseId);

                            startActivity(newIntent);
                            break;
                        case R.id.delete_bookmark:
                            // The row is deleted by its database id first, then removed from the
                            // list at the same position before the adapter is notified, so the
                            // item count the adapter reads already reflects the removal.
                            database.deleteBookmark(bmId);
                            BookmarksActivity.this.bookmarks.remove(position);
                            adapter.notifyItemRemoved(position);
                            updateEmptyState();
                            Snackbar.make(bookmarkScreen,
                                    getString(R.string.bookmark_deleted),
                                    Snackbar.LENGTH_LONG).show();

                            break;
                    }
                }
            });

            LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false);

            DividerItemDecoration mItemDecoration =
                    new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(mItemDecoration);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            recyclerView.setAdapter(adapter);

        } else {
            noBookmarkWrapper.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Only switches to the empty view once the last row is gone; it does not bring the list back.
     */
    private void updateEmptyState() {
        if(bookmarks.size() <= 0 ) {
            recyclerView.setVisibility(View.INVISIBLE);
            noBookmarkWrapper.setVisibility(View.VISIBLE);
        }
    }
}
