/*
 * Dagger factory that builds a new MigrationOpenHelper on every get() from a Context provider and
 * a provider of the database name.
 */
package com.obralix.karaoke.data.local;

import android.content.Context;

import javax.inject.Provider;

public final class MigrationOpenHelper_Factory implements dagger.internal.Factory<MigrationOpenHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<String> nameProvider;

  public MigrationOpenHelper_Factory(
      Provider<Context> contextProvider,
      Provider<String> nameProvider) {
    this.contextProvider = contextProvider;
    this.nameProvider = nameProvider;
  }

  @Override
  public MigrationOpenHelper get() {
    // Asks each provider once per call. Scoping to a single instance is left to the providers and
    // bindings.
    return new MigrationOpenHelper(contextProvider.get(), nameProvider.get());
  }

  /**
   * Static shortcut for the constructor, with the same parameter order.
   */
  public static MigrationOpenHelper_Factory create(
      Provider<Context> contextProvider,
      Provider<String> nameProvider) {
    return new MigrationOpenHelper_Factory(contextProvider, nameProvider);
  }
}
