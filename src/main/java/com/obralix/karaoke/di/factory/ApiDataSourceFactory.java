package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.data.local.LocalDataSource;
import com.obralix.karaoke.data.local.LocalDataSourceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The value produced is a LocalDataSource, built by module.provideLocalDataSource from a
 * LocalDataSourceImpl.
 */
public final class ApiDataSourceFactory implements Factory<LocalDataSource> {
  private final NetworkModule module;

  private final Provider<LocalDataSourceImpl> localDataSourceProvider;

  public ApiDataSourceFactory(
      NetworkModule module, Provider<LocalDataSourceImpl> localDataSourceProvider) {
    this.module = module;
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public LocalDataSource get() {
    return provideApiDataSource();
  }

  public static ApiDataSourceFactory create(
      NetworkModule module, Provider<LocalDataSourceImpl> localDataSourceProvider) {
    return new ApiDataSourceFactory(module, localDataSourceProvider);
  }

  /**
   * Pulls the LocalDataSourceImpl on every call. The component wraps this factory in DoubleCheck,
   * so there the module runs once. A null result throws NullPointerException.
   */
  public LocalDataSource provideApiDataSource() {
    return Preconditions.checkNotNull(module.provideLocalDataSource(localDataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
