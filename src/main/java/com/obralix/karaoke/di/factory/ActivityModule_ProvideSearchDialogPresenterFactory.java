/*
 * Provides SearchDialogPresenter<SearchDialogView> by passing a SearchDialogPresenterImpl from the
 * provider through ActivityModule.provideSearchDialogPresenter and rejecting null output. No
 * instance is held here, so each get() reruns the provider and the module; any reuse of the dialog
 * presenter between calls comes from them, not from this class.
 */
package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.ui.search.dialog.SearchDialogPresenterImpl;
import com.obralix.karaoke.ui.search.dialog.SearchDialogView;
import com.obralix.karaoke.ui.search.dialog.SearchDialogPresenter;

import javax.inject.Provider;

/**
 * Factory for the search dialog presenter: ActivityModule exposes a SearchDialogPresenterImpl through
 * the SearchDialogPresenter type for SearchDialogView.
 */
public final class ActivityModule_ProvideSearchDialogPresenterFactory implements dagger.internal.Factory<SearchDialogPresenter<SearchDialogView>> {
    /**
     * Not null-checked when stored, so a null module throws NullPointerException at the first
     * get().
     */
    private ActivityModule module;
    /**
     * provider.get() is evaluated first, so a failure there means the module method never runs.
     */
    private Provider<SearchDialogPresenterImpl<SearchDialogView>> provider;

    public ActivityModule_ProvideSearchDialogPresenterFactory(ActivityModule module, Provider<SearchDialogPresenterImpl<SearchDialogView>> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public SearchDialogPresenter<SearchDialogView> get() {
        // Keeps a single code path so Factory clients also get the null check.
        return provide();
    }

    public SearchDialogPresenter<SearchDialogView> provide() {
        // The provider's get runs on every call, and its value is handed to the module. A null
        // from the module throws NullPointerException carrying the given message.
        return dagger.internal.Preconditions.checkNotNull(module.provideSearchDialogPresenter(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Skips the Provider: the caller passes the implementation and gets back the presenter, not a
     * factory object.
     */
    public static SearchDialogPresenter<SearchDialogView> proxyProvideSearchDialogPresenter(ActivityModule module,
                                                                    SearchDialogPresenterImpl<SearchDialogView> presenter) {
        return dagger.internal.Preconditions.checkNotNull(module.provideSearchDialogPresenter(presenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
