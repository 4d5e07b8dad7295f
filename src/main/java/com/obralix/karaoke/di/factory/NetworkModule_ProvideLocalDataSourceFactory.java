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
public final class NetworkModule_ProvideLocalDataSourceFactory implements Factory<LocalDataSource> {
  private final NetworkModule module;

  private final Provider<LocalDataSourceImpl> localDataSourceProvider;

  public NetworkModule_ProvideLocalDataSourceFactory(
      NetworkModule module, Provider<LocalDataSourceImpl> localDataSourceProvider) {
    this.module = module;
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public LocalDataSource get() {
    return provideLocalDataSource();
  }

  public static NetworkModule_ProvideLocalDataSourceFactory create(
      NetworkModule module, Provider<LocalDataSourceImpl> localDataSourceProvider) {
    return new NetworkModule_ProvideLocalDataSourceFactory(module, localDataSourceProvider);
  }

  /**
   * Pulls the LocalDataSourceImpl on every call. The component wraps this factory in DoubleCheck,
   * so there the module runs once. A null result throws NullPointerException.
   */
  public LocalDataSource provideLocalDataSource() {
    return Preconditions.checkNotNull(module.provideLocalDataSource(localDataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
