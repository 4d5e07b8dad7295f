/*
 * Static recording options shared across screens, held only as long as the process lives.
 */
package com.obralix.karaoke.utils;

/**
 * Fields are neither final nor initialised, so each reads 0 until assigned.
 */
public class RecordSettings {
    public static int videoQuality;
    public static int micVolume;
    public static int musicVolume;
    public static int cameraIndex;
}
