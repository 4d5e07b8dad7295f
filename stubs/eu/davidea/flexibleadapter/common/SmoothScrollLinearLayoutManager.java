// Stand-in for FlexibleAdapter UI 1.0.0 SmoothScrollLinearLayoutManager, written from this app's callers
// (on the support RecyclerView).
package eu.davidea.flexibleadapter.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * Linear layout whose smooth scroll snaps the target row to the top, at an even speed.
 */
public class SmoothScrollLinearLayoutManager extends LinearLayoutManager {

    private final Context mContext;

    public SmoothScrollLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
        mContext = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new TopSnappedScroller(mContext != null ? mContext : recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    static class TopSnappedScroller extends LinearSmoothScroller {
        TopSnappedScroller(Context context) {
            super(context);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return 100f / displayMetrics.densityDpi;
        }
    }
}
