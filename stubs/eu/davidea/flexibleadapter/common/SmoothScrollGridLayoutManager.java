// Stand-in for FlexibleAdapter UI 1.0.0 SmoothScrollGridLayoutManager, written from this app's callers
// (on the support RecyclerView).
package eu.davidea.flexibleadapter.common;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * Grid layout whose smooth scroll snaps the target row to the top, at an even speed.
 */
public class SmoothScrollGridLayoutManager extends GridLayoutManager {

    private final Context mContext;

    public SmoothScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount, VERTICAL, false);
        mContext = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new SmoothScrollLinearLayoutManager.TopSnappedScroller(
                mContext != null ? mContext : recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
