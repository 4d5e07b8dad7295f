/*
 * Fills the presenter field of a RecordListFragment as a Dagger MembersInjector. injectMembers
 * takes one presenter from the Provider on each call and assigns it through the static
 * injectPresenter, which also accepts a presenter passed in directly.
 */
package com.obralix.karaoke.ui.main.my_record;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecordListFragment_MembersInjector implements MembersInjector<RecordListFragment> {
  private Provider<RecordListPresenter<RecordListView>> presenterProvider;

  public RecordListFragment_MembersInjector(Provider<RecordListPresenter<RecordListView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(RecordListFragment instance) {
    injectPresenter(instance);
  }

  public void injectPresenter(RecordListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      RecordListFragment instance, RecordListPresenter<RecordListView> presenter) {
    instance.presenter = presenter;
  }
}
