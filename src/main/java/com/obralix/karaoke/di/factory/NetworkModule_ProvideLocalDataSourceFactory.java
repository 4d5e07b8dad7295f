/*
 * Produces the LocalDataSource for the graph: each request pulls a LocalDataSourceImpl from its
 * provider, passes it to the module, and returns the module's result after a null check. Only the
 * constructor arguments are kept, so the factory itself caches nothing.
 */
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

  /**
   * Read only inside provideLocalDataSource, so the implementation is requested at get time and
   * not when the factory is built.
   */
  private final Provider<LocalDataSourceImpl> localDataSourceImplProvider;

  public NetworkModule_ProvideLocalDataSourceFactory(
      NetworkModule module, Provider<LocalDataSourceImpl> localDataSourceImplProvider) {
    this.module = module;
    this.localDataSourceImplProvider = localDataSourceImplProvider;
  }

  @Override
  public LocalDataSource get() {
    return provideLocalDataSource();
  }

  public static NetworkModule_ProvideLocalDataSourceFactory create(
      NetworkModule module, Provider<LocalDataSourceImpl> localDataSourceImplProvider) {
    // Static counterpart of the constructor, taking the same two arguments.
    return new NetworkModule_ProvideLocalDataSourceFactory(module, localDataSourceImplProvider);
  }

  /**
   * Pulls the LocalDataSourceImpl on every call. The component wraps this factory in DoubleCheck,
   * so there the module runs once. A null result throws NullPointerException.
   */
  public LocalDataSource provideLocalDataSource() {
    return Preconditions.checkNotNull(module.provideLocalDataSource(localDataSourceImplProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
