/*
 * Shows the stored favorite songs as a recycler list and leaves every decision to an injected
 * FavoritesPresenter. Each time the view is created, the fragment injects a presenter, attaches
 * itself, starts an INIT load and sets itself as the adapter's click listener. Item clicks,
 * pull-to-refresh and endless-scroll requests all go back into the presenter.
 */
package com.obralix.karaoke.ui.main.favorites;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obralix.karaoke.ui.base.AbsRecyclerFragment;
import com.obralix.karaoke.ui.callback.LoadState;

import java.util.List;

import javax.inject.Inject;

public class FavoritesFragment extends AbsRecyclerFragment implements View.OnClickListener, FavoritesView {

    @Inject
    FavoritesPresenter<FavoritesView> presenter;

    public static FavoritesFragment newInstance() {
        return new FavoritesFragment();
    }

    @Override
    protected void initViews(View rootView, Bundle inState) {
        super.initViews(rootView, inState);
        // A view made again without a detach lets the previous presenter go first.
        if (presenter != null) presenter.detachView();
        getAppComponent().inject(this);
        presenter.attachView(this);
        presenter.loadSongs(LoadState.INIT);
        adapter.setClickListener(this);
    }

    /**
     * FavoritesPresenterImpl's detachView unregisters it from EventBus, which its attachView
     * registers again for the next view.
     */
    @Override
    public void onDetach() {
        presenter.detachView();
        super.onDetach();
    }

    @Override
    public void onRefresh() {
        presenter.loadSongs(LoadState.REFRESH);
    }

    @Override
    public void noMoreLoad(int position) {

    }

    @Override
    public void onLoadMore(int lastPosition, int currentPage) {
        // A filtered list, or a presenter that reports completion, closes load-more at once with a
        // null list instead of fetching the next batch.
        if (!adapter.hasFilter() && !presenter.isLoadComplete())
            presenter.loadSongs(LoadState.LOADMORE);
        else
            adapter.onLoadMoreComplete((List) null);
    }

    @Override
    public void showEmptyText(int emptyRes) {
        emptyView.setText(emptyRes);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onClick(View v) {
        presenter.handleItemClick(v);
    }

}
