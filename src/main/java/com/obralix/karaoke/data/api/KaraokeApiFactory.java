/*
 * Builds a new KaraokeApiImpl on every get(), taking a YoutubeApi from the supplied Provider at
 * that moment rather than holding one of its own.
 */
package com.obralix.karaoke.data.api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KaraokeApiFactory implements Factory<KaraokeApiImpl>
{
	private final Provider<YoutubeApi> provider;

	public KaraokeApiFactory(Provider<YoutubeApi> provider) {
		this.provider = provider;
	}

	@Override
	public KaraokeApiImpl get() {
		return createInstance();
	}

	public KaraokeApiImpl createInstance () {
		return new KaraokeApiImpl(provider.get());
	}

	public static KaraokeApiFactory create (Provider<YoutubeApi> api){
		return new KaraokeApiFactory(api);
	}
}
