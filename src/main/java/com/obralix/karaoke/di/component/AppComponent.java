/*
 * Builds the app-wide singleton object graph from NetworkModule, injects MyApplication, and
 * exposes DataSource to components that depend on it.
 */
package com.obralix.karaoke.di.component;

import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.DataSource;
import com.obralix.karaoke.di.factory.NetworkModule;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = NetworkModule.class)
@Singleton
public interface AppComponent {
    void inject(MyApplication application);
    DataSource getRepository();
}
