/*
 * Produces the RecordAudioPresenter<RecordDownloadView> binding. The input is a
 * RecordPresenterImpl typed on RecordDownloadView, and ActivityModule.provideRecordAudioPresenter
 * turns it into the product; this factory only feeds that method and null-checks its output.
 * Nothing is cached between calls.
 */
package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.ui.player_video.record.RecordDownloadView;
import com.obralix.karaoke.ui.player_video.record.RecordAudioPresenter;
import com.obralix.karaoke.ui.player_video.record.RecordPresenterImpl;

import javax.inject.Provider;

/**
 * Factory for the record panel: ActivityModule turns a RecordPresenterImpl into the RecordAudioPresenter
 * type used with RecordDownloadView.
 */
public final class ActivityModule_ProvideRecordAudioPresenterFactory implements dagger.internal.Factory<RecordAudioPresenter<RecordDownloadView>> {
    /**
     * Held without a null check, so a null module throws NullPointerException only when provide()
     * or get() first runs.
     */
    private ActivityModule module;
    /**
     * Its type parameter, RecordDownloadView, is the same view type as the product's.
     */
    private Provider<RecordPresenterImpl<RecordDownloadView>> provider;

    public ActivityModule_ProvideRecordAudioPresenterFactory(ActivityModule module, Provider<RecordPresenterImpl<RecordDownloadView>> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public RecordAudioPresenter<RecordDownloadView> get() {
        // Same path as provide(), so Factory clients get the null check too.
        return provide();
    }

    public RecordAudioPresenter<RecordDownloadView> provide() {
        // The implementation is fetched from the provider on each call before the module runs. A
        // null module result throws NullPointerException with the given message.
        return dagger.internal.Preconditions.checkNotNull(module.provideRecordAudioPresenter(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static shortcut: the caller passes the implementation, not a Provider, and gets the panel
     * itself rather than a factory.
     */
    public static RecordAudioPresenter<RecordDownloadView> proxyProvideRecordAudioPresenter(ActivityModule module,
                                                         RecordPresenterImpl<RecordDownloadView> presenter) {
        return dagger.internal.Preconditions.checkNotNull(module.provideRecordAudioPresenter(presenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
