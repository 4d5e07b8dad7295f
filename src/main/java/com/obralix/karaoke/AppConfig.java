/*
 * Compile-time flags that all follow from IS_PRO. Setting IS_PRO to true turns off SHOW_ADS and
 * every alias that copies it.
 */
package com.obralix.karaoke;

/**
 * Build switches of the free edition: nothing is purchased, so the pro features stay off and
 * ads are shown.
 */
public final class AppConfig {
    public static final boolean IS_PRO = false;
    public static final boolean isFullVersion = IS_PRO;
    public static final boolean isPurchased = IS_PRO;

    public static final boolean SHOW_ADS = !IS_PRO;
    public static final boolean adsEnabled = SHOW_ADS;
    public static final boolean showEmptyAds = SHOW_ADS;
    /** Registers this device as an ad test device. */
    public static final boolean TEST_ADS = false;

    /**
     * Private, so the class is never instantiated and is used only for its constants.
     */
    private AppConfig() {
    }
}
