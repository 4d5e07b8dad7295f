/*
 * Reads and writes one first-open flag under a single preference key.
 */
package com.obralix.karaoke.utils.preferences;

import android.content.Context;

import com.utility.SharedPreference;

public class AppOpenPrefs {

    public static void setFirstAppOpened(Context context, boolean firstAppOpened) {
        SharedPreference.setBoolean(context, "com.obralix.karaokeproFIRST_APP_OPENED", firstAppOpened);
    }

    public static boolean isFirstAppOpened(Context context) {
        // Defaults to true, so an unset flag reads as first open.
        return SharedPreference.getBoolean(context, "com.obralix.karaokeproFIRST_APP_OPENED", true);
    }
}
