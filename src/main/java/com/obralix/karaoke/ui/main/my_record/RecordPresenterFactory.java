/*
 * Builds RecordListPresenterImpl objects from three providers, for a data source, a
 * CompositeDisposable and a Context, or from ready values through the static createPresenter.
 */
package com.obralix.karaoke.ui.main.my_record;

import android.content.Context;

import com.obralix.karaoke.data.DataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Dagger factory for RecordListPresenterImpl. Every get() builds a new presenter.
 */
public final class RecordPresenterFactory<V extends RecordListView>
    implements Factory<RecordListPresenterImpl<V>> {
  private Provider<Context> contextProvider;

  private Provider<DataSource> dataManagerProvider;

  private Provider<CompositeDisposable> compositeDisposableProvider;

  public RecordPresenterFactory(Provider<Context> contextProvider,
      Provider<DataSource> dataManagerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.contextProvider = contextProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  @Override
  public RecordListPresenterImpl<V> get() {
    return provideInstance();
  }

  public RecordListPresenterImpl<V> provideInstance() {
    // Providers are read in the presenter constructor's order, data source, disposable, then
    // context, which differs from the order of this factory's own constructor.
    return new RecordListPresenterImpl<>(dataManagerProvider.get(), compositeDisposableProvider.get(), contextProvider.get());
  }

  /**
   * Builds a presenter from values the caller already holds, without touching any provider.
   */
  public static <V extends RecordListView> RecordListPresenterImpl<V> createPresenter(
      DataSource dataManager, CompositeDisposable compositeDisposable, Context context) {
    return new RecordListPresenterImpl<V>(dataManager, compositeDisposable, context);
  }
}
