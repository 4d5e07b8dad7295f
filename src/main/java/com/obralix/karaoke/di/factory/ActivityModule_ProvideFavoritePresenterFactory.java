/*
 * Produces FavoritePresenter<FavoriteView> by pulling a FavoritePresenterImpl from the stored
 * Provider and handing it to ActivityModule.provideFavoritePresenter. get forwards to provide, and
 * the static proxy performs the same module call on an implementation supplied by the caller. Each
 * request repeats both steps and then rejects a null result.
 */
package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.ui.main.favorite.FavoritePresenter;
import com.obralix.karaoke.ui.main.favorite.FavoritePresenterImpl;
import com.obralix.karaoke.ui.main.favorite.FavoriteView;

import javax.inject.Provider;

/**
 * Factory for the favorite presenter: ActivityModule turns a FavoritePresenterImpl into the
 * FavoritePresenter type bound to FavoriteView.
 */
public final class ActivityModule_ProvideFavoritePresenterFactory implements dagger.internal.Factory<FavoritePresenter<FavoriteView>> {
    /**
     * Stored by the constructor without validation and never reassigned, so provide always uses
     * the module given at construction.
     */
    private ActivityModule module;
    /**
     * Not cached by the factory. Each provide asks this Provider again, so sharing of
     * FavoritePresenterImpl depends on the Provider's scope.
     */
    private Provider<FavoritePresenterImpl<FavoriteView>> provider;

    public ActivityModule_ProvideFavoritePresenterFactory(ActivityModule module, Provider<FavoritePresenterImpl<FavoriteView>> provider) {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Adds nothing over provide. The provider lookup and the null check both happen there.
     */
    @Override
    public FavoritePresenter<FavoriteView> get() {
        return provide();
    }

    public FavoritePresenter<FavoriteView> provide() {
        // Each call pulls the implementation from the provider, then hands it to the module. A
        // null return throws NullPointerException with the given message.
        return dagger.internal.Preconditions.checkNotNull(module.provideFavoritePresenter(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Accepts the implementation directly, with no Provider, and returns the presenter rather than
     * a factory.
     */
    public static FavoritePresenter<FavoriteView> proxyProvideFavoritePresenter(ActivityModule module,
                                                         FavoritePresenterImpl<FavoriteView> presenter) {
        return dagger.internal.Preconditions.checkNotNull(module.provideFavoritePresenter(presenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
