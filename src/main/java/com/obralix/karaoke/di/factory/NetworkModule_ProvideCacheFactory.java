/*
 * Supplies an okhttp3 Cache by passing the Context from contextProvider to
 * NetworkModule.provideCache and null-checking the result; create() is a static shortcut to the
 * constructor.
 */
package com.obralix.karaoke.di.factory;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class NetworkModule_ProvideCacheFactory implements Factory<Cache> {
  private final NetworkModule module;

  /**
   * Read on every provideCache() call; the Context is not kept by this class.
   */
  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideCacheFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache get() {
    // Delegates, so every Factory client reaches the null check.
    return provideCache();
  }

  public static NetworkModule_ProvideCacheFactory create(NetworkModule module, Provider<Context> contextProvider) {
    return new NetworkModule_ProvideCacheFactory(module, contextProvider);
  }

  /**
   * Takes a Context because module.provideCache needs one. A null return fails here with
   * NullPointerException, before any client is built.
   */
  public Cache provideCache() {
    return Preconditions.checkNotNull(module.provideCache(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
