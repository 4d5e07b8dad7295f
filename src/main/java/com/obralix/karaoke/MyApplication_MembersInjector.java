/*
 * Writes the repository straight into MyApplication's package-private field. The private
 * constructor leaves only the static method in use.
 */
package com.obralix.karaoke;

import com.obralix.karaoke.data.DataSource;

/**
 * Sets MyApplication's injected field; DaggerAppComponent calls it from inject(MyApplication).
 */
public final class MyApplication_MembersInjector {
  private MyApplication_MembersInjector() {}

  public static void injectMainRepository(MyApplication instance, DataSource mainRepository) {
    instance.mainRepository = mainRepository;
  }
}
