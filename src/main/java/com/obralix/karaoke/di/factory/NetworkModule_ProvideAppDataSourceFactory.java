/*
 * Turns the DataManager from dataManagerProvider into a DataSource via
 * NetworkModule.provideAppDataSource, rejecting a null result. create() is a static wrapper around
 * the constructor, and nothing is cached, so each get() asks the provider and the module again.
 */
package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.data.DataManager;
import com.obralix.karaoke.data.DataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The top of the data graph: turns the DataManager into the DataSource that the component hands to
 * MyApplication and returns from getRepository().
 */
public final class NetworkModule_ProvideAppDataSourceFactory implements Factory<DataSource> {
  private final NetworkModule module;

  /**
   * Final; a null provider is not caught here and fails with NullPointerException at the first
   * get().
   */
  private final Provider<DataManager> dataManagerProvider;

  public NetworkModule_ProvideAppDataSourceFactory(
      NetworkModule module, Provider<DataManager> dataManagerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public DataSource get() {
    // Single path, so the null check covers Factory clients too.
    return provideAppDataSource();
  }

  public static NetworkModule_ProvideAppDataSourceFactory create(
      NetworkModule module, Provider<DataManager> dataManagerProvider) {
    return new NetworkModule_ProvideAppDataSourceFactory(module, dataManagerProvider);
  }

  /**
   * Pulls the DataManager on every call. A null result from provideAppDataSource throws
   * NullPointerException with the message below.
   */
  public DataSource provideAppDataSource() {
    return Preconditions.checkNotNull(module.provideAppDataSource(dataManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
