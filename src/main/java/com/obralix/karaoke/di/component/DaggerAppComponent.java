/*
 * Builds the application's object graph from one NetworkModule. initialize wires three chains of
 * providers and then joins them in DataManager, which is exposed as DataSource. The first chain
 * runs from context through the cache, the HTTP client, Gson and Retrofit to the remote API. The
 * second runs from the database name to local storage, and the third from the preference name to
 * the settings. Nearly every provider is wrapped in DoubleCheck, so its object is created on the
 * first get and reused afterwards. The component can only be made through Builder, and
 * getRepository and inject hand out the same memoized DataSource.
 */
package com.obralix.karaoke.di.component;

import com.google.gson.Gson;
import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.MyApplication_MembersInjector;
import com.obralix.karaoke.data.api.KaraokeApi;
import com.obralix.karaoke.data.api.KaraokeApiFactory;
import com.obralix.karaoke.data.api.KaraokeApiImpl;
import com.obralix.karaoke.data.api.YoutubeApi;
import com.obralix.karaoke.data.local.LocalDataSource;
import com.obralix.karaoke.data.local.LocalDataSourceImpl;
import com.obralix.karaoke.data.local.LocalDataSourceImpl_Factory;
import com.obralix.karaoke.data.local.MigrationOpenHelper;
import com.obralix.karaoke.data.local.MigrationOpenHelper_Factory;
import com.obralix.karaoke.data.preferences.SharedPreferencesSettings;
import com.obralix.karaoke.data.preferences.SharedPreferencesSettingsFactory;
import com.obralix.karaoke.data.preferences.PreferencesHelper;
import com.obralix.karaoke.data.DataManager;
import com.obralix.karaoke.data.DataManagerFactory;
import com.obralix.karaoke.data.DataSource;
import com.obralix.karaoke.di.factory.NetworkModule;
import com.obralix.karaoke.di.factory.NetworkModule_ProvideApiServiceFactory;
import com.obralix.karaoke.di.factory.NetworkModule_ProvideAppDataSourceFactory;
import com.obralix.karaoke.di.factory.NetworkModule_ProvideCacheFactory;
import com.obralix.karaoke.di.factory.NetworkModule_ProvideCacheInterceptorFactory;
import com.obralix.karaoke.di.factory.NetworkModule_ProvideContextFactory;
import com.obralix.karaoke.di.factory.NetworkModule_ProvideDatabaseNameFactory;
import com.obralix.karaoke.di.factory.NetworkModule_ProvideGsonFactory;
import com.obralix.karaoke.di.factory.NetworkModule_ProvideKaraokeApiFactory;
import com.obralix.karaoke.di.factory.NetworkModule_ProvideLocalDataSourceFactory;
import com.obralix.karaoke.di.factory.NetworkModule_ProvideOkHttpClientFactory;
import com.obralix.karaoke.di.factory.NetworkModule_ProvidePreferenceNameFactory;
import com.obralix.karaoke.di.factory.NetworkModule_ProvideRetrofitFactory;
import com.obralix.karaoke.di.factory.NetworkModule_ProvideSettingsFactory;

import retrofit2.Retrofit;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * One provider field per binding; initialize is the only place in this class that assigns them,
 * and it runs once from the constructor.
 */
public final class DaggerAppComponent implements AppComponent {
  private NetworkModule networkModule;

  /**
   * Not wrapped in DoubleCheck, so each get asks the module for the context again;
   * databaseNameProvider and preferenceNameProvider behave the same way.
   */
  private NetworkModule_ProvideContextFactory contextProvider;

  private Provider<Interceptor> interceptorProvider;

  private Provider<Cache> cacheProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<YoutubeApi> remoteDataSourceProvider;

  private Provider<KaraokeApiImpl> karaokeApiImplProvider;

  private Provider<KaraokeApi> karaokeApiProvider;

  private NetworkModule_ProvideDatabaseNameFactory databaseNameProvider;

  private Provider<MigrationOpenHelper> localStorageProvider;

  private Provider<LocalDataSourceImpl> localDataSourceImplProvider;

  private Provider<LocalDataSource> localDataSourceProvider;

  private NetworkModule_ProvidePreferenceNameFactory preferenceNameProvider;

  private Provider<SharedPreferencesSettings> preferenceSourceProvider;

  private Provider<PreferencesHelper> preferenceRepositoryProvider;

  private Provider<DataManager> dataRepositoryProvider;

