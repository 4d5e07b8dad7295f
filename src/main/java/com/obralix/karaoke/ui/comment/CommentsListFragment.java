/*
 * Scrolling list of comments for one Song, shown inside the comments screen. initViews injects and
 * attaches the presenter, passes it the arguments, and routes adapter actions back here; refresh,
 * load-more, item clicks and like actions then go on to the presenter. The presenter reads the
 * item list, the adapter and the host fragment through the CommentsListView getters. Vertical
 * scrolling starts off in the custom layout manager and is switched on by enableVerticalScroll.
 */
package com.obralix.karaoke.ui.comment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.ui.base.AbsRecyclerFragment;
import com.obralix.karaoke.ui.base.ItemAdapter;
import com.obralix.karaoke.ui.callback.LoadState;

import java.util.List;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import javax.inject.Inject;

public class CommentsListFragment extends AbsRecyclerFragment implements ItemAdapter.ActionListener, CommentsListView {

    @Inject CommentsListPresenter<CommentsListView> presenter;

    /**
     * Set by the comments screen's presenter and exposed through getNeedShowListener; it is null
     * until then.
     */
    private NeedShowListener needShowListener;

    public static CommentsListFragment newInstance(Song song) {
        Bundle args = new Bundle();
        args.putParcelable("data", song);

        CommentsListFragment fragment = new CommentsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The presenter's onPause is driven from onStop, so it runs once the fragment is no longer
        // visible.
        presenter.onPause();
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        getAppComponent().inject(this);
        presenter.attachView(this);
        presenter.loadArguments(getArguments());
        // Like actions from the adapter arrive in onAction.
        adapter.setActionListener(this);
    }

    @Override
    public void onDetach() {
        presenter.detachView();
        super.onDetach();
    }

    @Override
    public void onRefresh() {
        presenter.refreshItems(LoadState.REFRESH);
    }

    @Override
    public void onLoadMore(int lastPosition, int currentPage) {
        presenter.loadMore();
    }

    @Override
    public boolean onItemClick(View view, int position) {
        return presenter.onItemClick(position);
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new CustomLinearLayoutManager(getActivity());
    }

    @Override
    public boolean canLoadMore() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if(layoutManager != null && adapter != null) {
            // Returns true while the last item is not fully visible: with 10 items and position 7
            // the last one fully shown, 7 >= 9 is false, so more can load. It returns false when
            // the manager or the adapter is missing.
            return !(layoutManager.findLastCompletelyVisibleItemPosition() >= adapter.getItemCount() - 1);
        }
        return false;
    }

    @Override
    public void setRefreshEnabled(boolean available) {
        if(mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(available);
        }
    }

    @Override public void noMoreLoad(int newItemsSize) { }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected boolean isItemAnimationEnabled() {
        return false;
    }

    public void setNeedShowListener(NeedShowListener needShowListener) {
        this.needShowListener = needShowListener;
    }

    @Override
    public void showEmptyMessage(int resId) {
        if(emptyView == null) return;
        if(resId == 0) {
            // A resId of 0 clears the text instead of being passed to setText as a resource id.
            emptyView.setText("");
            return;
        }
        emptyView.setText(resId);
    }

    @Override
    public Fragment getHostFragment() {
        return getParentFragment();
    }

    @Override
    public NeedShowListener getNeedShowListener() {
        return needShowListener;
    }

    @Override
    public List<AbstractFlexibleItem> getItems() {
        return items;
    }

    @Override
    public ItemAdapter getRecyclerAdapter() {
        return adapter;
    }

    public void enableVerticalScroll() {
        // Scrolling is switched on only when the manager currently refuses vertical scroll; the
        // cast relies on createLayoutManager having built a CustomLinearLayoutManager.
        if(mRecyclerView != null && mRecyclerView.getLayoutManager() != null && !mRecyclerView.getLayoutManager().canScrollVertically()) {
            ((CustomLinearLayoutManager)mRecyclerView.getLayoutManager()).setScrollEnabled(true);
        }
    }

    @Override
    public void onAction(String rating, Object videoId) {
        // Only String video ids reach the presenter; ids of any other type are ignored.
        if(videoId instanceof String) {
            presenter.toggleLike(rating, (String) videoId);
        }
    }

    @Override
    public ItemAdapter getAdapter() {
        return adapter;
    }

    /**
     * Layout manager whose vertical scrolling stays off until setScrollEnabled(true), which
     * enableVerticalScroll calls on a view-all click or when the list listener reports false.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager {

        CustomLinearLayoutManager(Context context) {
            super(context);

        }

        private boolean scrollEnabled = false;

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                // Exceptions from the layout pass are printed and not rethrown, so the list keeps
                // running after a failed layout.
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setScrollEnabled(boolean enabled) {
            this.scrollEnabled = enabled;
        }

        /**
         * Vertical scrolling needs both the flag and the base class's own answer.
         */
        @Override
        public boolean canScrollVertically() {
            //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
            return scrollEnabled && super.canScrollVertically();
        }
    }
}
