/*
 * Exposes NetworkModule.provideContext() as a Factory<Context>, which can serve as the
 * Provider<Context> that NetworkModule_ProvideCacheFactory takes.
 */
package com.obralix.karaoke.di.factory;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideContextFactory implements Factory<Context> {
  /**
   * Final and unchecked; a null module throws NullPointerException at the first get().
   */
  private final NetworkModule module;

  public NetworkModule_ProvideContextFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext();
  }

  /**
   * Only wraps the constructor.
   */
  public static NetworkModule_ProvideContextFactory create(NetworkModule module) {
    return new NetworkModule_ProvideContextFactory(module);
  }

  /**
   * This factory has no provider inputs, so the Context comes straight from
   * module.provideContext(). A null result is rejected with NullPointerException.
   */
  public Context provideContext() {

    return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
