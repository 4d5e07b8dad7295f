/*
 * Supplies the PlayerPresenter<PlayerView> binding by handing a PlayerPresenterImpl from the
 * provider to ActivityModule.providePlayerPresenter and null-checking what comes back. Both get()
 * and the static proxy run the module method, so the module decides whether instances are shared.
 */
package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.ui.player_video.player.PlayerPresenter;
import com.obralix.karaoke.ui.player_video.player.PlayerPresenterImpl;
import com.obralix.karaoke.ui.player_video.player.PlayerView;

import javax.inject.Provider;

/**
 * Factory for the player presenter: ActivityModule exposes a PlayerPresenterImpl as
 * PlayerPresenter for PlayerView.
 */
public final class ActivityModule_ProvidePlayerPresenterFactory implements dagger.internal.Factory<PlayerPresenter<PlayerView>> {
    /**
     * Stored unchecked by the constructor, so a null module only surfaces as NullPointerException
     * on the first get().
     */
    private ActivityModule module;
    /**
     * Read again on every call; nothing is cached in this factory.
     */
    private Provider<PlayerPresenterImpl<PlayerView>> provider;

    public ActivityModule_ProvidePlayerPresenterFactory(ActivityModule module, Provider<PlayerPresenterImpl<PlayerView>> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public PlayerPresenter<PlayerView> get() {
        // Delegates so that Factory consumers and direct callers of provide() both pass through
        // the same null check.
        return provide();
    }

    public PlayerPresenter<PlayerView> provide() {
        // provider.get() is called every time, then its result goes to the module. A null from the
        // module throws NullPointerException.
        return dagger.internal.Preconditions.checkNotNull(module.providePlayerPresenter(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Accepts the implementation directly, with no Provider, and returns the presenter itself, not
     * a factory.
     */
    public static PlayerPresenter<PlayerView> proxyProvidePlayerPresenter(ActivityModule module,
                                                     PlayerPresenterImpl<PlayerView> presenter) {
        return dagger.internal.Preconditions.checkNotNull(module.providePlayerPresenter(presenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
