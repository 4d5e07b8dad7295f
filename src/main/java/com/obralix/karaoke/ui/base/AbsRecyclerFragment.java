/*
 * Base fragment for screens that show a FlexibleAdapter list inside a swipe-refresh layout, with a
 * fast scroller, an empty-text view and a progress bar. initViews builds an ItemAdapter over the
 * items list and configures the RecyclerView. It turns on fast scrolling, endless loading and
 * pull-to-refresh only when the concrete subclass implements the matching listener interface.
 * Subclasses tune the list through the isDividerEnabled, isLoadMoreEnabled and
 * isItemAnimationEnabled hooks. The adapter reports each size change to onUpdateEmptyView, which
 * works with showLoading and hideLoading to decide whether the empty view, the scrollbar and the
 * empty-page ad appear.
 */
package com.obralix.karaoke.ui.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.obralix.karaoke.data.beans.ProgressItem;
import com.obralix.karaoke.ui.comment.CommentsListFragment;
import com.obralix.karaokepro.R;

import eu.davidea.fastscroller.FastScroller;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration;
import eu.davidea.flexibleadapter.common.SmoothScrollGridLayoutManager;
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class AbsRecyclerFragment extends BaseFragment implements FlexibleAdapter.OnUpdateListener {
    public final static String TAG2 = AbsRecyclerFragment.class.getSimpleName();
    //View
    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.fast_scroller)
    protected FastScroller fastScroller;
    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.empty_text)
    protected TextView emptyView;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;

    /**
     * Created in initViews, so it is null until the fragment's view has been built.
     */
    protected ItemAdapter adapter;
    protected int spanCount = 2;
    protected List<AbstractFlexibleItem> items = new ArrayList<>();
    /**
     * Cleared on the first call to onUpdateEmptyView(), so that first call never shows the empty view.
     */
    protected boolean isFirstLoad = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_abstract;
    }

    /**
     * BaseFragment.onCreateView calls this after view binding, so every bound view is non-null
     * here. The adapter gets this fragment as its listener object, which is how onUpdateEmptyView
     * and any listener interfaces the subclass implements are reached. Items animate on forward
     * scroll only when isItemAnimationEnabled is true, and never on reverse scroll.
     */
    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        //init data
        adapter = new ItemAdapter(items, this);
        //Update settings
        adapter.expandItemsAtStartUp()
                .setAutoCollapseOnExpand(false)
                .setAutoScrollOnExpand(true)
                .setAnimateToLimit(Integer.MAX_VALUE)
                .setNotifyMoveOfFilteredItems(true)
                .setNotifyChangeOfUnfilteredItems(true)
                .setAnimationOnForwardScrolling(isItemAnimationEnabled())
                .setAnimationOnReverseScrolling(false);
        mRecyclerView.setAdapter(adapter);

        // createLayoutManager gives a single-column list. A subclass can override it to return
        // createGridLayoutManager's result, because GridLayoutManager extends LinearLayoutManager.
        mRecyclerView.setLayoutManager(createLayoutManager());
        mRecyclerView.setHasFixedSize(true); //Size of RV will not change
        if (isItemAnimationEnabled())
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Rows whose view type is item_category get offsets of 8 on all four sides. The divider
        // drawable depends on isDividerEnabled and is drawn beneath the items, not over them.
        mRecyclerView.addItemDecoration(new FlexibleItemDecoration(getActivity())
                .addItemViewType(R.layout.item_category, 8, 8, 8, 8)
                .withDivider(isDividerEnabled() ? R.drawable.divider : R.drawable.no_divider)
                .withDrawOver(false)
                .withSectionGapOffset(0)
                .withSectionGapOnLastItem(true)
                .withEdge(true));
        // Fast scrolling is wired only when the subclass implements FastScroller.OnScrollStateChangeListener.
        if (this instanceof FastScroller.OnScrollStateChangeListener) {
            fastScroller.addOnScrollStateChangeListener((FastScroller.OnScrollStateChangeListener) this);
            // The adapter drives the scroller, so its bubble shows the text from
            // ItemAdapter.onCreateBubbleText.
            adapter.setFastScroller(fastScroller);
        }

        // Here this hook controls sticky headers. When true, headers show at start-up and stick
        // with elevation 5, and removing them unlinks all items from their headers.
        if (isLoadMoreEnabled())
            adapter.setStickyHeaderElevation(5)
                    .setUnlinkAllItemsOnRemoveHeaders(true)
                    .setDisplayHeadersAtStartUp(true)
                    .setStickyHeaders(true);

        //Load More
        if (this instanceof FlexibleAdapter.EndlessScrollListener) {
            // Does not depend on isLoadMoreEnabled(). The ProgressItem is registered whenever the
            // subclass implements FlexibleAdapter.EndlessScrollListener.
            adapter.setLoadingMoreAtStartUp(false)
                    .setEndlessScrollThreshold(1)
                    .setEndlessScrollListener((FlexibleAdapter.EndlessScrollListener) this, new ProgressItem())
                    .setTopEndless(false);
        }

        //Swipe to Refresh
        if (this instanceof SwipeRefreshLayout.OnRefreshListener) {
            // The pull must cover the distance set here before the subclass's onRefresh runs;
            // hideLoading later stops the spinner.
            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setDistanceToTriggerSync(390);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light);
            mSwipeRefreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) this);
        }
    }

    /**
     * Returns a smooth-scrolling vertical list manager. A layout pass that throws
     * IndexOutOfBoundsException is caught and printed, so the pass is dropped without crashing.
     * requireNonNull throws if the fragment has no activity.
     */
    protected LinearLayoutManager createLayoutManager() {
        return new SmoothScrollLinearLayoutManager(Objects.requireNonNull(getActivity())) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // Ignore index errors thrown while laying out children
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Catches layout index errors the same way as createLayoutManager and adds a span lookup. The
     * parameter sets the column count, not the spanCount field, and getActivity() is passed
     * without a null check.
     */
    protected GridLayoutManager createGridLayoutManager(final int spanCount) {
        GridLayoutManager layoutManager = new SmoothScrollGridLayoutManager(getActivity(), spanCount) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // Ignore index errors thrown while laying out children
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        };
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Banner and progress rows take the full width
                int viewType = adapter.getItemViewType(position);
                // View types here are layout resource ids. With spanCount 3, an item_banner or
                // progress_item row returns 3 and fills the row, while any other row returns 1 and
                // takes one of three columns.
                switch (viewType) {
                    default:
                        return 1;
                    case R.layout.item_banner:
                    case R.layout.progress_item:
                        return spanCount;
                }
            }
        });
        return layoutManager;
    }

    /**
     * Gate used by BaseFragment.loadEmptyAds. CommentsListFragment never allows ads, and any other
     * subclass allows them only while the empty view is visible, so the empty-page ad appears only
     * on an empty list.
     */
    @Override
    protected boolean isAdsAllowed() {
        if (this instanceof CommentsListFragment) {
            return false;
        }
        if (emptyView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Showing the empty state needs all three: the first call has already happened, the progress
     * bar is not visible, and size is zero or less. Example: a first call with size 0 takes the
     * else branch and only clears isFirstLoad. A later call with size 0, made after hideLoading,
     * shows the empty view. Exceptions from the views are caught and printed.
     */
    @Override
    public void onUpdateEmptyView(int size) {
        try {
            if (!isFirstLoad && progressBar.getVisibility() != View.VISIBLE && size <= 0) {//empty
                fastScroller.hideScrollbar();
                // The empty view has to be visible before loadEmptyAds runs, because isAdsAllowed
                // reads its visibility.
                emptyView.setVisibility(View.VISIBLE);
                if (!(this instanceof CommentsListFragment)) {
                    loadEmptyAds();
                }
            } else {
                isFirstLoad = false;
                emptyView.setVisibility(View.INVISIBLE);
                fastScroller.showScrollbar();
                // The ad container is an optional binding, so the layout may not have it.
                if (llAdsContainerEmpty != null) {
                    llAdsContainerEmpty.setVisibility(View.INVISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook: return false to use the no_divider drawable in place of divider.
     */
    protected boolean isDividerEnabled() {
        return true;
    }

    protected boolean isLoadMoreEnabled() {
        return false;
    }


    /**
     * Hook: when true, items animate while scrolling forward and a DefaultItemAnimator is
     * installed.
     */
    protected boolean isItemAnimationEnabled() {
        return false;
    }

    /**
     * Uses the inline progress bar instead of BaseFragment's dialog. Hiding the empty view keeps
     * it from showing alongside the spinner.
     */
    @Override
    public void showLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replaces BaseFragment's dialog handling. Setting the progress bar to GONE lets
     * onUpdateEmptyView show the empty view again, and any running swipe-refresh spinner is
     * stopped.
     */
    @Override
    public void hideLoading() {
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }

        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Returns the list the adapter was constructed with.
     */
    public List<AbstractFlexibleItem> getItems() {
        return items;
    }

    public ItemAdapter getAdapter() {
        return adapter;
    }
}
