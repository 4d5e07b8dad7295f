/*
 * Fills CommentsFragment's presenter field: injectMembers takes an instance from the provider on
 * each call and assigns it through setPresenter, which writes the package-private field directly.
 */
package com.obralix.karaoke.ui.comment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommentsFragment_MembersInjector implements MembersInjector<CommentsFragment> {
  private Provider<CommentsPresenter<CommentsView>> presenterProvider;

  public CommentsFragment_MembersInjector(Provider<CommentsPresenter<CommentsView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CommentsFragment instance) {
    injectPresenter(instance);
  }

  public void injectPresenter(CommentsFragment instance) {
    setPresenter(instance, presenterProvider.get());
  }

  public static void setPresenter(CommentsFragment instance,
      CommentsPresenter<CommentsView> presenter) {
    instance.presenter = presenter;
  }
}
