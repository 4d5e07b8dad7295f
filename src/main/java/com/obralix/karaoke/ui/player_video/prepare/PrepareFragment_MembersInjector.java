/*
 * Sets the presenter field of a PrepareFragment from a provider; injectMembers casts its argument,
 * so passing any other type throws ClassCastException.
 */
package com.obralix.karaoke.ui.player_video.prepare;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrepareFragment_MembersInjector implements MembersInjector {
  private Provider<PreparePresenter<PrepareView>> presenterProvider;

  public PrepareFragment_MembersInjector(Provider<PreparePresenter<PrepareView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(Object target) {
    injectPresenter((PrepareFragment) target);
  }

  public void injectPresenter(PrepareFragment instance) {
    setPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the package-private field directly, which is why this class shares the fragment's
   * package.
   */
  public static void setPresenter(PrepareFragment instance,
      PreparePresenter<PrepareView> presenter) {
    instance.presenter = presenter;
  }
}
