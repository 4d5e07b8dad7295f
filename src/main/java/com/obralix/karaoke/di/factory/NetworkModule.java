/*
 * Dagger module that builds the app's networking stack and binds data-layer interfaces to their
 * implementations. Retrofit for YoutubeApi is built from a Gson with a fixed date pattern and from
 * an OkHttpClient whose interceptors rewrite the target host when a system property is set, log
 * bodies, attach and store cookies through CookieUtils, and rewrite cache headers by network
 * state. The client writes to a 20 MiB disk cache. Because these providers are singletons, the
 * component reuses one Gson, cache, client and Retrofit, all rooted in the Application given to
 * the constructor.
 */
package com.obralix.karaoke.di.factory;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obralix.karaoke.data.DataManager;
import com.obralix.karaoke.data.DataSource;
import com.obralix.karaoke.data.local.LocalDataSource;
import com.obralix.karaoke.data.local.LocalDataSourceImpl;
import com.obralix.karaoke.data.preferences.PreferencesHelper;
import com.obralix.karaoke.data.preferences.SharedPreferencesSettings;
import com.obralix.karaoke.data.api.Converters;
import com.obralix.karaoke.data.api.KaraokeApi;
import com.obralix.karaoke.data.api.KaraokeApiImpl;
import com.obralix.karaoke.data.api.YoutubeApi;
import com.obralix.karaoke.utils.CookieUtils;
import com.obralix.karaoke.utils.KaraokeUtils;

