/*
 * Wires SongListPresenter<SongListView> from a SongListPresenterImpl via
 * ActivityModule.provideSongListPresenter. Here the instance method is named
 * provideSongListPresenter rather than provide, and Factory and Preconditions come from imports
 * rather than full names. The behaviour matches the other presenter factories: fetch from the
 * provider, call the module, null-check.
 */
package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.ui.main.browse.SongListPresenter;
import com.obralix.karaoke.ui.main.browse.SongListPresenterImpl;
import com.obralix.karaoke.ui.main.browse.SongListView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for the SongListPresenter<SongListView> binding, backed by
 * ActivityModule.provideSongListPresenter.
 */
public final class ActivityModule_ProvideSongListPresenterFactory implements Factory<SongListPresenter<SongListView>> {
  private ActivityModule module;

  /**
   * Read on every call to provideSongListPresenter(); the factory keeps no presenter of its own.
   */
  private Provider<SongListPresenterImpl<SongListView>> presenterProvider;

  /**
   * Neither argument is checked, so a null module or provider fails only at the first get().
   */
  public ActivityModule_ProvideSongListPresenterFactory(ActivityModule module, Provider<SongListPresenterImpl<SongListView>> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public SongListPresenter<SongListView> get() {
    return provideSongListPresenter();
  }

  /**
   * Returns the bound value itself, not a factory. It calls the module once with the given
   * presenter and throws NullPointerException on a null result.
   */
  public static SongListPresenter<SongListView> proxyProvideSongListPresenter(
      ActivityModule module, SongListPresenterImpl<SongListView> presenter) {
    return Preconditions.checkNotNull(
        module.provideSongListPresenter(presenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public SongListPresenter<SongListView> provideSongListPresenter() {
    return Preconditions.checkNotNull(module.provideSongListPresenter(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
