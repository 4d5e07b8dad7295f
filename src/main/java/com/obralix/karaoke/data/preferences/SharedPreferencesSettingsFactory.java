/*
 * Builds SharedPreferencesSettings for Dagger from a context provider and a file-name provider.
 */
package com.obralix.karaoke.data.preferences;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class  SharedPreferencesSettingsFactory implements Factory<SharedPreferencesSettings> {
  private final Provider<Context> contextProvider;
  private final Provider<String> nameProvider;

  @Override
  public SharedPreferencesSettings get() {
    // Does not cache: each call constructs a new instance, reading both providers again.
    return newInstance();
  }

  public SharedPreferencesSettingsFactory(Provider<Context> contextProvider, Provider<String> nameProvider) {
    this.contextProvider = contextProvider;
    this.nameProvider = nameProvider;
  }

  public SharedPreferencesSettings newInstance() {
    return new SharedPreferencesSettings(contextProvider.get(), nameProvider.get());
  }

  /**
   * Static entry point that only wraps the two providers; nothing is resolved until get or
   * newInstance runs.
   */
  public static SharedPreferencesSettingsFactory create(Provider<Context> contextProvider, Provider<String> nameProvider) {
    return new SharedPreferencesSettingsFactory(contextProvider, nameProvider);
  }
}
