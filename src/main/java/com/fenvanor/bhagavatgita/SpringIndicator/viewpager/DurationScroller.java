package com.fenvanor.bhagavatgita.SpringIndicator.viewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose every scroll runs for one fixed duration, whatever duration the caller asks for.
 */
public class DurationScroller extends Scroller {
    /**
     * Duration in milliseconds, as Scroller uses.
     */
    private int duration = 1000;
    boolean scrollEnabled=false;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    // The requested duration is ignored in favour of the configured one
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    /**
     * Without this override, the four-argument form would use Scroller's default duration instead
     * of the configured one.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * Set the duration used for every scroll
     * @param duration scroll duration
     */
    public void setDuration(int duration){
        // Takes effect from the next startScroll; a scroll already running keeps its old duration.
        this.duration = duration;
    }
}
