/*
 * Supplies the RxJava CompositeDisposable that ActivityModule.provideCompositeDisposable returns,
 * with no other input. get routes through provide, while create and
 * proxyProvideCompositeDisposable give either a factory or a direct value from the module alone.
 * Every path ends in the same non-null check.
 */
package com.obralix.karaoke.di.factory;

/**
 * Factory for the value ActivityModule.provideCompositeDisposable returns. Nothing is cached, so
 * every get calls the module again.
 */
public final class ActivityModule_ProvideCompositeDisposableFactory implements dagger.internal.Factory<io.reactivex.disposables.CompositeDisposable> {

    /**
     * Final and set once. Since it is the only input, each get returns whatever the module yields
     * at that moment, and two gets give different containers whenever the module builds a new one
     * per call.
     */
    private final ActivityModule module;

    public ActivityModule_ProvideCompositeDisposableFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable get() {
        return provide();
    }

    public io.reactivex.disposables.CompositeDisposable provide() {
        // A null from the module throws NullPointerException instead of being returned.
        return dagger.internal.Preconditions.checkNotNull(module.provideCompositeDisposable(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Gives the same result as calling the constructor. The module is not checked here, so a null
     * argument fails on the first get.
     */
    public static ActivityModule_ProvideCompositeDisposableFactory create(ActivityModule module) {
        return new ActivityModule_ProvideCompositeDisposableFactory(module);
    }

    /**
     * Same null check as provide, for callers that hold only the module and no factory instance.
     */
    public static io.reactivex.disposables.CompositeDisposable proxyProvideCompositeDisposable(ActivityModule module) {
        return dagger.internal.Preconditions.checkNotNull(module.provideCompositeDisposable(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
