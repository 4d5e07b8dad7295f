/*
 * Produces the PreferencesHelper for the graph: each request takes a SharedPreferencesSettings
 * from its provider, lets the module return it under the helper type, and null-checks the result.
 * Only the module and the provider are stored between calls.
 */
package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.data.preferences.SharedPreferencesSettings;
import com.obralix.karaoke.data.preferences.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binds SharedPreferencesSettings to the PreferencesHelper type through
 * module.provideSettings. DataManager consumes the result.
 */
public final class NetworkModule_ProvideSettingsFactory implements Factory<PreferencesHelper> {
  private final NetworkModule module;

  /**
   * Its value is requested only inside provideSettings, never at construction.
   */
  private final Provider<SharedPreferencesSettings> preferenceSourceProvider;

  public NetworkModule_ProvideSettingsFactory(
      NetworkModule module, Provider<SharedPreferencesSettings> preferenceSourceProvider) {
    this.module = module;
    this.preferenceSourceProvider = preferenceSourceProvider;
  }

  @Override
  public PreferencesHelper get() {
    // get and provideSettings share one code path and one null check.
    return provideSettings();
  }

  /**
   * Static counterpart of the constructor.
   */
  public static NetworkModule_ProvideSettingsFactory create(
      NetworkModule module, Provider<SharedPreferencesSettings> preferenceSourceProvider) {
    return new NetworkModule_ProvideSettingsFactory(module, preferenceSourceProvider);
  }

  /**
   * Pulls the settings source on every call. The component wraps this factory in DoubleCheck, so
   * there one PreferencesHelper instance is shared. A null result throws NullPointerException.
   */
  public PreferencesHelper provideSettings() {
    return Preconditions.checkNotNull(module.provideSettings(preferenceSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
