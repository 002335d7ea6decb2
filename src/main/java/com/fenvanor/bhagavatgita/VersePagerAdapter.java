/*
 * Turns a list of Verse objects into ViewPager pages, inflating one verse_page layout per position
 * and filling its six text views. The page view is itself the key the pager tracks, so destroyItem
 * removes it and isViewFromObject compares by identity.
 */
package com.fenvanor.bhagavatgita;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One page per verse. The page title is the 1-based verse number, shown by the indicator.
 */
public class VersePagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Read by position each time a page is built; getCount uses its size.
     */
    private ArrayList<Verse> verses;

    public VersePagerAdapter(Context context, ArrayList<Verse> verses) {
        this.context = context;
        this.verses = verses;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because a PagerAdapter adds its page to the container itself,
        // below.
        View page = LayoutInflater.from(context).inflate(R.layout.verse_page, container, false);
        Verse verse = verses.get(position);
        ((TextView) page.findViewById(R.id.sanskrit)).setText(verse.sanskrit);
        ((TextView) page.findViewById(R.id.verseTitle)).setText(verse.verse);
        // Verse text is HTML, as in the bookmarks list and the notification.
        ((TextView) page.findViewById(R.id.verseText)).setText(Html.fromHtml(verse.verseText));
        ((TextView) page.findViewById(R.id.synonums)).setText(verse.synonums);
        ((TextView) page.findViewById(R.id.translation)).setText(verse.translation);
        ((TextView) page.findViewById(R.id.summary)).setText(verse.summary);
        container.addView(page);
        // The view is returned as the page key, matched later by isViewFromObject.
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return verses.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 is titled 1, so the fifth page, position 4, shows 5.
        return Integer.toString(position + 1);
    }
}
