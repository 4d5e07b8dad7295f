/*
 * Fills CommentsListFragment's presenter field: injectMembers takes an instance from the provider
 * on each call and assigns it through setPresenter, which writes the package-private field
 * directly.
 */
package com.obralix.karaoke.ui.comment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommentsListFragment_MembersInjector implements MembersInjector<CommentsListFragment> {
  private Provider<CommentsListPresenter<CommentsListView>> presenterProvider;

  public CommentsListFragment_MembersInjector(Provider<CommentsListPresenter<CommentsListView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CommentsListFragment instance) {
    injectPresenter(instance);
  }

  public void injectPresenter(CommentsListFragment instance) {
    // The provider decides whether each call yields a new presenter or a shared one.
    setPresenter(instance, presenterProvider.get());
  }

  public static void setPresenter(CommentsListFragment instance,
      CommentsListPresenter<CommentsListView> presenter) {
    instance.presenter = presenter;
  }
}
