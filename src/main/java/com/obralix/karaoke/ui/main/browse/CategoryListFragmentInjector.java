/*
 * Dagger members injector that sets CategoryListFragment's presenter field from a Provider,
 * calling provider.get() once per injection. injectMembers casts its argument, so passing any
 * other object throws ClassCastException.
 */
package com.obralix.karaoke.ui.main.browse;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryListFragmentInjector implements MembersInjector {
  private Provider<CategoryListPresenter<CategoryListView>> presenterProvider;

  public CategoryListFragmentInjector(Provider<CategoryListPresenter<CategoryListView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(Object instance) {
    injectPresenter((CategoryListFragment) instance);
  }

  public void injectPresenter(CategoryListFragment instance) {
    injectPresenterField(instance, presenterProvider.get());
  }

  public static void injectPresenterField(CategoryListFragment instance,
      CategoryListPresenter<CategoryListView> presenter) {
    instance.presenter = presenter;
  }
}
