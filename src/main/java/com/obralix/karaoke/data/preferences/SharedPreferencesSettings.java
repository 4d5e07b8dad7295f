/*
 * Keeps a handful of user settings in one private SharedPreferences file named at construction;
 * each getter falls back to a fixed default when its key was never written.
 */
package com.obralix.karaoke.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SharedPreferencesSettings implements PreferencesHelper {

    private final SharedPreferences preferences;

    @Inject
    public SharedPreferencesSettings(Context context, String prefsName) {
        this.preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    @Override
    public void setShowDialogAgain(boolean show) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        preferences.edit().putBoolean("show_dialog_again", show).apply();
    }

    @Override
    public boolean isShowDialogAgain() {
        return preferences.getBoolean("show_dialog_again", false);
    }

    @Override
    public void setMusicVolume(int value) {
        preferences.edit().putInt("music_volume", value).apply();
    }

    @Override
    public int getMusicVolume() {
        // Both volumes default to 50 until a value is stored; no range is checked on write.
        return preferences.getInt("music_volume", 50);
    }

    @Override
    public void setMicVolume(int value) {
        preferences.edit().putInt("mic_volume", value).apply();
    }

    @Override
    public int getMicVolume() {
        return preferences.getInt("mic_volume",50);
    }

    @Override
    public void setVideoQuality(int videoQuality) {
        preferences.edit().putInt("mVideoQuality", videoQuality).apply();
    }

    @Override
    public int getVideoQuality() {
        // Changing a key string makes earlier saved values unreachable, and the getter then
        // returns its default, here 1.
        return preferences.getInt("mVideoQuality",1);
    }

    @Override
    public void setCamera(int camera) {
        preferences.edit().putInt("mCamera", camera).apply();
    }

    @Override
    public int getCamera() {
        return preferences.getInt("mCamera",0);
    }
}
