/*
 * Supplies MyRecordPresenter<MyRecordView> by drawing a MyRecordPresenterImpl from the stored
 * Provider and passing it through ActivityModule.provideMyRecordPresenter. get routes to provide
 * for injector use, while the static proxy does the same module call on an instance the caller
 * holds. Every path rejects a null module result with a NullPointerException.
 */
package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.ui.main.my_record.MyRecordPresenter;
import com.obralix.karaoke.ui.main.my_record.MyRecordPresenterImpl;
import com.obralix.karaoke.ui.main.my_record.MyRecordView;

import javax.inject.Provider;

/**
 * Factory for the my-record presenter: ActivityModule exposes a MyRecordPresenterImpl as
 * MyRecordPresenter for MyRecordView.
 */
public final class ActivityModule_ProvideMyRecordPresenterFactory implements dagger.internal.Factory<MyRecordPresenter<MyRecordView>> {
    /**
     * Set once by the constructor, which accepts null, and not reassigned. A null module fails
     * only once provide runs.
     */
    private ActivityModule module;
    /**
     * Queried on each provide rather than cached, so reuse of MyRecordPresenterImpl across gets is
     * decided by this Provider.
     */
    private Provider<MyRecordPresenterImpl<MyRecordView>> provider;

    public ActivityModule_ProvideMyRecordPresenterFactory(ActivityModule module, Provider<MyRecordPresenterImpl<MyRecordView>> provider) {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Forwards to provide. The provider is asked first and the module second, so a provider error
     * stops the call before the module runs.
     */
    @Override
    public MyRecordPresenter<MyRecordView> get() {
        return provide();
    }

    public MyRecordPresenter<MyRecordView> provide() {
        // Each call pulls a fresh value from the provider and hands it to the module. A null
        // return throws NullPointerException with the given message.
        return dagger.internal.Preconditions.checkNotNull(module.provideMyRecordPresenter(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Takes the implementation itself rather than a Provider, and yields the presenter, not a
     * factory.
     */
    public static MyRecordPresenter<MyRecordView> proxyProvideMyRecordPresenter(ActivityModule module,
                                                         MyRecordPresenterImpl<MyRecordView> presenter) {
        return dagger.internal.Preconditions.checkNotNull(module.provideMyRecordPresenter(presenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
