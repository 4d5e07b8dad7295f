package com.obralix.karaoke.di.factory;

/**
 * Factory for the value ActivityModule.provideCompositeDisposable returns. Nothing is cached, so
 * every get calls the module again.
 */
public final class ExtraObjectFactory implements dagger.internal.Factory<io.reactivex.disposables.CompositeDisposable> {

    private final ActivityModule module;

    public ExtraObjectFactory(ActivityModule module) {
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

    public static ExtraObjectFactory create(ActivityModule module) {
        return new ExtraObjectFactory(module);
    }

    /**
     * Same null check as provide, for callers that hold only the module and no factory instance.
     */
    public static io.reactivex.disposables.CompositeDisposable provideStatic(ActivityModule module) {
        return dagger.internal.Preconditions.checkNotNull(module.provideCompositeDisposable(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
