/*
 * Shows the chapter list: onCreate inflates the layout, attaches a vertical RecyclerView to a
 * ChapterListAdapter, and records this screen with Firebase Analytics.
 */
package com.fenvanor.bhagavatgita;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

public class ChaptersActivity extends AppCompatActivity {


    RecyclerView chaptersList;
    RecyclerView.Adapter chaptersAdapter;
    LinearLayoutManager layoutManager;
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapters);
        chaptersList = (RecyclerView) findViewById(R.id.chapters_cards);
        // Passing false means the list may resize as its content changes, so RecyclerView measures
        // it again instead of assuming a fixed size.
        chaptersList.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(this);
        chaptersList.setLayoutManager(layoutManager);
        chaptersAdapter = new ChapterListAdapter();
        chaptersList.setAdapter(chaptersAdapter);


        analytics =  FirebaseAnalytics.getInstance(this);

        // With no screen-class override, analytics records this activity's own class name with the
        // screen name.
        analytics.setCurrentScreen(this, "Chapters Screen", null);
    }
}
