package com.obralix.karaoke.utils;

import android.annotation.SuppressLint;

/**
 * These static fields outlive any screen, and each stays referenced until it is set back to null.
 */
@SuppressLint("StaticFieldLeak")
public class RotationListenerHolder {
    public static AdViewWrapper primaryListener;
    public static AdViewWrapper secondaryListener;
    public static AdViewWrapper tertiaryListener;
}
