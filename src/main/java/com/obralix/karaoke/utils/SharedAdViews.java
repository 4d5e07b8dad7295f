/*
 * Static holders for the three ad wrappers, so any screen can reach the same wrapper of each kind.
 */
package com.obralix.karaoke.utils;

import android.annotation.SuppressLint;

/**
 * The app-wide ad wrappers: the bottom banner, the medium banner of empty pages and the medium
 * banner of the exit dialog. These static fields outlive any screen, and each stays referenced
 * until it is set back to null.
 */
@SuppressLint("StaticFieldLeak")
public class SharedAdViews {
    public static AdViewWrapper bannerAd;
    public static AdViewWrapper emptyPageAd;
    public static AdViewWrapper exitDialogAd;
}
