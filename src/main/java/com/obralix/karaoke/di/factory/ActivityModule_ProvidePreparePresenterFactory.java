/*
 * Builds the PreparePresenter<PrepareView> binding: provide() pulls a PreparePresenterImpl, passes
 * it through ActivityModule.providePreparePresenter and rejects a null result. The instance method
 * and the static proxy share that module call and differ only in where the implementation comes
 * from.
 */
package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.ui.player_video.prepare.PreparePresenter;
import com.obralix.karaoke.ui.player_video.prepare.PreparePresenterImpl;
import com.obralix.karaoke.ui.player_video.prepare.PrepareView;

import javax.inject.Provider;

/**
 * Factory for the prepare presenter: ActivityModule adapts a PreparePresenterImpl to the
 * PreparePresenter type used with PrepareView.
 */
public final class ActivityModule_ProvidePreparePresenterFactory implements dagger.internal.Factory<PreparePresenter<PrepareView>> {
    /**
     * Not validated on construction, so passing null here fails later, at the first provide()
     * call.
     */
    private ActivityModule module;
    /**
     * Evaluated before the module method runs, so an exception from provider.get() means the
     * module is never reached.
     */
    private Provider<PreparePresenterImpl<PrepareView>> provider;

    public ActivityModule_ProvidePreparePresenterFactory(ActivityModule module, Provider<PreparePresenterImpl<PrepareView>> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public PreparePresenter<PrepareView> get() {
        // Plain delegation; any change to the null handling belongs in provide().
        return provide();
    }

    public PreparePresenter<PrepareView> provide() {
        // The implementation comes from the provider on every call before being passed to the
        // module. A null result throws NullPointerException.
        return dagger.internal.Preconditions.checkNotNull(module.providePreparePresenter(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Caller passes the implementation instead of a Provider, and receives the presenter rather
     * than a factory.
     */
    public static PreparePresenter<PrepareView> proxyProvidePreparePresenter(ActivityModule module,
                                                       PreparePresenterImpl<PrepareView> presenter) {
        return dagger.internal.Preconditions.checkNotNull(module.providePreparePresenter(presenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
