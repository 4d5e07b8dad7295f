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
public final class MainRepositoryFactory implements Factory<DataSource> {
  private final NetworkModule module;

  private final Provider<DataManager> localRepositoryProvider;

  public MainRepositoryFactory(
      NetworkModule module, Provider<DataManager> localRepositoryProvider) {
    this.module = module;
    this.localRepositoryProvider = localRepositoryProvider;
  }

  @Override
  public DataSource get() {
    return provideMainRepository();
  }

  public static MainRepositoryFactory create(
      NetworkModule module, Provider<DataManager> localRepositoryProvider) {
    return new MainRepositoryFactory(module, localRepositoryProvider);
  }

  /**
   * Pulls the DataManager on every call. A null result from provideAppDataSource throws
   * NullPointerException with the message below.
   */
  public DataSource provideMainRepository() {
    return Preconditions.checkNotNull(module.provideAppDataSource(localRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
