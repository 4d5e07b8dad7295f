/*
 * Dagger members injector for MainActivity. injectMembers takes a presenter from the provider and
 * writes it straight into the activity's package-visible presenter field, which is why that field
 * cannot be private.
 */
package com.obralix.karaoke.ui.main;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
	private Provider<MainPresenter<MainView>> presenterProvider;

	public MainActivity_MembersInjector(Provider<MainPresenter<MainView>> presenterProvider) {
		this.presenterProvider = presenterProvider;
	}

	@Override
	public void injectMembers(MainActivity instance) {
		injectPresenter(instance);
	}

	public void injectPresenter(MainActivity instance) {
		setPresenter(instance, presenterProvider.get());
	}

	public static void setPresenter(MainActivity instance, MainPresenter<MainView> presenter) {
		instance.presenter = presenter;
	}
}
