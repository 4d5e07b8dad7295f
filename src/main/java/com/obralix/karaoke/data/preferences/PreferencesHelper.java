/*
 * Each setting is a setter and getter pair of the same type. The int values for volumes, video
 * quality and camera carry no range here.
 */
package com.obralix.karaoke.data.preferences;

/**
 * Reads and writes dialog, volume, video quality and camera user settings.
 */
public interface PreferencesHelper {

    void setShowDialogAgain(boolean show);
    boolean isShowDialogAgain();
    void setMusicVolume(int value);
    int getMusicVolume();
    void setMicVolume(int value);
    int getMicVolume();
    void setVideoQuality(int value);
    int getVideoQuality();
    void setCamera(int camera);
    int getCamera();
}
