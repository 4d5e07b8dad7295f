package com.obralix.karaoke.ui.base;

import com.obralix.karaoke.data.DataSource;

import javax.inject.Inject;

import app.rx.scheduler.SchedulerProvider;

/**
 * Holds the view only between attachView and detachView. getView() returns null outside that span.
 */
public class BasePresenter<V extends BaseView> implements MvpPresenter<V> {

    protected static final String TAG = "c";

    private final DataSource dataManager;
    private final SchedulerProvider disposables;

    private V view;

    @Inject
    public BasePresenter(DataSource dataManager, SchedulerProvider schedulerProvider) {
        this.dataManager = dataManager;
        disposables = schedulerProvider;
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // The provider is cleared before the view reference is dropped.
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
