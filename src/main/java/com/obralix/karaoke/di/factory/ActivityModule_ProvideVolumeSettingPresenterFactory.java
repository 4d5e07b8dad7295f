/*
 * Produces VolumeSettingPresenter<SettingView> from a SettingPresenter<SettingView>. provide()
 * pulls the SettingPresenter from the provider, ActivityModule.provideVolumeSettingPresenter
 * builds the product, and the result is then null-checked. Input and product share the SettingView
 * type, and no state survives between calls.
 */
package com.obralix.karaoke.di.factory;

import com.obralix.karaoke.ui.main.setting.SettingPresenter;
import com.obralix.karaoke.ui.main.setting.SettingView;
import com.obralix.karaoke.ui.main.setting.VolumeSettingPresenter;

import javax.inject.Provider;

/**
 * Factory for the volume setting presenter: ActivityModule builds a VolumeSettingPresenter from a
 * SettingPresenter, both bound to SettingView.
 */
public final class ActivityModule_ProvideVolumeSettingPresenterFactory implements dagger.internal.Factory<VolumeSettingPresenter<SettingView>> {
    /**
     * Held as given; a null module fails with NullPointerException only when provide() first runs.
     */
    private ActivityModule module;
    /**
     * Any SettingPresenter implementation the provider returns is accepted; the factory does not
     * inspect it.
     */
    private Provider<SettingPresenter<SettingView>> provider;

    public ActivityModule_ProvideVolumeSettingPresenterFactory(ActivityModule module, Provider<SettingPresenter<SettingView>> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public VolumeSettingPresenter<SettingView> get() {
        // Delegates so Factory clients get the same null check.
        return provide();
    }

    public VolumeSettingPresenter<SettingView> provide() {
        // Each call draws a value from the provider and passes it to the module. A null module
        // result throws NullPointerException with the given message.
        return dagger.internal.Preconditions.checkNotNull(module.provideVolumeSettingPresenter(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static form that takes the SettingPresenter itself, not a Provider, and returns the
     * presenter rather than a factory.
     */
    public static VolumeSettingPresenter<SettingView> proxyProvideVolumeSettingPresenter(ActivityModule module,
                                                             SettingPresenter<SettingView> presenter) {
        // A null presenter argument is passed through to the module unchecked.
        return dagger.internal.Preconditions.checkNotNull(module.provideVolumeSettingPresenter(presenter),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
