package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.ui.comment.CommentsListPresenter;
import com.obralix.karaoke.ui.comment.CommentsListView;
import com.obralix.karaoke.ui.comment.CommentsListPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the CommentsListPresenter<CommentsListView> binding, backed by
 * ActivityModule.provideCommentPresenter.
 */
public final class CommentPresenterFactory implements Factory<CommentsListPresenter<CommentsListView>> {
  private ActivityModule module;

  private Provider<CommentsListPresenterImpl<CommentsListView>> presenterProvider;

  public CommentPresenterFactory(ActivityModule module,
      Provider<CommentsListPresenterImpl<CommentsListView>> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public CommentsListPresenter<CommentsListView> get() {
    return provideCommentPresenter();
  }

  /**
   * Returns the bound value, not a factory instance. It calls provideCommentPresenter once with
   * the given presenter and throws NullPointerException if the module returns null.
   */
  public static CommentsListPresenter<CommentsListView> create(
      ActivityModule module, CommentsListPresenterImpl<CommentsListView> presenter) {
    return Preconditions.checkNotNull(
        module.provideCommentPresenter(presenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public CommentsListPresenter<CommentsListView> provideCommentPresenter() {
    return Preconditions.checkNotNull(module.provideCommentPresenter(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
