/*
 * Produces a Retrofit instance by fetching an OkHttpClient and a Gson from their providers and
 * passing both to the module, which assembles the result. The factory stores only its constructor
 * arguments, so every get repeats the fetches and the module call.
 */
package com.obralix.karaoke.di.factory;

import com.google.gson.Gson;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Produces the Retrofit value from the shared OkHttpClient and Gson.
 * NetworkModule_ProvideApiServiceFactory then consumes it.
 */
public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideRetrofitFactory(
      NetworkModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit();
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static NetworkModule_ProvideRetrofitFactory create(
      NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideRetrofitFactory(module, okHttpClientProvider, gsonProvider);
  }

  /**
   * Both inputs are pulled before the module runs, so the first call also builds the client and
   * Gson if they are not built yet. A null result throws NullPointerException.
   */
  public Retrofit provideRetrofit() {
    // The client is fetched before Gson because Java evaluates arguments left to right; both
    // fetches finish before the module runs.
    return Preconditions.checkNotNull(module.provideRetrofit(okHttpClientProvider.get(), gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
