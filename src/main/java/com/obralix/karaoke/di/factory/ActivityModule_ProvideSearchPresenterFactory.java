/*
 * Turns a SearchPresenterImpl<SearchView> from the provider into the SearchPresenter<SearchView>
 * binding via ActivityModule.provideSearchPresenter, rejecting a null result. Nothing is cached,
 * so each get() repeats both the provider call and the module call.
 */
package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.ui.search.SearchPresenter;
import com.obralix.karaoke.ui.search.SearchPresenterImpl;
import com.obralix.karaoke.ui.search.SearchView;

import javax.inject.Provider;

/**
 * Factory for the search presenter: ActivityModule turns a SearchPresenterImpl into the
 * SearchPresenter type used by SearchView.
 */
public final class ActivityModule_ProvideSearchPresenterFactory implements dagger.internal.Factory<SearchPresenter<SearchView>> {
    /**
     * Stored as given; a null module leads to NullPointerException at the first provide(), not
     * here.
     */
    private ActivityModule module;
    private Provider<SearchPresenterImpl<SearchView>> provider;

    public ActivityModule_ProvideSearchPresenterFactory(ActivityModule module, Provider<SearchPresenterImpl<SearchView>> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public SearchPresenter<SearchView> get() {
        // Delegates so Factory users and direct callers share one null-checked path.
        return provide();
    }

    public SearchPresenter<SearchView> provide() {
        // The provider is consulted on each call before the module wraps the result. A null return
        // throws NullPointerException.
        return dagger.internal.Preconditions.checkNotNull(module.provideSearchPresenter(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Accepts the implementation directly rather than a Provider, and yields the presenter, not a
     * factory.
     */
    public static SearchPresenter<SearchView> proxyProvideSearchPresenter(ActivityModule module,
                                                     SearchPresenterImpl<SearchView> presenter) {
        // The caller's presenter goes to the module as is; only the return value is checked.
        return dagger.internal.Preconditions.checkNotNull(module.provideSearchPresenter(presenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
