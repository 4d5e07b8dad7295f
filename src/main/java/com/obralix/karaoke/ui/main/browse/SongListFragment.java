/*
 * Shows one category's songs, given as a Topic argument, in a list that refreshes on pull and
 * loads further pages on scroll. Each event goes to SongListPresenter: creating the view starts an
 * INIT load, a pull starts a REFRESH load and reaching the end starts a LOADMORE load. The
 * presenter writes results back into this fragment's items and adapter, and row clicks go to it
 * too. Inside a WrapperFragment, the RecyclerView is handed to the parent.
 */
package com.obralix.karaoke.ui.main.browse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obralix.karaoke.data.beans.model.Topic;
import com.obralix.karaoke.ui.base.AbsRecyclerFragment;
import com.obralix.karaoke.ui.callback.LoadState;
import com.obralix.karaoke.ui.wrapper.WrapperFragment;

import java.util.List;

import javax.inject.Inject;

public class SongListFragment extends AbsRecyclerFragment implements SongListView {

    public static SongListFragment newInstance(Topic category) {
        Bundle args = new Bundle();
        SongListFragment fragment = new SongListFragment();
        // The key must match the one getCategory reads, and the presenter builds its search query
        // from this Topic's name.
        args.putSerializable("category_data", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Inject
    SongListPresenter<SongListView> presenter;

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        // A view made again without a detach lets the previous presenter go first.
        if (presenter != null) presenter.detachView();
        getAppComponent().inject(this);
        presenter.attachView(this);

        presenter.loadSongs(LoadState.INIT);
        // Clicks from the adapter reach onClick, which passes them on to the presenter.
        adapter.setClickListener(this);
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof WrapperFragment) {
            ((WrapperFragment) parentFragment).attachRecyclerView(mRecyclerView);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.detachView();
    }

    @Override
    public void onRefresh() {
        presenter.loadSongs(LoadState.REFRESH);
    }

    @Override
    public void onLoadMore(int lastPosition, int currentPage) {
        // No page is requested while a filter is active or once the last response gave no token.
        // Completing with null ends the pending load-more without adding rows.
        if (adapter.hasFilter() || presenter.getNextPageToken() == null) {
            adapter.onLoadMoreComplete((List) null);
            return;
        }
        presenter.loadSongs(LoadState.LOADMORE);
    }

    @Override
    public void noMoreLoad(int position) {

    }

    @Override
    public Topic getCategory() {
        return (Topic) getArguments().getSerializable("category_data");
    }

    @Override
    public void onClick(View v) {
        presenter.onViewClick(v);
    }
}
