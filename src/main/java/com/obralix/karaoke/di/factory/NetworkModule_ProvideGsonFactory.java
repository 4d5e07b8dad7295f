/*
 * Supplies a Gson instance by forwarding each get to the held NetworkModule; this factory adds
 * only the null check and keeps no copy of what it returns.
 */
package com.obralix.karaoke.di.factory;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideGsonFactory implements Factory<Gson> {
  /**
   * Set once in the constructor; every provideGson call reaches this module again.
   */
  private final NetworkModule module;

  public NetworkModule_ProvideGsonFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson();
  }

  public static NetworkModule_ProvideGsonFactory create(NetworkModule module) {
    return new NetworkModule_ProvideGsonFactory(module);
  }

  /**
   * Calls module.provideGson() on every invocation. The component caches the result and shares it
   * with the network stack and DataManager. A null result throws.
   */
  public Gson provideGson() {
    return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
