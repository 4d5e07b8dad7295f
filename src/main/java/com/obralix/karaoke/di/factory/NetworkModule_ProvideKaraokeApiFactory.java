package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.data.api.KaraokeApi;
import com.obralix.karaoke.data.api.KaraokeApiImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binds KaraokeApiImpl to its KaraokeApi interface through module.provideKaraokeApi.
 */
public final class NetworkModule_ProvideKaraokeApiFactory implements Factory<KaraokeApi> {
  private final NetworkModule module;

  private final Provider<KaraokeApiImpl> dataSourceProvider;

  public NetworkModule_ProvideKaraokeApiFactory(
      NetworkModule module, Provider<KaraokeApiImpl> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public KaraokeApi get() {
    return provideKaraokeApi();
  }

  public static NetworkModule_ProvideKaraokeApiFactory create(
      NetworkModule module, Provider<KaraokeApiImpl> dataSourceProvider) {
    return new NetworkModule_ProvideKaraokeApiFactory(module, dataSourceProvider);
  }

  /**
   * The module is called on every invocation, but the component wraps this factory in DoubleCheck,
   * so there it runs once. A null result throws NullPointerException.
   */
  public KaraokeApi provideKaraokeApi() {
    return Preconditions.checkNotNull(module.provideKaraokeApi(dataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
