/*
 * Builds ads and places them in views. The create methods switch to test unit ids when
 * AppConfig.TEST_ADS is set, build on the application context and start loading at once; banners
 * are left hidden until something shows them. addAdToContainer moves an AdView into a container
 * and wraps the shared empty-page ad in a scroll frame with a label. It hides the container when
 * ads are off or there is no view. adClosed is static state that is set when the user closes that
 * ad.
 */
package com.obralix.karaoke.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.obralix.karaoke.AppConfig;
import com.obralix.karaokepro.R;

public class AdHelper {
    /**
     * Set by the close label and never reset in this class.
     */
    public static boolean adClosed = false;

    public static AdRequest buildAdRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (AppConfig.TEST_ADS) {
            // In test mode the device is registered by the MD5 of its Android ID, as KaraokeUtils
            // computes it.
            builder.addTestDevice(KaraokeUtils.getAndroidIdMd5(context));
        }

        return builder.build();
    }

    public static void addAdToContainer(ViewGroup container, AdView adView, View.OnClickListener listener) {
        try{
            // With ads off or no view, the container is hidden and its current children are left
            // in place.
            if (!AppConfig.SHOW_ADS || adView == null) {
                container.setVisibility(View.GONE);
                return;
            }

            // The view is made visible here because the create methods leave it GONE.
            adView.setVisibility(View.VISIBLE);
            container.setVisibility(View.VISIBLE);

            if (adView.getParent() != null) {
                // If the ad is already in this container, returning early keeps the container as
                // it is instead of rebuilding it.
                if (adView.getParent() == container) {
                    return;
                }

                // The empty-page wrapper's ad sits three levels down: container, ScrollView,
                // LinearLayout, ad. This matches that ad when it is already placed here.
                if (SharedAdViews.emptyPageAd != null && adView == SharedAdViews.emptyPageAd.getAdView()
                        && adView.getParent() != null
                        && adView.getParent().getParent() != null
                        && adView.getParent().getParent().getParent() == container) {
                    return;
                }

                ((ViewGroup) adView.getParent()).removeAllViews();
            }
            // The ad's old parent was emptied of all its children, because an AdView can have only
            // one parent. Clearing the container next drops any earlier ad, label or frame it
            // held.
            container.removeAllViews();

            // Only the empty-page wrapper's ad gets the scroll frame, padding, background and a
            // label above it. The label closes the ad when a listener is given; otherwise it opens
            // the app's store page.
            if (SharedAdViews.emptyPageAd != null && adView == SharedAdViews.emptyPageAd.getAdView()) {
                // A ScrollView can host only one direct child, so the ad goes inside a
                // LinearLayout first.
                ScrollView sv = new ScrollView(container.getContext());
                LinearLayout linearLayout = new LinearLayout(container.getContext());

                TextView extraView = new TextView(container.getContext());
                if (listener != null) {
                    extraView.setText(R.string.close_ads);
                    // The lambdas capture the container and the listener for use when the label is
                    // tapped.
                    extraView.setOnClickListener(view -> onCloseAdClicked(container, listener, view));
                } else {
                    extraView.setText(R.string.lb_remove_ads);
                    extraView.setOnClickListener(view -> onRemoveAdsClicked(view));
                }
                extraView.setTextColor(Color.GRAY);
                extraView.setGravity(Gravity.RIGHT);
                extraView.setTypeface(null, Typeface.BOLD);

                linearLayout.addView(adView);
                sv.addView(linearLayout);

                container.addView(extraView);
                // setPadding takes pixels, so this padding does not scale with screen density.
                container.setPadding(8, 8, 8, 8);
                container.setBackgroundResource(R.drawable.bg_ads);
                // The label is added first, so it is the container's first child and the scroll
                // frame is its second.
                container.addView(sv);
            } else {
                container.addView(adView);
            }
        }catch (Exception e){
            // Any exception is printed and swallowed, which can leave the container partway
            // through the steps above.
            e.printStackTrace();
        }
    }

    private static void onCloseAdClicked(ViewGroup container, View.OnClickListener listener, View view) {
        // The flag is set and the container hidden before the listener runs, so the listener
        // already sees adClosed as true. INVISIBLE keeps the space the container took.
        adClosed = true;
        container.setVisibility(View.INVISIBLE);
        listener.onClick(view);
    }

    private static void onRemoveAdsClicked(View view) {
        AppLinkUtils.openAppInPlayStore(view.getContext());
    }

    public static void addAdToContainer(ViewGroup container, AdView adView) {
        // The three-argument form has no such check; with a null container, it ends in its catch
        // block.
        if (container == null) {
            return;
        }

        addAdToContainer(container, adView, null);
    }

    public static AdView createBannerAd(Context context, String bannerId, AdListener listener) {
        String bannerTestId = context.getString(R.string.banner_test_id);

        if (AppConfig.TEST_ADS) {
            bannerId = bannerTestId;
        }

        // Built on the application context, so the AdView holds no reference to the activity
        // passed in.
        AdView adView = new AdView(context.getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerId);

        if (listener != null) {
            adView.setAdListener(listener);
        }

        // Stays GONE until a load listener or addAdToContainer shows it.
        adView.setVisibility(View.GONE);

        AdRequest adRequest = buildAdRequest(context);
        // The listener is set before loading starts, and the view is returned while the load is
        // still in progress.
        adView.loadAd(adRequest);
        return adView;
    }

    public static AdView createMediumBannerAd(Context context, String mediumBannerId, AdListener listener) {
        if (context == null) {
            // Unlike createBannerAd, a null context returns null instead of throwing.
            return null;
        }

        // Uses the same test id resource as the standard banner.
        String mediumBannerIdTestId = context.getString(R.string.banner_test_id);

        if (AppConfig.TEST_ADS) {
            mediumBannerId = mediumBannerIdTestId;
        }

        AdView adView = new AdView(context.getApplicationContext());
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(mediumBannerId);

        adView.setVisibility(View.GONE);

        AdRequest adRequest = buildAdRequest(context);
        adView.loadAd(adRequest);

        // Here the listener is attached after loadAd is called.
        if (listener != null) {
            adView.setAdListener(listener);
        }

        return adView;
    }

    public static InterstitialAd createInterstitialAd(Context context, AdListener listener) {
        String interstitialId = context.getString(R.string.interstitial_open_app);
        String interstitialTestId = context.getString(R.string.interstitial_test_id);

        if (AppConfig.TEST_ADS) {
            interstitialId = interstitialTestId;
        }

        // The overload repeats the test-mode swap, so callers that pass their own id also get the
        // test id in test mode.
        return createInterstitialAd(context, interstitialId, listener);
    }

    public static InterstitialAd createInterstitialAd(Context context, String interstitialId, AdListener listener) {
        String interstitialTestId = context.getString(R.string.interstitial_test_id);

        if (AppConfig.TEST_ADS) {
            interstitialId = interstitialTestId;
        }

        InterstitialAd interstitialAd = new InterstitialAd(context.getApplicationContext());
        interstitialAd.setAdUnitId(interstitialId);

        if (listener != null) {
            interstitialAd.setAdListener(listener);
        }

        interstitialAd.loadAd(AdHelper.buildAdRequest(context));
        return interstitialAd;
    }
}
