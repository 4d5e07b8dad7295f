/*
 * Produces CommentsListPresenter<CommentsListView> by drawing a CommentsListPresenterImpl from
 * presenterProvider and passing it to ActivityModule.provideCommentsListPresenter. The instance
 * path (get, then provideCommentsListPresenter) and the static proxy differ only in where the
 * implementation comes from. Both reject a null module result. Nothing is stored between calls.
 */
package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.ui.comment.CommentsListPresenter;
import com.obralix.karaoke.ui.comment.CommentsListView;
import com.obralix.karaoke.ui.comment.CommentsListPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the CommentsListPresenter<CommentsListView> binding, backed by
 * ActivityModule.provideCommentsListPresenter.
 */
public final class ActivityModule_ProvideCommentsListPresenterFactory implements Factory<CommentsListPresenter<CommentsListView>> {
  private ActivityModule module;

  /**
   * Queried on each request, never cached. Repeated gets return a shared implementation only if
   * this Provider itself returns one.
   */
  private Provider<CommentsListPresenterImpl<CommentsListView>> presenterProvider;

  public ActivityModule_ProvideCommentsListPresenterFactory(ActivityModule module,
      Provider<CommentsListPresenterImpl<CommentsListView>> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public CommentsListPresenter<CommentsListView> get() {
    return provideCommentsListPresenter();
  }

  /**
   * Returns the bound value, not a factory instance. It calls provideCommentsListPresenter once
   * with the given presenter and throws NullPointerException if the module returns null.
   */
  public static CommentsListPresenter<CommentsListView> proxyProvideCommentsListPresenter(
      ActivityModule module, CommentsListPresenterImpl<CommentsListView> presenter) {
    return Preconditions.checkNotNull(
        module.provideCommentsListPresenter(presenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The order is fixed: the provider runs before the module. A provider failure therefore stops
   * the call before provideCommentsListPresenter is reached.
   */
  public CommentsListPresenter<CommentsListView> provideCommentsListPresenter() {
    return Preconditions.checkNotNull(module.provideCommentsListPresenter(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
