/*
 * Yields RecordVideoPresenter<RecordVideoView> from a RecordPresenter typed on the same view.
 * Unlike its siblings, the input is the RecordPresenter interface rather than an Impl class, so
 * any implementation the provider returns is accepted. provide() and the static proxy differ only
 * in where that input comes from.
 */
package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.ui.player_video.record.RecordPresenter;
import com.obralix.karaoke.ui.player_video.record.RecordVideoPresenter;
import com.obralix.karaoke.ui.player_video.record.RecordVideoView;

import javax.inject.Provider;

/**
 * Factory whose product is typed RecordVideoPresenter over RecordVideoView; ActivityModule builds it from a
 * RecordPresenter supplied by the provider.
 */
public final class ActivityModule_ProvideRecordVideoPresenterFactory implements dagger.internal.Factory<RecordVideoPresenter<RecordVideoView>> {
    /**
     * Set once, without validation; null surfaces as NullPointerException at the first get().
     */
    private ActivityModule module;
    /**
     * Asked again on each provide(), before the module method, so an exception here stops the call
     * before the module runs.
     */
    private Provider<RecordPresenter<RecordVideoView>> provider;

    public ActivityModule_ProvideRecordVideoPresenterFactory(ActivityModule module, Provider<RecordPresenter<RecordVideoView>> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public RecordVideoPresenter<RecordVideoView> get() {
        // Delegation keeps Factory clients on the null-checked path.
        return provide();
    }

    public RecordVideoPresenter<RecordVideoView> provide() {
        // provider.get() is called every time, then the module wraps its value. A null return
        // throws NullPointerException with the given message.
        return dagger.internal.Preconditions.checkNotNull(module.provideRecordVideoPresenter(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Accepts the RecordPresenter directly instead of a Provider, and returns the product rather
     * than a factory.
     */
    public static RecordVideoPresenter<RecordVideoView> proxyProvideRecordVideoPresenter(ActivityModule module,
                                                 RecordPresenter<RecordVideoView> presenter) {
        return dagger.internal.Preconditions.checkNotNull(module.provideRecordVideoPresenter(presenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
