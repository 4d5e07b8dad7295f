/*
 * Sets VolumeSettingFragment's presenter from a Provider, and the static overload writes the
 * package-private field directly.
 */
package com.obralix.karaoke.ui.main.setting;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VolumeSettingFragment_MembersInjector
    implements MembersInjector {
  private Provider<VolumeSettingPresenter<SettingView>> presenterProvider;

  public VolumeSettingFragment_MembersInjector(Provider<VolumeSettingPresenter<SettingView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(Object instance) {
    // The cast throws ClassCastException for any instance that is not a VolumeSettingFragment.
    injectPresenter((VolumeSettingFragment) instance);
  }

  public void injectPresenter(VolumeSettingFragment instance) {
    // get() runs again on each injection, so whether repeated injections get the same presenter
    // depends on the provider's scope.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      VolumeSettingFragment instance,
      VolumeSettingPresenter<SettingView> presenter) {
    instance.presenter = presenter;
  }
}
