// Stand-in for play-services-ads (com.google.android.gms.ads.InterstitialAd), written from this app's callers:
// no ad network here, so show() opens and at once closes the ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad. {@link #loadAd(AdRequest)} reports {@code onAdLoaded} on the main looper;
 * {@link #show()} reports {@code onAdOpened} then {@code onAdClosed} and uses the ad up.
 */
public final class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Without a unit id the stub reports onAdFailedToLoad; the library's loadAd throws
                // IllegalStateException instead.
                if (adUnitId == null || adUnitId.isEmpty()) {
                    if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    return;
                }
                loaded = true;
                if (adListener != null) adListener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdOpened();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adListener != null) adListener.onAdClosed();
                    }
                });
            }
        });
    }
}
