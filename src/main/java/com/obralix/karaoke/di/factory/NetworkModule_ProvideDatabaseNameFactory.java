/*
 * Supplies a String by asking the held NetworkModule for it on every request, with no caching in
 * this class; the constructor and the static create build identical factories.
 */
package com.obralix.karaoke.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideDatabaseNameFactory implements Factory<String> {
  private final NetworkModule module;

  public NetworkModule_ProvideDatabaseNameFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    // Forwards so that get and the direct provide call share one null check.
    return provideDatabaseName();
  }

  public static NetworkModule_ProvideDatabaseNameFactory create(NetworkModule module) {
    return new NetworkModule_ProvideDatabaseNameFactory(module);
  }

  /**
   * The string comes from module.provideDatabaseName(), and the component passes it to
   * MigrationOpenHelper_Factory. A null result throws NullPointerException.
   */
  public String provideDatabaseName() {
    return Preconditions.checkNotNull(module.provideDatabaseName(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
