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
import com.obralix.karaoke.di.factory.ApiDataSourceFactory;
import com.obralix.karaoke.di.factory.ApiKeyFactory;
import com.obralix.karaoke.di.factory.ApiUrlFactory;
import com.obralix.karaoke.di.factory.CacheFactory;
import com.obralix.karaoke.di.factory.ContextFactory;
import com.obralix.karaoke.di.factory.GsonFactory;
import com.obralix.karaoke.di.factory.InterceptorFactory;
import com.obralix.karaoke.di.factory.LocalDataSourceFactory;
import com.obralix.karaoke.di.factory.MainRepositoryFactory;
import com.obralix.karaoke.di.factory.NetworkModule;
import com.obralix.karaoke.di.factory.OkHttpClientFactory;
import com.obralix.karaoke.di.factory.PreferenceRepositoryFactory;
import com.obralix.karaoke.di.factory.RemoteDataSourceFactory;
import com.obralix.karaoke.di.factory.RetrofitFactory;

import retrofit2.Retrofit;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Holds every app-wide binding, all built from one NetworkModule. Most providers are wrapped in
 * DoubleCheck. Each of those builds its object on the first get() and returns that same instance
 * afterwards, for the life of this component.
 */
public final class DaggerAppComponent implements AppComponent {
  private NetworkModule appModule;

  private ContextFactory contextProvider;

  private Provider<Interceptor> interceptorProvider;

  private Provider<Cache> cacheProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<YoutubeApi> remoteDataSourceProvider;

  private Provider<KaraokeApiImpl> cachedDataSourceProvider;

  private Provider<KaraokeApi> dataSourceProvider;

  private ApiUrlFactory apiUrlFactory;

  private Provider<MigrationOpenHelper> localStorageProvider;

  private Provider<LocalDataSourceImpl> localDataSourceProvider;

  private Provider<LocalDataSource> apiDataSourceProvider;

  private ApiKeyFactory apiKeyFactory;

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
   * Order matters here. Each provider is handed the providers assigned above it, so moving a line
   * above one of its inputs passes null into that factory. Nothing is constructed yet, because
   * objects are only built on the first get().
   */
  private void initialize(final Builder builder) {

    // This one is not wrapped in DoubleCheck, so every get() calls module.provideContext() again.
    this.contextProvider = ContextFactory.create(builder.appModule);

    this.interceptorProvider =
        DoubleCheck.provider(InterceptorFactory.create(builder.appModule));

    this.cacheProvider =
        DoubleCheck.provider(CacheFactory.create(builder.appModule, contextProvider));

    this.okHttpClientProvider =
        DoubleCheck.provider(
            OkHttpClientFactory.create(
                builder.appModule, contextProvider, interceptorProvider, cacheProvider));

    this.gsonProvider =
        DoubleCheck.provider(GsonFactory.create(builder.appModule));

    this.retrofitProvider =
        DoubleCheck.provider(RetrofitFactory.create(builder.appModule, okHttpClientProvider, gsonProvider));

    this.remoteDataSourceProvider =
        DoubleCheck.provider(RemoteDataSourceFactory.create(builder.appModule, retrofitProvider));

    this.cachedDataSourceProvider =
        DoubleCheck.provider(KaraokeApiFactory.create(remoteDataSourceProvider));

    this.dataSourceProvider =
        DoubleCheck.provider(
            LocalDataSourceFactory.create(
                builder.appModule, cachedDataSourceProvider));

    // Unscoped like contextProvider, so the string is re-read from the module on every get().
    this.apiUrlFactory = ApiUrlFactory.create(builder.appModule);

    this.localStorageProvider =
        DoubleCheck.provider(MigrationOpenHelper_Factory.create(contextProvider, apiUrlFactory));

    this.localDataSourceProvider =
        DoubleCheck.provider(LocalDataSourceImpl_Factory.create(contextProvider, localStorageProvider));

    this.apiDataSourceProvider =
        DoubleCheck.provider(ApiDataSourceFactory.create(builder.appModule, localDataSourceProvider));

    // Unscoped, so the string is re-read from the module on every get().
    this.apiKeyFactory = ApiKeyFactory.create(builder.appModule);

    this.preferenceSourceProvider =
        DoubleCheck.provider(SharedPreferencesSettingsFactory.create(contextProvider, apiKeyFactory));

    this.preferenceRepositoryProvider =
        DoubleCheck.provider(PreferenceRepositoryFactory.create(builder.appModule, preferenceSourceProvider));

    // DataManager gets the same gsonProvider as the network stack, so both use one Gson instance.
    this.dataRepositoryProvider =
        DoubleCheck.provider(
            DataManagerFactory.create(
                dataSourceProvider, apiDataSourceProvider, preferenceRepositoryProvider, gsonProvider));

    this.mainRepositoryProvider =
        DoubleCheck.provider(MainRepositoryFactory.create(builder.appModule, dataRepositoryProvider));

    this.appModule = builder.appModule;
  }

  @Override
  public void inject(MyApplication application) {
    injectApplication(application);
  }

  @Override
  public DataSource getRepository() {
    // Returns the same cached instance that inject() places on MyApplication.
    return mainRepositoryProvider.get();
  }

  private MyApplication injectApplication(MyApplication instance) {
    // Sets the one DataSource instance on the field. Calling inject again assigns the same object.
    MyApplication_MembersInjector.injectMainRepository(instance, mainRepositoryProvider.get());
    return instance;
  }

  /**
   * appModule is required. setAppModule rejects null at once, and build() refuses to run while it
   * is unset.
   */
  public static final class Builder {
    private NetworkModule appModule;

    private Builder() {}

    public AppComponent build() {
      // Without this check, a null module would only fail later, as a NullPointerException on the
      // first get().
      if (appModule == null) {
        throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder setAppModule(NetworkModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
