/*
 * Dagger factory that builds a new LocalDataSourceImpl on every get() from a Context provider and
 * a MigrationOpenHelper provider.
 */
package com.obralix.karaoke.data.local;

import android.content.Context;

import javax.inject.Provider;

public final class LocalDataSourceImpl_Factory implements dagger.internal.Factory<LocalDataSourceImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<MigrationOpenHelper> migrationHelperProvider;

  public LocalDataSourceImpl_Factory(
      Provider<Context> contextProvider,
      Provider<MigrationOpenHelper> migrationHelperProvider) {
    this.contextProvider = contextProvider;
    this.migrationHelperProvider = migrationHelperProvider;
  }

  @Override
  public LocalDataSourceImpl get() {
    // Asks each provider once per call. Building the instance opens the database through the
    // helper, so this call can run a schema upgrade.
    return new LocalDataSourceImpl(contextProvider.get(), migrationHelperProvider.get());
  }

  /**
   * Static shortcut for the constructor, with the same parameter order.
   */
  public static LocalDataSourceImpl_Factory create(
      Provider<Context> contextProvider,
      Provider<MigrationOpenHelper> migrationHelperProvider) {
    return new LocalDataSourceImpl_Factory(contextProvider, migrationHelperProvider);
  }
}
