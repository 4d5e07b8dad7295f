/*
 * Supplies AccountContract<AccountView> by pulling an AccountPresenter from the stored Provider
 * and passing it through ActivityModule.provideAccountContract. get delegates to provide, so both
 * paths share one non-null check. The static proxy runs the same module call on a presenter the
 * caller already holds. Nothing is cached between calls, so the module runs once per request.
 */
package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.ui.main.setting.AccountContract;
import com.obralix.karaoke.ui.main.setting.AccountPresenter;
import com.obralix.karaoke.ui.main.setting.AccountView;

import javax.inject.Provider;

/**
 * Factory for the account presenter: ActivityModule exposes an AccountPresenter as AccountContract
 * for AccountView.
 */
public final class ActivityModule_ProvideAccountContractFactory implements dagger.internal.Factory<AccountContract<AccountView>> {
    /**
     * Set only by the constructor, which does no null check, so a null module first fails inside
     * provide with a NullPointerException.
     */
    private ActivityModule module;
    private Provider<AccountPresenter<AccountView>> provider;

    public ActivityModule_ProvideAccountContractFactory(ActivityModule module, Provider<AccountPresenter<AccountView>> provider) {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Two calls to get run the provider and the module twice. Whether they yield the same object
     * depends on the provider's scope and on what the module returns.
     */
    @Override
    public AccountContract<AccountView> get() {
        return provide();
    }

    public AccountContract<AccountView> provide() {
        // provider.get() runs on every call, then the module wraps its value. A null from the
        // module throws NullPointerException with the given message.
        return dagger.internal.Preconditions.checkNotNull(module.provideAccountContract(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Takes the AccountPresenter directly instead of a Provider, and returns the contract
     * instance, not a factory.
     */
    public static AccountContract<AccountView> proxyProvideAccountContract(ActivityModule module,
                                                      AccountPresenter<AccountView> presenter) {
        return dagger.internal.Preconditions.checkNotNull(module.provideAccountContract(presenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
