/*
 * Sets the fragment's presenter field from a provider, and asks the provider for a presenter on
 * every injection.
 */
package com.obralix.karaoke.ui.player_video.control;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecordControlFragment_MembersInjector implements MembersInjector {
  private Provider<RecordControlPresenter<RecordControlView>> presenterProvider;

  public RecordControlFragment_MembersInjector(Provider<RecordControlPresenter<RecordControlView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(Object instance) {
    // Casts without checking, so passing any other type throws ClassCastException.
    injectFragment((RecordControlFragment) instance);
  }

  public void injectFragment(RecordControlFragment instance) {
    injectPresenter(instance, this.presenterProvider.get());
  }

  /**
   * Static, so a caller can set the field directly with a presenter it already has.
   */
  public static void injectPresenter(RecordControlFragment instance, RecordControlPresenter<RecordControlView> presenter) {
    instance.presenter = presenter;
  }
}
