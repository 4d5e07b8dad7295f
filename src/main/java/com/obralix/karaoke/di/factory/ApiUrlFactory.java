package com.obralix.karaoke.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiUrlFactory implements Factory<String> {
  private final NetworkModule module;

  public ApiUrlFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideApiUrl();
  }

  public static ApiUrlFactory create(NetworkModule module) {
    return new ApiUrlFactory(module);
  }

  /**
   * The string comes from module.provideDatabaseName(), and the component passes it to
   * MigrationOpenHelper_Factory. A null result throws NullPointerException.
   */
  public String provideApiUrl() {
    return Preconditions.checkNotNull(module.provideDatabaseName(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
