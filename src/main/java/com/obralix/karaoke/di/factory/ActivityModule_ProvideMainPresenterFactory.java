/*
 * Produces MainPresenter<MainView> by taking a MainPresenterImpl from the provider and passing it
 * to ActivityModule.provideMainPresenter, then checking that the result is not null. get forwards
 * to provide, and create builds the factory from the same two inputs the constructor takes.
 * Nothing is cached, so each request repeats the provider and module calls.
 */
package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.ui.main.MainPresenter;
import com.obralix.karaoke.ui.main.MainPresenterImpl;
import com.obralix.karaoke.ui.main.MainView;

import javax.inject.Provider;

/**
 * Unlike the other presenter factories here, module and provider are final, and the component
 * keeps an instance of this factory instead of calling a static proxyProvide method.
 */
public final class ActivityModule_ProvideMainPresenterFactory implements dagger.internal.Factory<MainPresenter<MainView>> {

    private final ActivityModule module;
    /**
     * Final, so the factory always asks the same Provider. Whether repeated gets share one
     * MainPresenterImpl depends on that Provider's scope.
     */
    private final Provider<MainPresenterImpl<MainView>> provider;

    public ActivityModule_ProvideMainPresenterFactory(ActivityModule module, Provider<MainPresenterImpl<MainView>> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public MainPresenter<MainView> get() {
        return provide();
    }

    public MainPresenter<MainView> provide() {
        // provider.get() runs on every call before the module wraps its result. A null presenter
        // throws NullPointerException.
        return dagger.internal.Preconditions.checkNotNull(module.provideMainPresenter(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Equivalent to the constructor. Neither checks its arguments, so a null module or provider
     * surfaces only on the first get, as a NullPointerException.
     */
    public static ActivityModule_ProvideMainPresenterFactory create(ActivityModule module, Provider<MainPresenterImpl<MainView>> provider) {
        return new ActivityModule_ProvideMainPresenterFactory(module, provider);
    }

}
