// Stand-in for the maker's ad helper library (com.obralix.lib.AdsHelper), written from this app's callers.
// The real one starts the ads SDK; the ads here are the plain stand-ins in com.google.android.gms.ads, which
// need no start.
package com.obralix.lib;

import android.content.Context;

public class AdsHelper {
    public static void init(Context context) {
    }
}
