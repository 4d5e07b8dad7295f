package com.obralix.karaoke.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class InterceptorFactory implements Factory<Interceptor> {
  private final NetworkModule module;

  public InterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    return provideInterceptor();
  }

  public static InterceptorFactory create(NetworkModule module) {
    return new InterceptorFactory(module);
  }

  /**
   * The Interceptor comes from module.provideCacheInterceptor(), and the component passes it to
   * OkHttpClientFactory. A null result throws NullPointerException.
   */
  public Interceptor provideInterceptor() {
    return Preconditions.checkNotNull(module.provideCacheInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
