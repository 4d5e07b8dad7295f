package com.obralix.karaoke.ui.main.favorite;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obralix.karaoke.ui.base.AbsRecyclerFragment;
import com.obralix.karaoke.ui.callback.LoadState;

import java.util.List;

import javax.inject.Inject;

/**
 * Shows the favorite songs list one page at a time, with swipe refresh and loading more on scroll.
 */
public class FavoriteFragment extends AbsRecyclerFragment implements FavoriteView, View.OnClickListener {

    @Inject
    FavoritePresenter<FavoriteView> presenter;

    public static FavoriteFragment newInstance() {
        return new FavoriteFragment();
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // A view made again without a detach lets the previous presenter go before a new one is
        // injected, so only one is registered on the event bus.
        if (presenter != null) presenter.detachView();
        // Injection has to come before attachView, because the presenter field is only filled by it.
        getAppComponent().inject(this);
        // The view is attached before the first load, so load callbacks can reach this fragment.
        presenter.attachView(this);
        super.initViews(view, savedInstanceState);
        presenter.loadSongs(LoadState.INIT);
        adapter.setClickListener(this);
    }

    @Override
    public void onDetach() {
        // Detaching also unregisters the presenter from the event bus.
        presenter.detachView();
        super.onDetach();
    }

    @Override
    public void onRefresh() {
        presenter.loadSongs(LoadState.REFRESH);
    }

    @Override
    public void onLoadMore(int lastPosition, int totalItemsCount) {
        // A further page is requested only when a next-page token exists. Without a token,
        // load-more is closed with a null list.
        if (!adapter.hasFilter() && presenter.getNextPageId() != null) {
            presenter.loadSongs(LoadState.LOADMORE);
        } else {
            adapter.onLoadMoreComplete((List) null);
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onClick(View v) {
        presenter.onFavoriteClick(v);
    }

    @Override
    public void noMoreLoad(int position) {

    }
}
