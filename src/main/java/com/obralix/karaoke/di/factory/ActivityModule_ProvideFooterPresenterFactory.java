/*
 * Builds the FooterEffectPresenter<FooterEffectView> binding by taking a FooterEffectPresenterImpl
 * from the injected Provider and passing it to ActivityModule.provideFooterPresenter. The instance
 * route (get then provide) and the static proxy share the same module call and non-null check.
 * They differ only in whether the implementation comes from a Provider or from the caller.
 */
package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.ui.player_video.footer.FooterEffectPresenter;
import com.obralix.karaoke.ui.player_video.footer.FooterEffectPresenterImpl;
import com.obralix.karaoke.ui.player_video.footer.FooterEffectView;

import javax.inject.Provider;

/**
 * Factory for the footer effect presenter: ActivityModule adapts a FooterEffectPresenterImpl to
 * the FooterEffectPresenter type used by the footer view.
 */
public final class ActivityModule_ProvideFooterPresenterFactory implements dagger.internal.Factory<FooterEffectPresenter<FooterEffectView>> {
    /**
     * Assigned by the constructor, which takes null without complaint, and not changed later.
     * Every provide calls provideFooterPresenter on this same module.
     */
    private ActivityModule module;
    /**
     * Never cached here. Each provide asks the Provider again, so a fresh or shared
     * FooterEffectPresenterImpl depends entirely on how this Provider is scoped.
     */
    private Provider<FooterEffectPresenterImpl<FooterEffectView>> provider;

    public ActivityModule_ProvideFooterPresenterFactory(ActivityModule module, Provider<FooterEffectPresenterImpl<FooterEffectView>> provider) {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Same result as provide. Changing provide changes what the injector receives through get.
     */
    @Override
    public FooterEffectPresenter<FooterEffectView> get() {
        return provide();
    }

    public FooterEffectPresenter<FooterEffectView> provide() {
        // The provider's get runs first on every call, and its result goes to the module. A null
        // from the module throws NullPointerException.
        return dagger.internal.Preconditions.checkNotNull(module.provideFooterPresenter(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Bypasses the Provider: the caller passes the implementation and receives the finished
     * presenter, not a factory object.
     */
    public static FooterEffectPresenter<FooterEffectView> proxyProvideFooterPresenter(ActivityModule module,
                                                                 FooterEffectPresenterImpl<FooterEffectView> presenter) {
        return dagger.internal.Preconditions.checkNotNull(module.provideFooterPresenter(presenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
