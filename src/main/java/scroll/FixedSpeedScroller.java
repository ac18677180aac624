/*
 * Makes every startScroll run for the fixed duration given at construction.
 */
package scroll;

import android.content.Context;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls always last the given duration, set on a ViewPager to slow its page
 * changes.
 */
public class FixedSpeedScroller extends Scroller {

    private final int durationMs;

    public FixedSpeedScroller(Context context, int durationMs) {
        super(context);
        this.durationMs = durationMs;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, durationMs);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is dropped, so a pager that passes its own duration still takes
        // durationMs; flings go through Scroller unchanged.
        super.startScroll(startX, startY, dx, dy, durationMs);
    }
}
