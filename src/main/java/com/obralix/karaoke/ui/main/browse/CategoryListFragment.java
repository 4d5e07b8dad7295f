/*
 * Shows the presenter's categories as a two-column grid with no dividers. When the view is
 * created, the fragment injects and attaches the presenter and turns its Topic list into grid
 * items. A tap on a category opens a WrapperFragment in MainActivity that carries that Topic under
 * the key category.
 */
package com.obralix.karaoke.ui.main.browse;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obralix.karaoke.data.beans.ItemCategory;
import com.obralix.karaoke.data.beans.ItemFactory;
import com.obralix.karaoke.ui.base.AbsRecyclerFragment;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.ui.wrapper.WrapperFragment;

import javax.inject.Inject;

import eu.davidea.flexibleadapter.items.IFlexible;

public class CategoryListFragment extends AbsRecyclerFragment implements CategoryListView {
    @Inject
    CategoryListPresenter<CategoryListView> presenter;

    public static CategoryListFragment newInstance() {
        return new CategoryListFragment();
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // Injection must come first, because the presenter field stays null until inject fills it
        // and the next two lines call it.
        getAppComponent().inject(this);
        presenter.attachView(this);
        items.addAll(ItemFactory.getInstance().createCategoryItems(presenter.getCategories()));
        super.initViews(rootView, savedInstanceState);
        mRecyclerView.setLayoutManager(createGridLayoutManager(2));
    }

    @Override
    public void onDetach() {
        presenter.detachView();
        super.onDetach();
    }

    @Override
    public boolean onItemClick(View view, int position) {
        // Only ItemCategory rows react, and any other item does nothing. Returning false for every
        // tap tells FlexibleAdapter not to activate the row.
        IFlexible item = adapter.getItem(position);
        if (item instanceof ItemCategory) {
            Bundle payload = new Bundle();
            payload.putSerializable("category", ((ItemCategory) item).getCategory());
            ((MainActivity) getActivity()).showExtendedFragment(WrapperFragment.newInstance(0, payload));
        }
        return false;
    }

    @Override
    protected boolean isDividerEnabled() {
        return false;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
