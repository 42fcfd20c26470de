package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Stand-in for the auto-scrolling pager library that the app was built against: a support
 * library ViewPager that moves to the next page every interval once k() starts it.
 */
public class AutoScrollViewPager extends ViewPager implements Runnable {

    private long interval = 1500L;
    /**
     * This stub starts with cycling off; the library starts with it on.
     */
    private boolean cycle;

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts scrolling.
     */
    public void k() {
        removeCallbacks(this);
        postDelayed(this, interval);
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    @Override
    public void run() {
        int next = getCurrentItem() + 1;

        //wrap to the first page after the last
        if (next >= getAdapter().getCount()) {
            if (!cycle)
                return;
            next = 0;
        }
        setCurrentItem(next);
        k();
    }
}
