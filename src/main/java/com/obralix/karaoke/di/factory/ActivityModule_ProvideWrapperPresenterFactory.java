/*
 * Provides WrapperPresenter<WrapperView> by feeding a WrapperPresenterImpl from the provider into
 * ActivityModule.provideWrapperPresenter and null-checking the result. The implements clause
 * spells out the full package name, but it is the same WrapperPresenter that is imported, so get()
 * and provide() return the same type.
 */
package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.ui.wrapper.WrapperPresenter;
import com.obralix.karaoke.ui.wrapper.WrapperPresenterImpl;
import com.obralix.karaoke.ui.wrapper.WrapperView;

import javax.inject.Provider;

/**
 * Factory for the wrapper presenter: ActivityModule exposes a WrapperPresenterImpl as
 * WrapperPresenter for WrapperView.
 */
public final class ActivityModule_ProvideWrapperPresenterFactory implements dagger.internal.Factory<com.obralix.karaoke.ui.wrapper.WrapperPresenter<WrapperView>> {
    /**
     * Not checked at construction; a null module throws NullPointerException on the first get().
     */
    private ActivityModule module;
    /**
     * Called anew on every provide(); the factory caches nothing.
     */
    private Provider<WrapperPresenterImpl<WrapperView>> provider;

    public ActivityModule_ProvideWrapperPresenterFactory(ActivityModule module, Provider<WrapperPresenterImpl<WrapperView>> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public WrapperPresenter<WrapperView> get() {
        // Delegation keeps one null-checked path.
        return provide();
    }

    public WrapperPresenter<WrapperView> provide() {
        // Each call asks the provider first, then passes the value to the module. A null result
        // from the module throws NullPointerException with the given message.
        return dagger.internal.Preconditions.checkNotNull(module.provideWrapperPresenter(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Takes the implementation directly, with no Provider, and returns the presenter itself
     * instead of a factory.
     */
    public static WrapperPresenter<WrapperView> proxyProvideWrapperPresenter(ActivityModule module,
                                                       WrapperPresenterImpl<WrapperView> presenter) {
        // The presenter argument is passed through without its own null check.
        return dagger.internal.Preconditions.checkNotNull(module.provideWrapperPresenter(presenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