import dagger.Module;
import dagger.Provides;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class NetworkModule {
    private final Application application;

    public NetworkModule(Application application) {
        this.application = application;
    }

    @Provides
    Context provideContext() {
        // Singletons built from this Context, such as the cache and the cookie interceptors, hold
        // the application-wide context, which lives as long as the process.
        return application.getApplicationContext();
    }

    @Provides
    Application provideApplication() {
        return application;
    }

    @Provides
    @Singleton
    Gson provideGson() {
        // Date fields are read and written with the pattern year-month-day hour:minute:second;
        // lenient mode lets Gson accept JSON that strict parsing rejects.
        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .setLenient()
                .create();
    }

    @Provides
    @Singleton
    YoutubeApi provideApiService(Retrofit retrofit) {
        return retrofit.create(YoutubeApi.class);
    }

    @Provides
    @Singleton
    Interceptor provideCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // FORCE_CACHE makes OkHttp answer from disk without using the network; when
                // nothing is cached, the call gets a 504 response rather than an exception.
                if (!KaraokeUtils.isNetworkAvailable()) {
                    request =
                            request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                }

                Response response = chain.proceed(request);

                Response newResponse;
                // Availability is checked again after the call, so this branch reflects the state
                // at that moment, which can differ from the check above.
                if (KaraokeUtils.isNetworkAvailable()) {
                    // Online, the response takes the request's own Cache-Control; for a request
                    // that set none, this is an empty string, so no server caching directives
                    // survive.
                    String cacheControl = request.cacheControl().toString();
                    newResponse =
                            response.newBuilder()
                                    .removeHeader("Pragma")
                                    .removeHeader("Cache-Control")
                                    .header("Cache-Control", cacheControl)
                                    .build();
                } else {
                    // Offline, stored responses stay usable up to 7 days stale:
                    // TimeUnit.DAYS.toSeconds(7) gives max-stale=604800.
                    newResponse =
                            response.newBuilder()
                                    .removeHeader("Pragma")
                                    .removeHeader("Cache-Control")
                                    .header("Cache-Control",
                                            "public, only-if-cached, max-stale=" + TimeUnit.DAYS.toSeconds(7))
                                    .build();
                }
                return newResponse;
            }
        };
    }

    @Provides
    @Singleton
    Cache provideCache(Context context) {
        File cacheDir = new File(context.getCacheDir(), "responses");
        // The limit is 20 * 1024 * 1024 = 20,971,520 bytes in a "responses" subfolder of the app
        // cache directory; OkHttp evicts entries beyond it.
        return new Cache(cacheDir, 20 * 1024 * 1024);
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(final Context context, Interceptor cacheInterceptor,
                                     Cache cache) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY logs headers and full bodies of every request and response that passes this
        // interceptor.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Application interceptors run in the order added: host rewrite, logging, cookie attach,
        // then cookie store. The log therefore shows the rewritten URL but not the Cookie headers
        // added after it. The cache interceptor runs per network call instead. The connect timeout
        // is 10 seconds, and the other timeouts keep OkHttp defaults.
        return createHttpClientBuilder()
                .addNetworkInterceptor(cacheInterceptor)
                .addInterceptor(logging)
                .addInterceptor(new Interceptor() {
                    /**
                     * Attach the stored cookies to each request
                     */
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();

                        // Each stored cookie is sent as its own Cookie header.
                        for (String cookie : CookieUtils.getNoLoginCookies(context)) {
                            // addHeader keeps earlier values, unlike header, so three stored
                            // cookies produce three Cookie lines.
                            builder.addHeader("Cookie", cookie);
                        }

                        return chain.proceed(builder.build());
                    }
                })
                .addInterceptor(new Interceptor() {
                    /**
                     * Store the cookies set by each response
                     */
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // As the innermost application interceptor, this sees only the final
                        // response, so Set-Cookie headers on redirects that OkHttp follows
                        // internally are not stored.
                        Response originalResponse = chain.proceed(chain.request());

                        // Stored cookies are replaced only when the response sets some. The HashSet
                        // drops duplicate header values.
                        if (!originalResponse.headers("Set-Cookie").isEmpty()) {
                            HashSet<String> cookies = new HashSet<>();

                            for (String header : originalResponse.headers("Set-Cookie")) {
                                cookies.add(header);
                            }

                            CookieUtils.setNoLoginCookies(context, cookies);
                        }

                        return originalResponse;
                    }
                })
                .cache(cache)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Returns a fresh builder that already carries the host-rewrite interceptor. The provided
     * client adds its own interceptors after it, so the rewrite runs before all of them.
     */
    public static OkHttpClient.Builder createHttpClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // -Dkaraoke.server=host:port sends every request to http://host:port (a local stand-in
        // server), keeping path and query; unset, requests go where they are addressed. It is read
        // per request, as the client is built when the application starts.
        builder.addInterceptor(chain -> {
            Request request = chain.request();
            final String server = System.getProperty("karaoke.server");
            if (server == null || server.isEmpty()) return chain.proceed(request);
            final HttpUrl target = HttpUrl.get("http://" + server + "/");
            HttpUrl url = request.url().newBuilder().scheme("http").host(target.host()).port(target.port()).build();
            return chain.proceed(request.newBuilder().url(url).header("X-Original-Host", request.url().host()).build());
        });
        return builder;
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(OkHttpClient okHttpClient, Gson gson) {
        // Retrofit asks converter factories in the order added and uses the first that handles a
        // type, so the Converters factories go first and Gson, which accepts any type, must stay
        // last. The base URL must end in "/" or Retrofit rejects it.
        return new Retrofit.Builder()
                .addConverterFactory(Converters.nullOnEmptyConverterFactory())
                .addConverterFactory(Converters.enumConverterFactory())
                .addConverterFactory(Converters.stringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("http://ytapi.example/")
                .client(okHttpClient)
                .build();
    }

    /**
     * Each interface provider below returns the injected implementation, so the interface binding
     * is created once per component.
     */
    @Provides
    @Singleton
    LocalDataSource provideLocalDataSource(LocalDataSourceImpl localDataSourceImpl) {
        return localDataSourceImpl;
    }

    @Provides
    @Singleton
    KaraokeApi provideKaraokeApi(KaraokeApiImpl karaokeApi) {
        return karaokeApi;
    }

    @Provides
    @Singleton
    PreferencesHelper provideSettings(SharedPreferencesSettings sharedPreferencesSettings) {
        return sharedPreferencesSettings;
    }

    @Provides
    @Singleton
    DataSource provideAppDataSource(DataManager dataManager) {
        return dataManager;
    }

    @Provides
    String provideDatabaseName() {
        return "karaoke.db";
    }

    @Provides
    String providePreferenceName() {
        return "karaoke_pref";
    }

    @Provides
    String provideEmptyValue() {
        return "";
    }
}
