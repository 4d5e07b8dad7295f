package com.obralix.karaoke.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.obralix.karaoke.AppConfig;
import com.utility.UtilsLib;

/**
 * Holds at most one AdView and loads it from a list of unit ids, moving to the next id when a load
 * fails. If a view already exists, a later load call only places that view in the given container,
 * so one loaded ad can move between screens. The container field is overwritten on each call and
 * read by the listener when the load finishes. retryIndex counts the fallbacks and goes back to 0
 * after a successful load or when the ids run out.
 */
public class AdViewWrapper {
    private final String TAG = AdViewWrapper.class.getSimpleName();
    private Context context;
    private AdView adView = null;
    private int retryIndex = 0;
    private ViewGroup container = null;

    public AdViewWrapper(Context context) {
        // Keeps only the application context.
        this.context = context.getApplicationContext();
    }

    public AdViewWrapper loadBanner(ViewGroup container, String... bannerIds) {
        // The container is stored before any check, so a load already in progress puts its ad into
        // the most recent container. A null container means the ad loads but is not placed.
        this.container = container;

        // With ads off or no network, nothing is created.
        if (!AppConfig.SHOW_ADS || !UtilsLib.isNetworkConnect(context)) {
            return this;
        }

        // SHOW_ADS is known to be true at this point; an existing view is reused and no new
        // request is made.
        if (AppConfig.SHOW_ADS && adView != null) {
            if (this.container != null) {
                Log.d(TAG, "initBanner AddToContainer");
                AdHelper.addAdToContainer(this.container, adView);
            }

            return this;
        }

        if (bannerIds == null || bannerIds.length <= 0) {
            return this;
        }

        adView = AdHelper.createBannerAd(context, bannerIds[0], new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (adView != null) {
                    Log.d(TAG, "initBanner onAdLoaded");
                    adView.setVisibility(View.VISIBLE);
                    if (AdViewWrapper.this.container != null) {
                        AdHelper.addAdToContainer(AdViewWrapper.this.container, adView);
                    }
                }

                // Reset after a success so that the next chain of failures starts again from the
                // first fallback.
                retryIndex = 0;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                if (adView != null) {
                    Log.d(TAG, "initBanner onAdFailedToLoad " + errorCode);
                    // Empties the ad's whole parent, which clears the container wrapper that
                    // addAdToContainer may have built.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeAllViews();
                    }
                    adView.setVisibility(View.GONE);
                    adView = null;
                }

                // Worked example with ids [a, b, c]: the first failure sets retryIndex to 1,
                // writes b into slot 0 and retries; the second sets 2 and writes c; the third
                // finds 2 not below 2 and resets to 0. Slot 0 of the passed array is overwritten
                // in place.
                if (retryIndex < bannerIds.length - 1) {
                    retryIndex++;

                    bannerIds[0] = bannerIds[retryIndex];

                    // Retries after one second on the looper of the thread running this callback.
                    new Handler().postDelayed(() -> {
                        retryLoad(bannerIds);
                    }, 1000);
                } else {
                    retryIndex = 0;
                }
            }

            private void retryLoad(String[] bannerIds) {
                // With no container, the retry is skipped, although retryIndex has already
                // advanced.
                if (AdViewWrapper.this.container != null) {
                    // adView was set to null just before, so this call makes a new request with
                    // the id now in slot 0.
                    loadBanner(AdViewWrapper.this.container, bannerIds);
                }
            }
        });

        return this;
    }

    /**
     * Same flow as loadBanner for medium rectangle ads. The difference is in failure handling: it
     * hides the container instead of emptying the ad's parent, and it retries at once with no
     * delay and without checking the container.
     */
    public AdViewWrapper loadMediumBanner(ViewGroup container, String... mediumBannerIds) {
        this.container = container;

        if (!AppConfig.SHOW_ADS || !UtilsLib.isNetworkConnect(context)) {
            return this;
        }

        if (AppConfig.SHOW_ADS && adView != null) {
            if (this.container != null) {
                Log.d(TAG, "initMediumBanner AddToContainer");
                AdHelper.addAdToContainer(this.container, adView);
            }

            return this;
        }

        if (mediumBannerIds == null || mediumBannerIds.length <= 0) {
            return this;
        }

        adView = AdHelper.createMediumBannerAd(context, mediumBannerIds[0], new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (adView != null) {
                    Log.d(TAG, "initMediumBanner onAdLoaded");
                    adView.setVisibility(View.VISIBLE);
                    if (AdViewWrapper.this.container != null) {
                        AdHelper.addAdToContainer(AdViewWrapper.this.container, adView);
                    }
                }

                retryIndex = 0;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                if (adView != null) {
                    adView.setVisibility(View.GONE);
                    Log.d(TAG, "initMediumBanner onAdFailedToLoad " + errorCode);
                    if (AdViewWrapper.this.container != null) {
                        AdViewWrapper.this.container.setVisibility(View.GONE);
                    }
                    adView = null;
                }

                if (retryIndex < mediumBannerIds.length - 1) {
                    retryIndex++;

                    mediumBannerIds[0] = mediumBannerIds[retryIndex];
                    loadMediumBanner(AdViewWrapper.this.container, mediumBannerIds);
                } else {
                    retryIndex = 0;
                }
            }
        });

        return this;
    }

    /**
     * Null before the first load and again after any failed load.
     */
    public AdView getAdView() {
        return adView;
    }
}
