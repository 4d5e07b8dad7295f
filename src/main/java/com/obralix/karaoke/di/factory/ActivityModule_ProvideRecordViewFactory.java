package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.ui.player_video.record.RecordPresenter;
import com.obralix.karaoke.ui.player_video.record.RecordView;
import com.obralix.karaoke.ui.player_video.record.RecordView2;

import javax.inject.Provider;

/**
 * Factory whose product is typed RecordView over RecordView2; ActivityModule builds it from a
 * RecordPresenter supplied by the provider.
 */
public final class ActivityModule_ProvideRecordViewFactory implements dagger.internal.Factory<RecordView<RecordView2>> {
    private ActivityModule module;
    private Provider<RecordPresenter<RecordView2>> provider;

    public ActivityModule_ProvideRecordViewFactory(ActivityModule module, Provider<RecordPresenter<RecordView2>> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public RecordView<RecordView2> get() {
        return provide();
    }

    public RecordView<RecordView2> provide() {
        // provider.get() is called every time, then the module wraps its value. A null return
        // throws NullPointerException with the given message.
        return dagger.internal.Preconditions.checkNotNull(module.provideRecordView(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Accepts the RecordPresenter directly instead of a Provider, and returns the product rather
     * than a factory.
     */
    public static RecordView<RecordView2> proxyProvideRecordView(ActivityModule module,
                                                 RecordPresenter<RecordView2> presenter) {
        return dagger.internal.Preconditions.checkNotNull(module.provideRecordView(presenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
