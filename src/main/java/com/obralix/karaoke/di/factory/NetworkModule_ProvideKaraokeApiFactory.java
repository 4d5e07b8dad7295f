/*
 * Produces the KaraokeApi for the graph in two steps: it fetches a KaraokeApiImpl from the
 * injected provider and hands it to the module, which returns the value exposed under the
 * interface type. Nothing is held between calls apart from the two constructor arguments.
 */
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

  /**
   * Queried once per provideKaraokeApi call, so whether the same implementation object comes back
   * each time depends on this provider.
   */
  private final Provider<KaraokeApiImpl> karaokeApiImplProvider;

  public NetworkModule_ProvideKaraokeApiFactory(
      NetworkModule module, Provider<KaraokeApiImpl> karaokeApiImplProvider) {
    this.module = module;
    this.karaokeApiImplProvider = karaokeApiImplProvider;
  }

  @Override
  public KaraokeApi get() {
    return provideKaraokeApi();
  }

  public static NetworkModule_ProvideKaraokeApiFactory create(
      NetworkModule module, Provider<KaraokeApiImpl> karaokeApiImplProvider) {
    return new NetworkModule_ProvideKaraokeApiFactory(module, karaokeApiImplProvider);
  }

  /**
   * The module is called on every invocation, but the component wraps this factory in DoubleCheck,
   * so there it runs once. A null result throws NullPointerException.
   */
  public KaraokeApi provideKaraokeApi() {
    return Preconditions.checkNotNull(module.provideKaraokeApi(karaokeApiImplProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
