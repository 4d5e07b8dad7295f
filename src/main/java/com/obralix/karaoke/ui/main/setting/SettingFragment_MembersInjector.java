/*
 * Sets SettingFragment's presenter from a Provider, and the static overload writes the
 * package-private field directly.
 */
package com.obralix.karaoke.ui.main.setting;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingFragment_MembersInjector
    implements MembersInjector {
  private Provider<AccountContract<AccountView>> presenterProvider;

  public SettingFragment_MembersInjector(Provider<AccountContract<AccountView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(Object instance) {
    // The cast throws ClassCastException for any instance that is not a SettingFragment.
    injectPresenter((SettingFragment) instance);
  }

  public void injectPresenter(SettingFragment instance) {
    // get() runs once for each injection.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      SettingFragment instance,
      AccountContract<AccountView> presenter) {
    instance.presenter = presenter;
  }
}
