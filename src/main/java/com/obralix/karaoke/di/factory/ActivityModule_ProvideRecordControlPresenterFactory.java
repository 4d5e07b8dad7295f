/*
 * Supplies RecordControlPresenter<RecordControlView> by taking a RecordControlPresenterImpl from
 * the provider, passing it to ActivityModule.provideRecordControlPresenter and refusing a null
 * result. Because no value is stored, each get() repeats both the provider lookup and the module
 * call, so any sharing or scoping depends entirely on those two.
 */
package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.ui.player_video.control.RecordControlPresenter;
import com.obralix.karaoke.ui.player_video.control.RecordControlPresenterImpl;
import com.obralix.karaoke.ui.player_video.control.RecordControlView;

import javax.inject.Provider;

/**
 * Factory for the record control presenter: ActivityModule turns a RecordControlPresenterImpl into
 * the RecordControlPresenter interface bound to RecordControlView.
 */
public final class ActivityModule_ProvideRecordControlPresenterFactory implements dagger.internal.Factory<RecordControlPresenter<RecordControlView>> {
    /**
     * Captured once in the constructor and not reassigned within this class; a null here throws
     * NullPointerException at the first provide().
     */
    private ActivityModule module;
    private Provider<RecordControlPresenterImpl<RecordControlView>> provider;

    /**
     * Both arguments are stored as given, with no validation.
     */
    public ActivityModule_ProvideRecordControlPresenterFactory(ActivityModule module,
            Provider<RecordControlPresenterImpl<RecordControlView>> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public RecordControlPresenter<RecordControlView> get() {
        // Delegates to provide() so every Factory client passes the same null check.
        return provide();
    }

    public RecordControlPresenter<RecordControlView> provide() {
        // The provider is asked for the implementation on each call, before the module runs. A
        // null module result throws NullPointerException carrying the given message.
        return dagger.internal.Preconditions.checkNotNull(module.provideRecordControlPresenter(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static shortcut that skips the Provider. The caller supplies the implementation and gets the
     * finished presenter rather than a factory.
     */
    public static RecordControlPresenter<RecordControlView> proxyProvideRecordControlPresenter(ActivityModule module,
                                                                   RecordControlPresenterImpl<RecordControlView> presenter) {
        // The presenter argument reaches the module unchecked; only the returned value is
        // null-checked.
        return dagger.internal.Preconditions.checkNotNull(module.provideRecordControlPresenter(presenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
