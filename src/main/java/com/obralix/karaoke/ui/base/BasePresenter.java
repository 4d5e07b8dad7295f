/*
 * Shared presenter base that holds a data source, a CompositeDisposable for subscriptions, and the
 * attached view. attachView stores the view, and detachView clears the subscriptions and drops the
 * view, so getView returns null outside that window.
 */
package com.obralix.karaoke.ui.base;

import com.obralix.karaoke.data.DataSource;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter<V extends BaseView> implements MvpPresenter<V> {

    protected static final String TAG = "c";

    private final DataSource dataManager;
    /**
     * detachView calls clear, not dispose, so the same container can take new subscriptions after
     * a later attachView.
     */
    private final CompositeDisposable disposables;

    private V view;

    @Inject
    public BasePresenter(DataSource dataManager, CompositeDisposable disposables) {
        this.dataManager = dataManager;
        this.disposables = disposables;
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // The disposables are cleared before the view reference is dropped.
        disposables.clear();
        view = null;
    }

    public V getView() {
        return view;
    }

    public DataSource getDataManager() {
        return dataManager;
    }
}
