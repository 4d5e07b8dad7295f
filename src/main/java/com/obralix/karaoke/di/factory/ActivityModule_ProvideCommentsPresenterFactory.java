/*
 * Turns a CommentsPresenterImpl from the injected Provider into the
 * CommentsPresenter<CommentsView> binding through ActivityModule.provideCommentsPresenter. The
 * static proxy applies the same module call to an instance the caller supplies. Each request
 * re-runs the provider and the module, then checks that the result is not null.
 */
package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.ui.comment.CommentsPresenter;
import com.obralix.karaoke.ui.comment.CommentsPresenterImpl;
import com.obralix.karaoke.ui.comment.CommentsView;

import javax.inject.Provider;

/**
 * Factory for the comment presenter: ActivityModule wraps a CommentsPresenterImpl and exposes it
 * as CommentsPresenter. get and provide return the same result.
 */
public final class ActivityModule_ProvideCommentsPresenterFactory implements dagger.internal.Factory<CommentsPresenter<CommentsView>> {
    /**
     * Assigned once in the constructor and never replaced. The constructor accepts null, so a
     * missing module shows up only when provide is first called.
     */
    private ActivityModule module;
    /**
     * Consulted on every provide. The factory keeps no copy, so reuse of a CommentsPresenterImpl
     * is up to this Provider.
     */
    private Provider<CommentsPresenterImpl<CommentsView>> provider;

    public ActivityModule_ProvideCommentsPresenterFactory(ActivityModule module, Provider<CommentsPresenterImpl<CommentsView>> provider) {
        this.module = module;
        this.provider = provider;
    }

    /**
     * get is the entry point the injector calls. It adds nothing beyond provide, so a change to
     * provide affects both.
     */
    @Override
    public CommentsPresenter<CommentsView> get() {
        return provide();
    }

    public CommentsPresenter<CommentsView> provide() {
        // The provider is queried on every call, before the module runs. A null from the module
        // throws NullPointerException with the message given here.
        return dagger.internal.Preconditions.checkNotNull(module.provideCommentsPresenter(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Takes the implementation instance directly, with no Provider, and returns the presenter
     * itself rather than a factory.
     */
    public static CommentsPresenter<CommentsView> proxyProvideCommentsPresenter(ActivityModule module,
                                                          CommentsPresenterImpl<CommentsView> presenter) {
        return dagger.internal.Preconditions.checkNotNull(module.provideCommentsPresenter(presenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
