/*
 * Hands out the Context from ActivityModule.provideContext. Callers go either through a factory
 * instance, built by the constructor or create, whose get delegates to provide, or through the
 * static proxy when only the module is at hand.
 */
package com.obralix.karaoke.di.factory;

import android.content.Context;

/**
 * Supplies the Context from ActivityModule.provideContext. Nothing is cached here, so every get
 * asks the module anew.
 */
public final class ActivityModule_ProvideContextFactory implements dagger.internal.Factory<Context> {

    /**
     * Final, so every request goes to the same module. The constructor does not validate it.
     */
    private final ActivityModule module;

    public ActivityModule_ProvideContextFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return provide();
    }

    /**
     * Runs the module on every call and checks the result for null before returning it. It holds
     * no reference to any earlier Context.
     */
    public Context provide() {
        return dagger.internal.Preconditions.checkNotNull(module.provideContext(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ActivityModule_ProvideContextFactory create(ActivityModule module) {
        return new ActivityModule_ProvideContextFactory(module);
    }

    /**
     * Static form of provide for callers holding only the module. A null Context throws
     * NullPointerException rather than being handed on.
     */
    public static Context proxyProvideContext(ActivityModule module) {
        return dagger.internal.Preconditions.checkNotNull(module.provideContext(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
