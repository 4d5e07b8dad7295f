/*
 * Shows search suggestions in the base recycler list. On setup it injects and attaches its
 * presenter and asks for suggestions for empty text; later text comes in through search. The
 * display text of a clicked suggestion goes to the listener set with setItemClickListener.
 */
package com.obralix.karaoke.ui.search.suggest;

import android.os.Bundle;
import android.view.View;

import com.obralix.karaoke.data.beans.ItemSearch;
import com.obralix.karaoke.ui.base.AbsRecyclerFragment;
import com.obralix.karaoke.ui.search.SearchItemClickListener;

import javax.inject.Inject;

import eu.davidea.flexibleadapter.items.IFlexible;

public class SuggestFragment extends AbsRecyclerFragment implements SuggestView {

    @Inject
    SuggestPresenter<SuggestView> presenter;

    private SearchItemClickListener itemClickListener;

    public static SuggestFragment newInstance() {
        return new SuggestFragment();
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);

        getAppComponent().inject(this);

        presenter.attachView(this);
        // Empty text loads only the search history, with no remote suggestion request.
        presenter.search("");
    }

    @Override
    public void onDetach() {
        // Pairs with attachView in initViews, so the presenter stops touching this fragment once
        // it is detached.
        presenter.detachView();
        super.onDetach();
    }

    // Passes the text of a clicked suggestion on to the listener.
    @Override
    public boolean onItemClick(View view, int position) {
        IFlexible item = adapter.getItem(position);
        if (item instanceof ItemSearch && itemClickListener != null) {
            itemClickListener.onItemClick(((ItemSearch) item).getDisplayText());
        }
        // False tells the adapter not to activate the clicked item.
        return false;
    }

    public void search(String query) {
        presenter.search(query);
    }

    /**
     * Null is allowed; clicks are then ignored.
     */
    public void setItemClickListener(SearchItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
