/*
 * Dagger factory that builds a new DataManager on every get() call, taking its KaraokeApi,
 * LocalDataSource, PreferencesHelper and Gson from four providers held since construction.
 */
package com.obralix.karaoke.data;

import com.google.gson.Gson;
import com.obralix.karaoke.data.api.KaraokeApi;
import com.obralix.karaoke.data.local.LocalDataSource;
import com.obralix.karaoke.data.preferences.PreferencesHelper;

import javax.inject.Provider;

public final class DataManagerFactory implements dagger.internal.Factory<DataManager> {
  private final Provider<KaraokeApi> remoteProvider;
  private final Provider<LocalDataSource> localProvider;
  private final Provider<PreferencesHelper> preferencesProvider;
  private final Provider<Gson> gsonProvider;

  public DataManagerFactory(Provider<KaraokeApi> remoteProvider,
      Provider<LocalDataSource> localProvider,
      Provider<PreferencesHelper> preferencesProvider, Provider<Gson> gsonProvider) {
    this.remoteProvider = remoteProvider;
    this.localProvider = localProvider;
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public DataManager get() {
    // Provider order must match the DataManager constructor. Each provider is asked once per
    // get(), so any scoping comes from the providers, not from this factory.
    return new DataManager(remoteProvider.get(), localProvider.get(), preferencesProvider.get(), gsonProvider.get());
  }

  /**
   * Static shortcut for the constructor, with the same parameter order.
   */
  public static DataManagerFactory create(
      Provider<KaraokeApi> remoteProvider,
      Provider<LocalDataSource> localProvider,
      Provider<PreferencesHelper> preferencesProvider,
      Provider<Gson> gsonProvider) {
    return new DataManagerFactory(remoteProvider, localProvider, preferencesProvider, gsonProvider);
  }
}
