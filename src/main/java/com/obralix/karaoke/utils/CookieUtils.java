/*
 * Keeps web cookie state: it clears the WebView cookie store and reads and writes a stored cookie
 * string, a set of cookie strings and a token. The string and token go through SharedPreference
 * under fixed keys, while the set lives in the default SharedPreferences.
 */
package com.obralix.karaoke.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.utility.SharedPreference;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class CookieUtils {

    @SuppressWarnings("deprecation")
    public static void clearAllCookies(Context context) {
        // From API 22 CookieManager removes and flushes directly; older versions go through
        // CookieSyncManager, whose sync writes the removal to storage.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // The null callback means the result of the removal is not reported.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * Splits the stored string on ";" and then at the first "=", so "a=1; b=2" gives {a=1, b=2}; a
     * part without "=" is skipped. Empty or unset storage gives an empty map.
     */
    public static Map<String, String> getCookieMap(Context context) {
        Map<String, String> map = new HashMap<>();
        String cookies = getAppCookies(context);
        if (!TextUtils.isEmpty(cookies)) {
            String[] parts = cookies.split(";");
            for (String part : parts) {
                String[] pair = part.split("=", 2);
                if (pair.length == 2) map.put(pair[0].trim(), pair[1].trim());
            }
        }
        return map;
    }

    public static String getAppCookies(Context context) {
        return SharedPreference.getString(context, "appCookies", "");
    }

    public static void setAppCookies(Context context, String value) {
        SharedPreference.setString(context, "appCookies", value);
    }

    public static HashSet<String> getNoLoginCookies(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // The empty set is the default when the key is unset; callers should not modify the
        // returned set in place, since preferences can hand back their stored instance.
        return (HashSet<String>) settings.getStringSet("appNoLoginCookies", new HashSet<String>());
    }

    public static void setNoLoginCookies(Context context, HashSet<String> value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // apply writes asynchronously, so a later read sees the new set from memory while the disk
        // write may still be pending.
        settings.edit().putStringSet("appNoLoginCookies", value).apply();
    }

    public static String getYtIdToken(Context context) {
        // Passes null as the default, so an unset token is signalled by null rather than an empty
        // string.
        return SharedPreference.getString(context, "yt_id_token", null);
    }

    public static void setYtIdToken(Context context, String value) {
        SharedPreference.setString(context, "yt_id_token", value);
    }
}
