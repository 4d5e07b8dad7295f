// Stand-in for FlexibleAdapter UI 1.0.0 FlexibleItemDecoration, written from this app's callers
// (on the support RecyclerView).
package eu.davidea.flexibleadapter.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.flexibleadapter.items.ISectionable;

import java.util.Arrays;
import java.util.List;

/**
 * Offsets around rows (per view type, in dp) and a divider drawn below rows.
 */
public class FlexibleItemDecoration extends RecyclerView.ItemDecoration {

    private final Context mContext;
    private final float mDensity;
    private final SparseArray<int[]> mOffsets = new SparseArray<>();
    protected Drawable mDivider;
    protected final Rect mBounds = new Rect();
    protected boolean mDrawOver = false;
    private List<Integer> mDividerViewTypes;
    private int mSectionOffset = 0;
    private boolean mSectionGapOnLastItem = false;
    private boolean mLeftEdge, mTopEdge, mRightEdge, mBottomEdge;

    public FlexibleItemDecoration(Context context) {
        mContext = context;
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Draws the drawable as divider below the rows of the given view types (all rows when none).
     */
    public FlexibleItemDecoration withDivider(int resId, Integer... viewTypes) {
        mDivider = ContextCompat.getDrawable(mContext, resId);
        mDividerViewTypes = Arrays.asList(viewTypes);
        return this;
    }

    public FlexibleItemDecoration withDrawOver(boolean drawOver) {
        mDrawOver = drawOver;
        return this;
    }

    public FlexibleItemDecoration withSectionGapOffset(int sectionOffset) {
        mSectionOffset = Math.round(sectionOffset * mDensity);
        return this;
    }

    public FlexibleItemDecoration withSectionGapOnLastItem(boolean sectionGapOnLastItem) {
        mSectionGapOnLastItem = sectionGapOnLastItem;
        return this;
    }

    public FlexibleItemDecoration withEdge(boolean withEdge) {
        mLeftEdge = mTopEdge = mRightEdge = mBottomEdge = withEdge;
        return this;
    }

    /**
     * Offsets in dp around rows of the view type.
     */
    public FlexibleItemDecoration addItemViewType(int viewType, int left, int top, int right, int bottom) {
        mOffsets.put(viewType, new int[]{left, top, right, bottom});
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int[] offsets = mOffsets.get(adapter.getItemViewType(position));
        if (offsets != null) {
            int left = dp(offsets[0]), top = dp(offsets[1]), right = dp(offsets[2]), bottom = dp(offsets[3]);
            int spanCount = 1, spanIndex = 0;
            // Only a GridLayoutManager's spans are taken into account, and rows are always offset
            // as a vertical list, while the library's decoration also handles horizontal
            // orientation and staggered grids.
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager grid = (GridLayoutManager) parent.getLayoutManager();
                spanCount = grid.getSpanCount();
                spanIndex = grid.getSpanSizeLookup().getSpanIndex(position, spanCount);
            }
            // Between columns each side gives half, so neighbouring rows get the full offset once.
            int outLeft = spanIndex == 0 ? (mLeftEdge ? left : 0) : left / 2;
            int outRight = spanIndex == spanCount - 1 ? (mRightEdge ? right : 0) : right / 2;
            int outTop = position < spanCount ? (mTopEdge ? top : 0) : top / 2;
            int outBottom = position >= adapter.getItemCount() - spanCount ? (mBottomEdge ? bottom : 0) : bottom / 2;
            outRect.set(outLeft, outTop, outRight, outBottom);
        } else {
            outRect.set(0, 0, 0, 0);
        }
        // Section gaps apply only when the adapter is a FlexibleAdapter, and a row ends a section
        // when the next item is a header that does not share its header; the last row gets a gap
        // only when withSectionGapOnLastItem is set.
        if (mSectionOffset > 0 && adapter instanceof FlexibleAdapter && isLastOfSection((FlexibleAdapter) adapter, position)) {
            outRect.bottom += mSectionOffset;
        }
        if (mDivider != null && shouldDrawDivider(adapter, position)) {
            outRect.bottom += mDivider.getIntrinsicHeight() > 0 ? mDivider.getIntrinsicHeight() : 0;
        }
    }

    private int dp(int value) {
        return Math.round(value * mDensity);
    }

    private boolean isLastOfSection(FlexibleAdapter adapter, int position) {
        Object next = adapter.getItem(position + 1);
        if (next == null) return mSectionGapOnLastItem;
        return next instanceof IHeader && !(next instanceof ISectionable && adapter.getItem(position) instanceof ISectionable
                && ((ISectionable) next).getHeader() == ((ISectionable) adapter.getItem(position)).getHeader());
    }

    protected boolean shouldDrawDivider(RecyclerView.Adapter adapter, int position) {
        if (position == RecyclerView.NO_POSITION) return false;
        return mDividerViewTypes == null || mDividerViewTypes.isEmpty()
                || mDividerViewTypes.contains(adapter.getItemViewType(position));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider != null && !mDrawOver) draw(c, parent);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider != null && mDrawOver) draw(c, parent);
    }

    protected void draw(Canvas canvas, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) return;
        int height = mDivider.getIntrinsicHeight() > 0 ? mDivider.getIntrinsicHeight() : 1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!shouldDrawDivider(adapter, parent.getChildAdapterPosition(child))) continue;
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            int bottom = mBounds.bottom + Math.round(child.getTranslationY());
            mDivider.setBounds(child.getLeft(), bottom - height, child.getRight(), bottom);
            mDivider.setAlpha(Math.round(child.getAlpha() * 255));
            mDivider.draw(canvas);
        }
    }
}
