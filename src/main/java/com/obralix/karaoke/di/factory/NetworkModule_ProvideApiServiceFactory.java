/*
 * Builds the YoutubeApi from a Retrofit instance supplied by retrofitProvider, with
 * NetworkModule.provideApiService doing the work. Instances come either from the public
 * constructor or from create(), which just calls it.
 */
package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.data.api.YoutubeApi;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Adapts NetworkModule.provideApiService to Factory<YoutubeApi>.
 */
public final class NetworkModule_ProvideApiServiceFactory implements Factory<YoutubeApi> {
  private final NetworkModule module;

  /**
   * Final, like module, so the inputs cannot change after construction; a null passed in fails
   * only at the first get().
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideApiServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public YoutubeApi get() {
    // Delegation means Factory clients and direct callers share the null check.
    return provideApiService();
  }

  public static NetworkModule_ProvideApiServiceFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideApiServiceFactory(module, retrofitProvider);
  }

  /**
   * Pulls the Retrofit value from retrofitProvider on each call. If the module returns null, this throws
   * NullPointerException with the message below.
   */
  public YoutubeApi provideApiService() {
    return Preconditions.checkNotNull(module.provideApiService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
