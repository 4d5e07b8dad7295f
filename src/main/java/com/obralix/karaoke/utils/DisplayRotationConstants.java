package com.obralix.karaoke.utils;

/**
 * Fields are neither final nor initialised, so each reads 0 until assigned.
 */
public class DisplayRotationConstants {
    public static int ROTATION_0;
    public static int ROTATION_90;
    public static int ROTATION_180;
    public static int ROTATION_270;
}
