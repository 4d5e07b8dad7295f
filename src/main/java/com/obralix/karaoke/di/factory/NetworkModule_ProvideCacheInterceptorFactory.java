/*
 * Supplies an okhttp3 Interceptor straight from NetworkModule.provideCacheInterceptor, with no
 * inputs besides the module, and null-checks it.
 */
package com.obralix.karaoke.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class NetworkModule_ProvideCacheInterceptorFactory implements Factory<Interceptor> {
  /**
   * The only dependency; it is final but unchecked, so null fails at the first get().
   */
  private final NetworkModule module;

  public NetworkModule_ProvideCacheInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    // Delegates so Factory clients share the null check.
    return provideCacheInterceptor();
  }

  /**
   * Static shortcut that only calls the constructor.
   */
  public static NetworkModule_ProvideCacheInterceptorFactory create(NetworkModule module) {
    return new NetworkModule_ProvideCacheInterceptorFactory(module);
  }

  /**
   * The Interceptor comes from module.provideCacheInterceptor(), and the component passes it to
   * NetworkModule_ProvideOkHttpClientFactory. A null result throws NullPointerException.
   */
  public Interceptor provideCacheInterceptor() {
    return Preconditions.checkNotNull(module.provideCacheInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
