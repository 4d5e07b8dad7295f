/*
 * Presenter for the category grid that keeps no state of its own: getCategories returns whatever
 * list MyApplication holds and does no loading itself. The injected DataSource and
 * CompositeDisposable are only passed on to BasePresenter.
 */
package com.obralix.karaoke.ui.main.browse;

import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.DataSource;
import com.obralix.karaoke.data.beans.model.Topic;
import com.obralix.karaoke.ui.base.BasePresenter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import javax.inject.Inject;

public class CategoryListPresenterImpl<V extends CategoryListView> extends BasePresenter<V> implements CategoryListPresenter<V> {

    @Inject
    public CategoryListPresenterImpl(DataSource dataSource, CompositeDisposable compositeDisposable) {
        super(dataSource, compositeDisposable);
    }

    @Override
    public List<Topic> getCategories() {
        return MyApplication.getCategories();
    }
}
