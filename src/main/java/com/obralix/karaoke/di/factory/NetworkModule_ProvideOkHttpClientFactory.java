/*
 * Builds an OkHttpClient on request by pulling a Context, an Interceptor and a Cache from three
 * providers and handing them to the module in that order. The factory keeps only the module and
 * the providers, so each get repeats the three pulls and the module call.
 */
package com.obralix.karaoke.di.factory;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Builds the OkHttpClient from a Context, an Interceptor and a Cache, all passed to
 * module.provideOkHttpClient.
 */
public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  /**
   * None of the three providers is touched until provideOkHttpClient runs, so building the factory
   * triggers no work.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Interceptor> interceptorProvider;

  private final Provider<Cache> cacheProvider;

  public NetworkModule_ProvideOkHttpClientFactory(
      NetworkModule module,
      Provider<Context> contextProvider,
      Provider<Interceptor> interceptorProvider,
      Provider<Cache> cacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.interceptorProvider = interceptorProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient();
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      NetworkModule module,
      Provider<Context> contextProvider,
      Provider<Interceptor> interceptorProvider,
      Provider<Cache> cacheProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(module, contextProvider, interceptorProvider, cacheProvider);
  }

  /**
   * All three inputs are pulled before the module runs, so the first call also builds the
   * interceptor and cache. In the component those two are cached, while the Context is fetched
   * afresh each time. A null client throws NullPointerException.
   */
  public OkHttpClient provideOkHttpClient() {
    // Java evaluates the arguments left to right, so the Context is obtained first, then the
    // Interceptor, and the Cache last, all before the module runs.
    return Preconditions.checkNotNull(module.provideOkHttpClient(contextProvider.get(), interceptorProvider.get(), cacheProvider.get()),"Cannot return null from a non-@Nullable @Provides method");
  }
}
