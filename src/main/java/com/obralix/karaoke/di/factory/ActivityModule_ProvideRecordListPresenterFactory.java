/*
 * Creates the RecordListPresenter<RecordListView> binding from a RecordListPresenterImpl.
 * ActivityModule.provideRecordListPresenter does the conversion, and this class adds only a null
 * check on its output. Instance calls draw the implementation from the provider each time, while
 * the static proxy lets a caller pass one in.
 */
package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.ui.main.my_record.RecordListPresenterImpl;
import com.obralix.karaoke.ui.main.my_record.RecordListPresenter;
import com.obralix.karaoke.ui.main.my_record.RecordListView;

import javax.inject.Provider;

/**
 * Factory for the record list presenter: ActivityModule builds a RecordListPresenter from a
 * RecordListPresenterImpl, both typed on RecordListView.
 */
public final class ActivityModule_ProvideRecordListPresenterFactory implements dagger.internal.Factory<RecordListPresenter<RecordListView>> {
    /**
     * Stored without a null check, so a null module fails with NullPointerException on first use
     * rather than at construction.
     */
    private ActivityModule module;
    private Provider<RecordListPresenterImpl<RecordListView>> provider;

    public ActivityModule_ProvideRecordListPresenterFactory(ActivityModule module, Provider<RecordListPresenterImpl<RecordListView>> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public RecordListPresenter<RecordListView> get() {
        // Delegates, so a Factory client sees exactly what provide() returns.
        return provide();
    }

    public RecordListPresenter<RecordListView> provide() {
        // Each call asks the provider first, then the module. A null returned by the module throws
        // NullPointerException with the given message.
        return dagger.internal.Preconditions.checkNotNull(module.provideRecordListPresenter(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Takes a RecordListPresenterImpl instance directly, not a Provider, and returns the presenter
     * instead of a factory.
     */
    public static RecordListPresenter<RecordListView> proxyProvideRecordListPresenter(
            ActivityModule module, RecordListPresenterImpl<RecordListView> presenter) {
        // The presenter argument is not checked before the module call; only the result is.
        return dagger.internal.Preconditions.checkNotNull(module.provideRecordListPresenter(presenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
