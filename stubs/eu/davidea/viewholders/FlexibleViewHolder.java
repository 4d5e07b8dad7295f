// Stand-in for FlexibleAdapter 5.1.0 FlexibleViewHolder, written from this app's callers.
package eu.davidea.viewholders;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

/**
 * View holder that hands clicks on its row to the adapter's item click listener.
 */
public abstract class FlexibleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected final FlexibleAdapter mAdapter;

    public FlexibleViewHolder(View view, FlexibleAdapter adapter) {
        this(view, adapter, false);
    }

    /**
     * @param stickyHeader whether the row is a header that may stick at the top; headers scroll
     *                     with the list in this stand-in, so the row is used as it is
     */
    public FlexibleViewHolder(View view, FlexibleAdapter adapter, boolean stickyHeader) {
        super(view);
        mAdapter = adapter;
        if (adapter.mItemClickListener != null) getContentView().setOnClickListener(this);
    }

    public final View getContentView() {
        return itemView;
    }

    public final int getFlexibleAdapterPosition() {
        return getAdapterPosition();
    }

    @Override
    public void onClick(View view) {
        int position = getFlexibleAdapterPosition();
        if (position == RecyclerView.NO_POSITION || !mAdapter.isItemEnabled(position)) return;
        // The library's holder also toggles the row's activation when the listener returns true.
        // This stub skips that, so clicks never change activation or selection.
        if (mAdapter.mItemClickListener != null) mAdapter.mItemClickListener.onItemClick(view, position);
    }

    /**
     * Lets the row take the whole width in a staggered grid.
     */
    public void setFullSpan(boolean fullSpan) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(fullSpan);
        }
    }

    public float getActivationElevation() {
        return 0f;
    }

    /**
     * Fills the list with the animators that show this row while the list scrolls; none by default.
     */
    public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
    }
}
