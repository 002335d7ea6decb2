/*
 * Builds a horizontal strip of text tabs from a ViewPager's adapter and keeps strip and pager in
 * step both ways. setViewPager fills the strip, wires each tab's click to the pager and registers
 * a page-change listener. select is the one place that restyles the tabs and scrolls the strip.
 * Each call to setViewPager rebuilds the tabs and registers one more listener on the pager.
 */
package com.fenvanor.bhagavatgita.SpringIndicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's page titles. The current
 * page's tab is selected; a tap on a tab moves the pager to its page.
 */
public class SpringIndicator extends HorizontalScrollView {
    /**
     * Holds the tab views in page order, so child i is the tab for page i; select depends on this.
     */
    private LinearLayout tabs;

    public SpringIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new LinearLayout(context);
        addView(tabs);
    }

    public void setViewPager(final ViewPager pager) {
        // Drops tabs from an earlier call so child indices match adapter positions again.
        tabs.removeAllViews();
        // The adapter must already be set; its count and titles are read once here.
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of the index, so each click listener keeps its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            // setPadding takes raw pixels, not dp.
            tab.setPadding(24, 12, 24, 12);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabs.addView(tab);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Styles the tab of the page already showing, since onPageSelected fires only on later
        // changes.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setBackgroundColor(selected ? Color.rgb(0xE6, 0x7E, 0x22) : Color.TRANSPARENT);
            tab.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
        }
        // getChildAt gives null for a position with no tab, as on an empty adapter where the
        // current item is 0, hence the check.
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            // Centres the tab: its left edge minus half the room beside it. Example: a 1000 px
            // strip and a 200 px tab at left 1500 scroll to 1500 - 400 = 1100.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
