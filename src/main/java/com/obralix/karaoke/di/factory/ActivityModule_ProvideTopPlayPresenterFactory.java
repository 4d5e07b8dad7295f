/*
 * Builds the binding typed PlayerPresenter<PlaybackControl> from a
 * TopPlayPresenter<PlaybackControl>, through ActivityModule.provideTopPlayPresenter plus a null
 * check. Going by the import, the PlayerPresenter here is the one in the top_play package, not the
 * player package's PlayerPresenter used by the player presenter factory, so changing the import
 * changes which binding this factory serves.
 */
package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.ui.player_video.top_play.PlaybackControl;
import com.obralix.karaoke.ui.player_video.top_play.PlayerPresenter;
import com.obralix.karaoke.ui.player_video.top_play.TopPlayPresenter;

import javax.inject.Provider;

/**
 * Factory for the top play presenter: ActivityModule exposes a TopPlayPresenter as
 * PlayerPresenter, with PlaybackControl as the view type.
 */
public final class ActivityModule_ProvideTopPlayPresenterFactory implements dagger.internal.Factory<PlayerPresenter<PlaybackControl>> {
    /**
     * Stored unchecked; null surfaces as NullPointerException on the first get().
     */
    private ActivityModule module;
    /**
     * Drawn on every provide(); this class holds no presenter between calls.
     */
    private Provider<TopPlayPresenter<PlaybackControl>> provider;

    public ActivityModule_ProvideTopPlayPresenterFactory(ActivityModule module, Provider<TopPlayPresenter<PlaybackControl>> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public PlayerPresenter<PlaybackControl> get() {
        // Same null-checked path as provide().
        return provide();
    }

    public PlayerPresenter<PlaybackControl> provide() {
        // The provider's get runs on every call, then the module wraps the result. A null from the
        // module throws NullPointerException with the given message.
        return dagger.internal.Preconditions.checkNotNull(module.provideTopPlayPresenter(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Takes the TopPlayPresenter directly instead of a Provider, and yields the finished
     * presenter, not a factory.
     */
    public static PlayerPresenter<PlaybackControl> proxyProvideTopPlayPresenter(ActivityModule module,
                                                              TopPlayPresenter<PlaybackControl> presenter) {
        return dagger.internal.Preconditions.checkNotNull(module.provideTopPlayPresenter(presenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
