/*
 * Supplies FavoritesPresenter<FavoritesView> by obtaining a FavoritesPresenterImpl from the
 * Provider and passing it through ActivityModule.provideFavoritesPresenter. get and provide form
 * the injector's path. The static proxy lets a caller that already owns an implementation get the
 * same checked result. No state changes after construction.
 */
package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.ui.main.favorites.FavoritesPresenter;
import com.obralix.karaoke.ui.main.favorites.FavoritesPresenterImpl;
import com.obralix.karaoke.ui.main.favorites.FavoritesView;

import javax.inject.Provider;

/**
 * Factory for the favorites presenter: ActivityModule turns a FavoritesPresenterImpl into the
 * FavoritesPresenter type the view layer receives.
 */
public final class ActivityModule_ProvideFavoritesPresenterFactory implements dagger.internal.Factory<FavoritesPresenter<FavoritesView>> {
    /**
     * Set once in the constructor and never reassigned afterward. A null passed in is not caught
     * until provide calls provideFavoritesPresenter on it.
     */
    private ActivityModule module;
    /**
     * Asked for a value on every provide. Two gets may give two implementations unless this
     * Provider hands back a single shared one.
     */
    private Provider<FavoritesPresenterImpl<FavoritesView>> provider;

    public ActivityModule_ProvideFavoritesPresenterFactory(ActivityModule module, Provider<FavoritesPresenterImpl<FavoritesView>> provider) {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Delegates to provide, so any exception from the provider, the module or the null check
     * propagates straight through get.
     */
    @Override
    public FavoritesPresenter<FavoritesView> get() {
        return provide();
    }

    public FavoritesPresenter<FavoritesView> provide() {
        // The implementation is drawn from the provider on each call, then passed to the module. A
        // null result throws NullPointerException with the given message.
        return dagger.internal.Preconditions.checkNotNull(module.provideFavoritesPresenter(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Returns the presenter, not a factory, and takes the implementation directly instead of a
     * Provider.
     */
    public static FavoritesPresenter<FavoritesView> proxyProvideFavoritesPresenter(ActivityModule module,
                                                           FavoritesPresenterImpl<FavoritesView> presenter) {
        return dagger.internal.Preconditions.checkNotNull(module.provideFavoritesPresenter(presenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
