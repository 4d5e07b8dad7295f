/*
 * Builds the CategoryListPresenter<CategoryListView> binding by taking a CategoryListPresenterImpl
 * from presenterProvider and handing it to ActivityModule.provideCategoryListPresenter. get, the
 * instance provideCategoryListPresenter method and the static proxy all end in the same module
 * call, followed by a non-null check. No value is kept between calls.
 */
package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.ui.main.browse.CategoryListPresenter;
import com.obralix.karaoke.ui.main.browse.CategoryListPresenterImpl;
import com.obralix.karaoke.ui.main.browse.CategoryListView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the CategoryListPresenter<CategoryListView> binding, backed by
 * ActivityModule.provideCategoryListPresenter.
 */
public final class ActivityModule_ProvideCategoryListPresenterFactory implements Factory<CategoryListPresenter<CategoryListView>> {
  private ActivityModule module;

  /**
   * Read on every get and never cached here, so the Provider passed to the constructor alone
   * decides whether the implementation is shared or new each time.
   */
  private Provider<CategoryListPresenterImpl<CategoryListView>> presenterProvider;

  public ActivityModule_ProvideCategoryListPresenterFactory(ActivityModule module, Provider<CategoryListPresenterImpl<CategoryListView>> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public CategoryListPresenter<CategoryListView> get() {
    return provideCategoryListPresenter();
  }

  /**
   * Returns the bound value, not a factory instance. It calls provideCategoryListPresenter once
   * with the given implementation and throws NullPointerException if the module returns null.
   */
  public static CategoryListPresenter<CategoryListView> proxyProvideCategoryListPresenter(
      ActivityModule module, CategoryListPresenterImpl<CategoryListView> presenter) {
    return Preconditions.checkNotNull(
        module.provideCategoryListPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * presenterProvider.get() runs first, then the module. An exception thrown by either reaches the
   * caller of get as is, because checkNotNull only inspects the final result.
   */
  public CategoryListPresenter<CategoryListView> provideCategoryListPresenter() {
    return Preconditions.checkNotNull(module.provideCategoryListPresenter(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
