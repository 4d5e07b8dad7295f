/*
 * Supplies SuggestPresenter<SuggestView> by passing a SuggestPresenterImpl<SuggestView> from the
 * provider through ActivityModule.provideSuggestPresenter and null-checking the result. The
 * factory stores only its two constructor arguments, so repeated get() calls repeat the whole
 * chain; any reuse comes from the provider or the module.
 */
package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.ui.search.suggest.SuggestPresenter;
import com.obralix.karaoke.ui.search.suggest.SuggestPresenterImpl;
import com.obralix.karaoke.ui.search.suggest.SuggestView;

import javax.inject.Provider;

/**
 * Factory for the suggestion presenter: ActivityModule adapts a SuggestPresenterImpl to the
 * SuggestPresenter type used with SuggestView.
 */
public final class ActivityModule_ProvideSuggestPresenterFactory implements dagger.internal.Factory<SuggestPresenter<SuggestView>> {
    /**
     * Not validated here; a null module throws NullPointerException at the first provide().
     */
    private ActivityModule module;
    /**
     * Evaluated before the module method, so an exception from it means the module is not called.
     */
    private Provider<SuggestPresenterImpl<SuggestView>> provider;

    public ActivityModule_ProvideSuggestPresenterFactory(ActivityModule module, Provider<SuggestPresenterImpl<SuggestView>> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public SuggestPresenter<SuggestView> get() {
        // Delegating keeps the null check in one place.
        return provide();
    }

    public SuggestPresenter<SuggestView> provide() {
        // The provider is queried on every call before the module runs. A null result from the
        // module throws NullPointerException with the given message.
        return dagger.internal.Preconditions.checkNotNull(module.provideSuggestPresenter(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Caller supplies the implementation instead of a Provider and receives the presenter itself,
     * not a factory.
     */
    public static SuggestPresenter<SuggestView> proxyProvideSuggestPresenter(ActivityModule module,
                                                       SuggestPresenterImpl<SuggestView> presenter) {
        return dagger.internal.Preconditions.checkNotNull(module.provideSuggestPresenter(presenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
