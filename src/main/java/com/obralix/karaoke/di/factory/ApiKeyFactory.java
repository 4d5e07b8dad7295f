package com.obralix.karaoke.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiKeyFactory implements Factory<String> {
  private final NetworkModule module;

  public ApiKeyFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideApiKey();
  }

  public static ApiKeyFactory create(NetworkModule module) {
    return new ApiKeyFactory(module);
  }

  /**
   * The string comes from module.providePreferenceName(), and the component passes it to
   * SharedPreferencesSettingsFactory. A null result throws NullPointerException.
   */
  public String provideApiKey() {
    return Preconditions.checkNotNull(module.providePreferenceName(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
