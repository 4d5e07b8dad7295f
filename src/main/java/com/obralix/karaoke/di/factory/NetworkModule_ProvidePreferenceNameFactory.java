/*
 * Supplies the preference file name String by asking the held NetworkModule on each request; no
 * value is cached here, and create is equivalent to calling the constructor.
 */
package com.obralix.karaoke.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvidePreferenceNameFactory implements Factory<String> {
  private final NetworkModule module;

  public NetworkModule_ProvidePreferenceNameFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    // get and the public provide method run the same checked call.
    return providePreferenceName();
  }

  public static NetworkModule_ProvidePreferenceNameFactory create(NetworkModule module) {
    return new NetworkModule_ProvidePreferenceNameFactory(module);
  }

  /**
   * The string comes from module.providePreferenceName(), and the component passes it to
   * SharedPreferencesSettingsFactory. A null result throws NullPointerException.
   */
  public String providePreferenceName() {
    return Preconditions.checkNotNull(module.providePreferenceName(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
