// Stand-in for FlexibleAdapter 5.1.0 SelectableAdapter, written from this app's callers
// (on the support RecyclerView). Item selection is not used by the app and is left out.
package eu.davidea.flexibleadapter;

import android.support.v7.widget.RecyclerView;

import eu.davidea.fastscroller.FastScroller;
import eu.davidea.flexibleadapter.utils.Log;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adapter base: the RecyclerView it is attached to, the bound view holders and the fast scroller.
 */
public abstract class SelectableAdapter extends RecyclerView.Adapter
        implements FastScroller.BubbleTextCreator, FastScroller.OnScrollStateChangeListener {

    protected RecyclerView mRecyclerView;
    protected boolean isFastScroll;
    private final Set<FlexibleViewHolder> mBoundViewHolders = new HashSet<>();
    private FastScroller mFastScroller;

    public static void enableLogs(int level) {
        Log.setLevel(level);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        if (mFastScroller != null) mFastScroller.setRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Only records the holder and ignores the payloads, while the library's version also
        // updates the holder's selection state.
        if (holder instanceof FlexibleViewHolder) mBoundViewHolders.add((FlexibleViewHolder) holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof FlexibleViewHolder) mBoundViewHolders.remove(holder);
    }

    Set<FlexibleViewHolder> getAllBoundViewHolders() {
        return Collections.unmodifiableSet(mBoundViewHolders);
    }

    /**
     * Wires the fast scroller to this adapter: it follows the RecyclerView, asks this adapter for
     * the bubble text and reports its dragging state here.
     */
    public void setFastScroller(FastScroller fastScroller) {
        mFastScroller = fastScroller;
        if (fastScroller != null) {
            fastScroller.setBubbleTextCreator(this);
            fastScroller.addOnScrollStateChangeListener(this);
            if (mRecyclerView != null) fastScroller.setRecyclerView(mRecyclerView);
        }
    }

    @Override
    public String onCreateBubbleText(int position) {
        return String.valueOf(position + 1);
    }

    @Override
    public void onFastScrollerStateChange(boolean scrolling) {
        isFastScroll = scrolling;
    }
}