  private Provider<DataSource> mainRepositoryProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each create call receives provider fields that were assigned above it, so
   * moving a line above one of its dependencies would pass a still-null field into that factory.
   * No dependency object is constructed in this method; the factories only hold provider
   * references until someone calls get.
   */
  private void initialize(final Builder builder) {

    this.contextProvider = NetworkModule_ProvideContextFactory.create(builder.networkModule);

    // DoubleCheck caches the first result using double-checked locking, so every later get, from
    // any thread, returns that same Interceptor.
    this.interceptorProvider =
        DoubleCheck.provider(NetworkModule_ProvideCacheInterceptorFactory.create(builder.networkModule));

    this.cacheProvider =
        DoubleCheck.provider(NetworkModule_ProvideCacheFactory.create(builder.networkModule, contextProvider));

    // The client factory receives providers rather than values, and all four are memoized, so
    // repeated client requests reuse one interceptor and one cache.
    this.okHttpClientProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideOkHttpClientFactory.create(
                builder.networkModule, contextProvider, interceptorProvider, cacheProvider));

    this.gsonProvider =
        DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(builder.networkModule));

    // gsonProvider is also passed to DataManagerFactory below, so the Retrofit factory and
    // DataManager receive the same memoized Gson.
    this.retrofitProvider =
        DoubleCheck.provider(NetworkModule_ProvideRetrofitFactory.create(builder.networkModule, okHttpClientProvider, gsonProvider));

    this.remoteDataSourceProvider =
        DoubleCheck.provider(NetworkModule_ProvideApiServiceFactory.create(builder.networkModule, retrofitProvider));

    // karaokeApiProvider below takes this provider rather than a value, so the implementation is
    // built no earlier than the first KaraokeApi request.
    this.karaokeApiImplProvider =
        DoubleCheck.provider(KaraokeApiFactory.create(remoteDataSourceProvider));

    this.karaokeApiProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideKaraokeApiFactory.create(
                builder.networkModule, karaokeApiImplProvider));

    this.databaseNameProvider = NetworkModule_ProvideDatabaseNameFactory.create(builder.networkModule);

    this.localStorageProvider =
        DoubleCheck.provider(MigrationOpenHelper_Factory.create(contextProvider, databaseNameProvider));

    this.localDataSourceImplProvider =
        DoubleCheck.provider(LocalDataSourceImpl_Factory.create(contextProvider, localStorageProvider));

    this.localDataSourceProvider =
        DoubleCheck.provider(NetworkModule_ProvideLocalDataSourceFactory.create(builder.networkModule, localDataSourceImplProvider));

    this.preferenceNameProvider = NetworkModule_ProvidePreferenceNameFactory.create(builder.networkModule);

    this.preferenceSourceProvider =
        DoubleCheck.provider(SharedPreferencesSettingsFactory.create(contextProvider, preferenceNameProvider));

    this.preferenceRepositoryProvider =
        DoubleCheck.provider(NetworkModule_ProvideSettingsFactory.create(builder.networkModule, preferenceSourceProvider));

    // DataManager is the meeting point of the remote API, local storage, preferences and Gson; all
    // four arrive as memoized providers.
    this.dataRepositoryProvider =
        DoubleCheck.provider(
            DataManagerFactory.create(
                karaokeApiProvider, localDataSourceProvider, preferenceRepositoryProvider, gsonProvider));

    this.mainRepositoryProvider =
        DoubleCheck.provider(NetworkModule_ProvideAppDataSourceFactory.create(builder.networkModule, dataRepositoryProvider));

    this.networkModule = builder.networkModule;
  }

  @Override
  public void inject(MyApplication application) {
    injectApplication(application);
  }

  @Override
  public DataSource getRepository() {
    // Returns the memoized DataSource, so repeated calls and the instance injected into
    // MyApplication are one object.
    return mainRepositoryProvider.get();
  }

  private MyApplication injectApplication(MyApplication instance) {
    // If getRepository has not been called yet, this get is what first constructs the DataSource.
    MyApplication_MembersInjector.injectMainRepository(instance, mainRepositoryProvider.get());
    return instance;
  }

  /**
   * The NetworkModule is required. networkModule(...) rejects null at once, and build() refuses to
   * run while it is unset.
   */
  public static final class Builder {
    private NetworkModule networkModule;

    private Builder() {}

    public AppComponent build() {
      if (networkModule == null) {
        // For example, builder().build() with no networkModule call throws IllegalStateException
        // whose message is the module's canonical class name followed by " must be set".
        throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Returns the builder for chaining; calling it twice keeps the last module passed.
     */
    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
  }
}
