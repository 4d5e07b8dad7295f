/*
 * Shows song search results in the base recycler list and forwards search requests, endless-scroll
 * page requests and item clicks to an injected presenter. initViews injects and attaches the
 * presenter before the adapter's click listener is set, and onDetach detaches it again, so the
 * presenter only works with this fragment between those two calls.
 */
package com.obralix.karaoke.ui.search;

import android.os.Bundle;
import android.view.View;

import com.obralix.karaoke.ui.base.AbsRecyclerFragment;
import com.obralix.karaoke.ui.callback.LoadState;

import javax.inject.Inject;

public class SearchFragment extends AbsRecyclerFragment implements SearchView {

    @Inject
    SearchPresenter<SearchView> presenter;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);

        // Injection has to come before attachView below, because the presenter field stays null
        // until this call fills it.
        getAppComponent().inject(this);
        isFirstLoad = false;

        presenter.attachView(this);
        adapter.setClickListener(this);
    }

    @Override
    public void onDetach() {
        // Detaching unregisters the presenter from the event bus, so favorite and rating events
        // stop reaching this fragment's adapter.
        presenter.detachView();
        super.onDetach();
    }

    @Override
    public void noMoreLoad(int newItemsSize) {
    }

    // Requests the next page while one is available; otherwise ends the loading state.
    @Override
    public void onLoadMore(int lastPosition, int currentPage) {
        // No page is requested while the adapter is filtered; a null token means no result has
        // arrived yet or the last response carried no next page.
        if (!adapter.hasFilter() && presenter.getNextPageToken() != null) {
            presenter.loadMore(LoadState.LOADMORE);
        } else {
            adapter.onLoadMoreComplete(null);
        }
    }

    @Override
    public void setEmptyMessage(int resId) {
        emptyView.setText(resId);
    }

    /**
     * The load state chosen by the caller decides whether results replace the list or are appended
     * to it.
     */
    public void search(String query, LoadState loadState) {
        presenter.search(query, loadState);
    }

    @Override
    public void onClick(View view) {
        presenter.onViewClick(view);
    }
}
