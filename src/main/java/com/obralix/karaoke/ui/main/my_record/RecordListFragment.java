/*
 * Shows one page of records in a paged, refreshable list, with the record type taken from its
 * arguments. Loading, paging, item clicks, delete clicks and the start, resume and stop lifecycle
 * steps all pass to RecordListPresenter. The fragment exposes its adapter, items and empty view
 * for the presenter to fill.
 */
package com.obralix.karaoke.ui.main.my_record;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.ui.base.AbsRecyclerFragment;
import com.obralix.karaoke.ui.base.ItemAdapter;
import com.obralix.karaoke.ui.callback.LoadState;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

import javax.inject.Inject;

public class RecordListFragment extends AbsRecyclerFragment implements RecordListView {

    @Inject
    RecordListPresenter<RecordListView> presenter;

    /**
     * The type is kept in the arguments under the key type and handed to the presenter by
     * loadArguments before the first load.
     */
    public static RecordListFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        RecordListFragment fragment = new RecordListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Here the base setup runs before injection, and the adapter is used only after it.
        super.initViews(view, savedInstanceState);
        getAppComponent().inject(this);
        presenter.attachView(this);
        presenter.loadArguments(getArguments());
        presenter.loadData(LoadState.INIT);
        adapter.addListener(this);
        adapter.setItemClickListener(this);
    }

    @Override
    public void onDetach() {
        presenter.detachView();
        super.onDetach();
    }

    @Override
    public void onRefresh() {
        presenter.loadData(LoadState.REFRESH);
    }

    @Override
    public void onLoadMore(int lastPosition, int totalItemsCount) {
        // The next page is requested only when no filter is active and the presenter reports more
        // pages. Otherwise the pending load-more is closed with no items.
        if (!adapter.hasFilter()&&!presenter.isLastPage()) {
            presenter.loadData(LoadState.LOADMORE);
        } else {
            adapter.onLoadMoreComplete((List) null);
        }
    }

    @Override
    public void noMoreLoad(int position) {

    }

    @Override
    public boolean onItemClick(View view, int position) {
        return presenter.onItemClick(position);
    }

    @Override
    public void showEmptyMessage(int message) {
        emptyView.setText(message);
    }

    @Override
    public ItemAdapter getAdapter() {
        return adapter;
    }

    @Override
    public List<AbstractFlexibleItem> getItems() {
        return items;
    }

    @Override
    public void refreshAdapter() {
        // Does nothing while the adapter is still null.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onViewStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onViewResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onViewStop();
    }

    @Override
    protected boolean isItemAnimationEnabled() {
        return false;
    }

    @Override
    public void onClick(Object object, int position) {
        // The clicked object is cast to a Song and forwarded as a delete request with its
        // position.
        presenter.onDeleteClick(((Song) object), position);
    }
}
