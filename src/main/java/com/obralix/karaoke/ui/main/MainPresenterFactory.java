/*
 * Builds main-screen presenters for Dagger injection: each get call asks the three stored
 * providers for a DataSource, a CompositeDisposable and a Context, and hands them to a new
 * MainPresenterImpl.
 */
package com.obralix.karaoke.ui.main;

import android.content.Context;

import com.obralix.karaoke.data.DataSource;

import javax.inject.Provider;

import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

public final class MainPresenterFactory<V extends MainView> implements Factory<MainPresenterImpl<V>> {
    private final Provider<DataSource> dataSourceProvider;
    private final Provider<CompositeDisposable> compositeDisposableProvider;
    private final Provider<Context> contextProvider;

    public MainPresenterFactory(Provider<DataSource> dataSourceProvider, Provider<CompositeDisposable> compositeDisposableProvider, Provider<Context> contextProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public MainPresenterImpl<V> get() {
        // Delegates to createPresenter, so every call returns a new presenter rather than a cached
        // one.
        return createPresenter();
    }

    public MainPresenterImpl<V> createPresenter() {
        // Providers are queried here, at creation time, not when the factory is built.
        return new MainPresenterImpl<>(dataSourceProvider.get(), compositeDisposableProvider.get(), contextProvider.get());
    }

    /**
     * V is fixed by the caller's type context and only types the presenters produced.
     */
    public static <V extends MainView> MainPresenterFactory<V> create(Provider<DataSource> dataSourceProvider, Provider<CompositeDisposable> compositeDisposableProvider, Provider<Context> contextProvider) {
        return new MainPresenterFactory<V>(dataSourceProvider, compositeDisposableProvider, contextProvider);
    }
}
