// Stand-in for FlexibleAdapter 5.1.0 (eu.davidea:flexible-adapter), written from this app's callers:
// the served build is AndroidX and Java 21, this subset runs on the support RecyclerView under the real names.
package eu.davidea.flexibleadapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.davidea.flexibleadapter.items.IExpandable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.flexibleadapter.items.ISectionable;
import eu.davidea.flexibleadapter.utils.Log;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter over a list of {@link IFlexible} items: each item names its layout and builds and binds
 * its own view holder. On top of the plain list it keeps scrollable headers and footers, the
 * section headers of {@link ISectionable} items, the sub items of expanded {@link IExpandable}
 * items and an endless-scroll progress item.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class FlexibleAdapter<T extends IFlexible> extends AnimatorAdapter {

    protected final int UPDATE = 1;
    protected final int LOAD_MORE_COMPLETE = 8;

    protected Handler mHandler = new Handler(Looper.getMainLooper(), new HandlerCallback());
    protected LayoutInflater mInflater;

    public OnItemClickListener mItemClickListener;
    protected OnUpdateListener mUpdateListener;
    protected EndlessScrollListener mEndlessScrollListener;

    private List<T> mItems;
    private final List<T> mScrollableHeaders = new ArrayList<>();
    private final List<T> mScrollableFooters = new ArrayList<>();
    private final Map<Integer, T> mTypeInstances = new HashMap<>();

    private boolean headersShown = false;
    private boolean unlinkOnRemoveHeader = false;
    private boolean mStickyHeadersEnabled = false;
    private int mStickyElevation = 0;
    // Used by the real adapter's animated (diff) updates; this one applies updates at once.
    private boolean notifyChangeOfUnfilteredItems = true;
    private boolean notifyMoveOfFilteredItems = false;
    private int mAnimateToLimit = 1000;

    private boolean scrollOnExpand = false;
    private boolean collapseOnExpand = false;

    private int mEndlessScrollThreshold = 1;
    private boolean endlessLoading = false;
    private boolean endlessScrollEnabled = false;
    private boolean mTopEndless = false;
    private T mProgressItem;

    public FlexibleAdapter(List<T> items, Object listeners) {
        mItems = items == null ? new ArrayList<T>() : new ArrayList<>(items);
        if (listeners != null) addListener(listeners);
    }

    /**
     * Registers the object for the listener interfaces it implements. An {@link OnUpdateListener}
     * is told the current count at once.
     */
    public FlexibleAdapter<T> addListener(Object listener) {
        // Only the click and update listener types are picked up here; the library's addListener
        // also registers long-click, move, swipe and its other listener types, which this stub
        // ignores.
        if (listener instanceof OnItemClickListener) {
            mItemClickListener = (OnItemClickListener) listener;
            for (FlexibleViewHolder holder : getAllBoundViewHolders()) {
                holder.getContentView().setOnClickListener(holder);
            }
        }
        if (listener instanceof OnUpdateListener) {
            mUpdateListener = (OnUpdateListener) listener;
            mUpdateListener.onUpdateEmptyView(getMainItemCount());
        }
        return this;
    }

    /**
     * Shows, at start up, the sub items of the items already flagged as expanded.
     */
    public FlexibleAdapter<T> expandItemsAtStartUp() {
        setScrollAnimate(true);
        int position = 0;
        while (position < getItemCount()) {
            T item = getItem(position);
            if (!headersShown && isHeader(item) && !item.isHidden()) headersShown = true;
            if (isExpanded(item)) position += expand(position, true, false);
            position++;
        }
        setScrollAnimate(false);
        return this;
    }

    public boolean isItemEnabled(int position) {
        T item = getItem(position);
        return item != null && item.isEnabled();
    }

    // ---------------------------------------------------------------- the list

    public void updateDataSet(List<T> items) {
        updateDataSet(items, false);
    }

    /**
     * Replaces the list. With animate the change goes through the handler (message UPDATE),
     * otherwise it is applied at once.
     */
    public void updateDataSet(List<T> items, boolean animate) {
        if (items == null) items = new ArrayList<>();
        if (animate) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendMessage(Message.obtain(mHandler, UPDATE, items));
        } else {
            applyNewItems(items);
        }
    }

    private void applyNewItems(List<T> items) {
        List<T> newItems = new ArrayList<>(items);
        prepareItemsForUpdate(newItems);
        mItems = newItems;
        notifyDataSetChanged();
        onPostUpdate();
    }

    /**
     * Into a new list go the scrollable headers and footers, the sub items of expanded items and
     * the section header above the first item of each section.
     */
    private void prepareItemsForUpdate(List<T> items) {
        restoreScrollableHeadersAndFooters(items);
        IHeader sameHeader = null;
        int position = 0;
        while (position < items.size()) {
            T item = items.get(position);
            if (isExpanded(item)) {
                items.addAll(position + 1, getExpandableList((IExpandable) item));
            }
            if (!headersShown && isHeader(item) && !item.isHidden()) headersShown = true;
            IHeader header = getHeaderOf(item);
            if (header != null && !header.equals(sameHeader) && !isExpandable((T) header)) {
                header.setHidden(false);
                sameHeader = header;
                items.add(position, (T) header);
                position++;
            }
            position++;
        }
    }

    protected void onPostUpdate() {
        if (mUpdateListener != null) mUpdateListener.onUpdateEmptyView(getMainItemCount());
    }

    public T getItem(int position) {
        if (position < 0 || position >= getItemCount()) return null;
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * The item count without the scrollable headers and footers.
     */
    public final int getMainItemCount() {
        return getItemCount() - mScrollableHeaders.size() - mScrollableFooters.size();
    }

    public final List<T> getCurrentItems() {
        return Collections.unmodifiableList(mItems);
    }

    public final int getGlobalPositionOf(IFlexible item) {
        return item != null ? mItems.indexOf(item) : -1;
    }

    /**
     * This subset has no filter (the app sets none), so it never filters.
     */
    public boolean hasFilter() {
        return false;
    }

    public final FlexibleAdapter<T> setNotifyChangeOfUnfilteredItems(boolean notifyChange) {
        notifyChangeOfUnfilteredItems = notifyChange;
        return this;
    }

    public final FlexibleAdapter<T> setNotifyMoveOfFilteredItems(boolean notifyMove) {
        notifyMoveOfFilteredItems = notifyMove;
        return this;
    }

    public FlexibleAdapter<T> setAnimateToLimit(int limit) {
        // The limit is only stored and never read in this stub. In the library it is the list size
        // above which an animated update falls back to a plain full refresh.
        mAnimateToLimit = limit;
        return this;
    }

    // ---------------------------------------------------------------- scrollable headers and footers

    public final List<T> getScrollableHeaders() {
        return Collections.unmodifiableList(mScrollableHeaders);
    }

    public final List<T> getScrollableFooters() {
        return Collections.unmodifiableList(mScrollableFooters);
    }

    @Override
    public final boolean isScrollableHeaderOrFooter(int position) {
        T item = getItem(position);
        return item != null && (mScrollableHeaders.contains(item) || mScrollableFooters.contains(item));
    }

    /**
     * Adds a row that stays above the main items; it survives {@link #updateDataSet}.
     */
    public final boolean addScrollableHeader(T headerItem) {
        if (mScrollableHeaders.contains(headerItem)) return false;
        headerItem.setDraggable(false);
        int progressFix = (headerItem == mProgressItem) ? mScrollableHeaders.size() : 0;
        if (progressFix > 0) {
            mScrollableHeaders.add(0, headerItem);
        } else {
            mScrollableHeaders.add(headerItem);
        }
        setScrollAnimate(true);
        performInsert(mScrollableHeaders.size() - 1 - progressFix, Collections.singletonList(headerItem));
        setScrollAnimate(false);
        return true;
    }

    /**
     * Adds a row that stays below the main items; the progress item goes before the other footers.
     */
    private boolean addScrollableFooter(T footerItem) {
        if (mScrollableFooters.contains(footerItem)) return false;
        footerItem.setDraggable(false);
        int progressFix = (footerItem == mProgressItem) ? mScrollableFooters.size() : 0;
        if (progressFix > 0) {
            mScrollableFooters.add(0, footerItem);
        } else {
            mScrollableFooters.add(footerItem);
        }
        performInsert(getItemCount() - progressFix, Collections.singletonList(footerItem));
        return true;
    }

    private void removeScrollableHeader(T headerItem) {
        if (mScrollableHeaders.remove(headerItem)) performRemove(headerItem);
    }

    private void removeScrollableFooter(T footerItem) {
        if (mScrollableFooters.remove(footerItem)) performRemove(footerItem);
    }

    public final void removeAllScrollableFooters() {
        for (T footer : new ArrayList<>(mScrollableFooters)) removeScrollableFooter(footer);
    }

    public final void addScrollableFooterWithDelay(final T footerItem, long delay, final boolean scrollToPosition) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (addScrollableFooter(footerItem) && scrollToPosition && mRecyclerView != null) {
                    mRecyclerView.smoothScrollToPosition(getGlobalPositionOf(footerItem));
                }
            }
        }, delay);
    }

    private void restoreScrollableHeadersAndFooters(List<T> items) {
        int index = 0;
        for (T header : mScrollableHeaders) {
            if (!items.contains(header)) items.add(Math.min(index, items.size()), header);
            index++;
        }
        for (T footer : mScrollableFooters) {
            if (!items.contains(footer)) items.add(footer);
        }
    }

    // ---------------------------------------------------------------- section headers

    public FlexibleAdapter<T> setUnlinkAllItemsOnRemoveHeaders(boolean unlink) {
        unlinkOnRemoveHeader = unlink;
        return this;
    }

    public boolean isHeader(T item) {
        return item instanceof IHeader;
    }

    public IHeader getHeaderOf(T item) {
        return item instanceof ISectionable ? ((ISectionable) item).getHeader() : null;
    }

    /**
     * Records the sticky flag; header rows scroll with the list in this stand-in.
     */
    public FlexibleAdapter<T> setStickyHeaders(boolean sticky) {
        mStickyHeadersEnabled = sticky;
        return this;
    }

    public FlexibleAdapter<T> setStickyHeaderElevation(int stickyElevation) {
        // The elevation is only stored: this stub draws no sticky header, so the value changes
        // nothing.
        mStickyElevation = stickyElevation;
        return this;
    }

    /**
     * With true, each section's header is shown above the first item of its section.
     */
    public FlexibleAdapter<T> setDisplayHeadersAtStartUp(boolean displayHeaders) {
        if (displayHeaders && !headersShown) showAllHeaders();
        return this;
    }

    private void showAllHeaders() {
        headersShown = true;
        IHeader sameHeader = null;
        for (int position = 0; position < mItems.size(); position++) {
            IHeader header = getHeaderOf(mItems.get(position));
            if (header != null && !header.equals(sameHeader) && !mItems.contains(header)) {
                header.setHidden(false);
                performInsert(position, Collections.singletonList((T) header));
                position++;
            }
            if (header != null) sameHeader = header;
        }
    }

    // ---------------------------------------------------------------- view holders

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        if (item == null) return 0;
        int viewType = item.getItemViewType();
        if (!mTypeInstances.containsKey(viewType)) mTypeInstances.put(viewType, item);
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        T item = mTypeInstances.get(viewType);
        if (item == null) {
            throw new IllegalStateException("ViewType instance not found for viewType " + viewType);
        }
        if (mInflater == null) mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(item.getLayoutRes(), parent, false);
        return item.createViewHolder(view, (FlexibleAdapter) this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onBindViewHolder(holder, position, payloads);
        T item = getItem(position);
        if (item != null) {
            holder.itemView.setEnabled(item.isEnabled());
            item.bindViewHolder((FlexibleAdapter) this, holder, position, payloads);
        }
        onLoadMore(position);
        animateView(holder, position);
    }

    // ---------------------------------------------------------------- endless scroll

    public boolean isTopEndless() {
        return mTopEndless;
    }

    public FlexibleAdapter<T> setTopEndless(boolean topEndless) {
        mTopEndless = topEndless;
        return this;
    }

    /**
     * With true, the first page is asked for as soon as the main looper runs.
     */
    public FlexibleAdapter<T> setLoadingMoreAtStartUp(boolean enable) {
        if (enable) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!endlessScrollEnabled || endlessLoading || mEndlessScrollListener == null) return;
                    endlessLoading = true;
                    showProgressItem();
                    mEndlessScrollListener.onLoadMore(getMainItemCount(), 0);
                }
            });
        }
        return this;
    }

    /**
     * Switches endless scrolling on with the listener and the row shown while a page loads (a null
     * progress item switches it off).
     */
    public FlexibleAdapter<T> setEndlessScrollListener(EndlessScrollListener endlessScrollListener, T progressItem) {
        mEndlessScrollListener = endlessScrollListener;
        endlessScrollEnabled = progressItem != null;
        if (progressItem != null) {
            setEndlessScrollThreshold(mEndlessScrollThreshold);
            mProgressItem = progressItem;
        }
        return this;
    }

    /**
     * Rows from the end (or the top) at which the next page is asked for; times the span count of
     * a grid.
     */
    public FlexibleAdapter<T> setEndlessScrollThreshold(int thresholdItems) {
        if (mRecyclerView != null) thresholdItems *= getSpanCount();
        mEndlessScrollThreshold = thresholdItems;
        return this;
    }

    private int getSpanCount() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView != null ? mRecyclerView.getLayoutManager() : null;
        if (layoutManager instanceof GridLayoutManager) return ((GridLayoutManager) layoutManager).getSpanCount();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    /**
     * Called on each bind: near the end (or the top) of the list it shows the progress item and asks
     * the listener for the next page (page numbers are not counted: no page size is set).
     */
    protected void onLoadMore(int position) {
        if (!endlessScrollEnabled || endlessLoading || getItem(position) == mProgressItem) return;
        int threshold = mTopEndless
                ? mEndlessScrollThreshold - mScrollableHeaders.size()
                : getItemCount() - mEndlessScrollThreshold - mScrollableFooters.size();
        if (!mTopEndless && (position == getGlobalPositionOf(mProgressItem) || position < threshold)
                || mTopEndless && position > 0 && position > threshold) {
            return;
        }
        Log.v("onLoadMore topEndless=%s position=%s itemCount=%s threshold=%s",
                mTopEndless, position, getItemCount(), threshold);
        endlessLoading = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showProgressItem();
                if (mEndlessScrollListener != null) mEndlessScrollListener.onLoadMore(getMainItemCount(), 0);
            }
        });
    }

    public void onLoadMoreComplete(List<T> newItems) {
        onLoadMoreComplete(newItems, 0L);
    }

    /**
     * Ends a page load: hides the progress item (after delay when nothing came), adds the new items
     * (at the top, or above the footers) and reports {@code noMoreLoad} when the page was empty.
     */
    public void onLoadMoreComplete(List<T> newItems, long delay) {
        endlessLoading = false;
        int newItemsSize = newItems == null ? 0 : newItems.size();
        if (delay > 0 && newItemsSize == 0) {
            mHandler.sendEmptyMessageDelayed(LOAD_MORE_COMPLETE, delay);
        } else if (delay >= 0) {
            hideProgressItem();
        }
        if (newItemsSize > 0) {
            addItems(mTopEndless ? mScrollableHeaders.size() : getItemCount() - mScrollableFooters.size(), newItems);
        } else {
            noMoreLoad(newItemsSize);
        }
    }

    private void showProgressItem() {
        mHandler.removeMessages(LOAD_MORE_COMPLETE);
        if (mProgressItem == null) return;
        if (mTopEndless) {
            addScrollableHeader(mProgressItem);
        } else {
            addScrollableFooter(mProgressItem);
        }
    }

    private void hideProgressItem() {
        if (mProgressItem == null || getGlobalPositionOf(mProgressItem) < 0) return;
        if (mTopEndless) {
            removeScrollableHeader(mProgressItem);
        } else {
            removeScrollableFooter(mProgressItem);
        }
    }

    private void noMoreLoad(int newItemsSize) {
        int progressPosition = getGlobalPositionOf(mProgressItem);
        if (progressPosition >= 0) notifyItemChanged(progressPosition, Payload.NO_MORE_LOAD);
        if (mEndlessScrollListener != null) mEndlessScrollListener.noMoreLoad(newItemsSize);
    }

    // ---------------------------------------------------------------- expandable items

    public FlexibleAdapter<T> setAutoCollapseOnExpand(boolean collapseOnExpand) {
        this.collapseOnExpand = collapseOnExpand;
        return this;
    }

    public FlexibleAdapter<T> setAutoScrollOnExpand(boolean scrollOnExpand) {
        this.scrollOnExpand = scrollOnExpand;
        return this;
    }

    public boolean isExpanded(int position) {
        return isExpanded(getItem(position));
    }

    public boolean isExpanded(T item) {
        return isExpandable(item) && ((IExpandable) item).isExpanded();
    }

    public boolean isExpandable(T item) {
        return item instanceof IExpandable;
    }

    private boolean hasSubItems(IExpandable expandable) {
        return expandable != null && expandable.getSubItems() != null && !expandable.getSubItems().isEmpty();
    }

    public int expand(int position, boolean notifyParent) {
        return expand(position, false, notifyParent);
    }

    /**
     * @param init true to (re)show the sub items even when the item is already flagged expanded:
     *             the rows shown for it are replaced by its current sub items
     */
    public int expand(T item, boolean init) {
        return expand(getGlobalPositionOf(item), init, false);
    }

    private int expand(int position, boolean init, boolean notifyParent) {
        T item = getItem(position);
        if (!isExpandable(item)) return 0;
        IExpandable expandable = (IExpandable) item;
        if (!hasSubItems(expandable)) {
            expandable.setExpanded(false);
            return 0;
        }
        if (init && expandable.isExpanded()) {
            removeShownSubItems(position, expandable);
            expandable.setExpanded(false);
        }
        if (expandable.isExpanded()) return 0;
        if (collapseOnExpand && !init && collapseAllBut(item) > 0) position = getGlobalPositionOf(item);
        List<T> subItems = getExpandableList(expandable);
        mItems.addAll(position + 1, subItems);
        expandable.setExpanded(true);
        if (notifyParent) notifyItemChanged(position, Payload.EXPANDED);
        notifyItemRangeInserted(position + 1, subItems.size());
        if (!init && scrollOnExpand) autoScrollWithDelay(position, subItems.size());
        return subItems.size();
    }

    public int collapse(int position) {
        return collapse(position, false);
    }

    /**
     * Removes the shown sub items of the expandable at position and clears its expanded flag.
     */
    public int collapse(int position, boolean notifyParent) {
        T item = getItem(position);
        if (!isExpanded(item)) return 0;
        IExpandable expandable = (IExpandable) item;
        int removed = removeShownSubItems(position, expandable);
        expandable.setExpanded(false);
        if (notifyParent) notifyItemChanged(position, Payload.COLLAPSED);
        return removed;
    }

    private int collapseAllBut(T keep) {
        int collapsed = 0;
        for (int position = getItemCount() - 1; position >= 0; position--) {
            T item = getItem(position);
            if (item != keep && isExpanded(item)) collapsed += collapse(position, true);
        }
        return collapsed;
    }

    /**
     * Removes the rows right below position that belong to the expandable (its shown descendants).
     */
    private int removeShownSubItems(int position, IExpandable expandable) {
        List<T> descendants = getExpandableList(expandable);
        int start = position + 1;
        int count = 0;
        while (start < mItems.size() && descendants.contains(mItems.get(start))) {
            mItems.remove(start);
            count++;
        }
        if (count > 0) notifyItemRangeRemoved(start, count);
        return count;
    }

    /**
     * The rows to show for an expandable: its sub items not hidden, each followed by its own when
     * it is expanded too.
     */
    private List<T> getExpandableList(IExpandable expandable) {
        List<T> subItems = new ArrayList<>();
        if (hasSubItems(expandable)) {
            for (Object object : expandable.getSubItems()) {
                T subItem = (T) object;
                if (subItem.isHidden()) continue;
                subItems.add(subItem);
                if (isExpanded(subItem)) subItems.addAll(getExpandableList((IExpandable) subItem));
            }
        }
        return subItems;
    }

    private IExpandable getExpandableOf(T child) {
        for (T item : mItems) {
            if (isExpandable(item) && hasSubItems((IExpandable) item)
                    && ((IExpandable) item).getSubItems().contains(child)) {
                return (IExpandable) item;
            }
        }
        return null;
    }

    /**
     * After an expansion, scrolls so the expanded row and as many of its sub items as fit are seen.
     */
    private void autoScrollWithDelay(final int position, final int subItemsCount) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView == null || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
                if (position + subItemsCount - lastVisible > 0) {
                    int scrollBy = Math.min(position - firstVisible, Math.max(0, position + subItemsCount - lastVisible));
                    int spanCount = getSpanCount();
                    if (spanCount > 1) scrollBy = scrollBy % spanCount + spanCount;
                    mRecyclerView.smoothScrollToPosition(firstVisible + scrollBy);
                } else if (position < firstVisible) {
                    mRecyclerView.smoothScrollToPosition(position);
                }
            }
        }, 150L);
    }

    // ---------------------------------------------------------------- add, update, remove

    public void updateItem(T item) {
        updateItem(getGlobalPositionOf(item), item, null);
    }

    /**
     * Puts the item at position (it may be a new instance equal to the old one) and rebinds it.
     */
    public void updateItem(int position, T item, Object payload) {
        if (position < 0 || position >= getItemCount()) return;
        mItems.set(position, item);
        notifyItemChanged(position, payload);
    }

    public boolean addItem(int position, T item) {
        return item != null && addItems(position, Collections.singletonList(item));
    }

    /**
     * Inserts the items at position (a negative or too large one means after the main items);
     * when headers are shown, the headers of new sections come too.
     */
    private boolean addItems(int position, List<T> items) {
        if (position < 0 || position > getItemCount() - mScrollableFooters.size()) {
            position = getItemCount() - mScrollableFooters.size();
        }
        performInsert(position, items);
        if (headersShown) showAllHeaders();
        onPostUpdate();
        return true;
    }

    private void performInsert(int position, List<T> items) {
        position = Math.max(0, Math.min(position, getItemCount()));
        mItems.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
    }

    private void performRemove(T item) {
        int position = getGlobalPositionOf(item);
        if (position >= 0) {
            mItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes the row (collapsing it first when expanded); a sub item also leaves its parent,
     * which is rebound.
     */
    public void removeItem(int position) {
        T item = getItem(position);
        if (item == null) return;
        if (isExpanded(item)) collapse(position);
        IExpandable parent = getExpandableOf(item);
        mItems.remove(position);
        mScrollableHeaders.remove(item);
        mScrollableFooters.remove(item);
        notifyItemRemoved(position);
        if (parent != null) {
            parent.getSubItems().remove(item);
            int parentPosition = getGlobalPositionOf(parent);
            if (parentPosition >= 0) notifyItemChanged(parentPosition, Payload.REM_SUB_ITEM);
        }
        onPostUpdate();
    }

    /**
     * Runs the list changes sent through {@link #mHandler}: UPDATE carries the new list,
     * LOAD_MORE_COMPLETE hides the progress item.
     */
    public class HandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // The new list goes in whole and is refreshed with notifyDataSetChanged, even
                    // when it came from an animated update. The library instead works out the
                    // per-row changes off the main thread and animates them.
                    applyNewItems((List<T>) message.obj);
                    return true;
                case 8:
                    hideProgressItem();
                    return true;
                default:
                    return false;
            }
        }
    }

    // ---------------------------------------------------------------- listener interfaces

    public interface OnItemClickListener {
        /**
         * The result says whether the click selects the row; this subset keeps no selection.
         */
        boolean onItemClick(View view, int position);
    }

    public interface OnUpdateListener {
        void onUpdateEmptyView(int size);
    }

    public interface EndlessScrollListener {
        void noMoreLoad(int newItemsSize);

        void onLoadMore(int lastPosition, int currentPage);
    }
}
