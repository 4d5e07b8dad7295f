/*
 * Lazily sets up Firebase Remote Config and fetches it on behalf of an Activity. On success it
 * activates the values, splits the youtube_api_key string into youtubeApiKeys and posts
 * FIREBASE_REMOTE_FETCH_SUCCESS on the default EventBus. getInstance creates the shared instance
 * without locking, so callers should stay on one thread.
 */
package com.obralix.karaoke.settings;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.obralix.karaokepro.R;
import com.utility.DebugLog;

public class RemoteConfigManager {
    private FirebaseRemoteConfig remoteConfig;
    private static RemoteConfigManager instance;
    private int fetchCount = 0;

    private String[] youtubeApiKeys;

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    public boolean isReady() {
        return true;
    }

    /**
     * Returns false only for a call whose setup threw. If getInstance itself succeeded,
     * remoteConfig stays set, and later calls return true.
     */
    private boolean ensureInitialized() {
        boolean isReady = true;

        if (remoteConfig != null) {
            return true;
        }

        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false)
                    .build();
            remoteConfig.setConfigSettings(configSettings);
            remoteConfig.setDefaults(R.xml.remote_config_defaults);
        } catch (Exception e) {
            DebugLog.loge(e);
            isReady = false;
        }

        return isReady;
    }

    public void fetchConfig(Activity context) {
        if (ensureInitialized()) {
            // Fetch with a cache expiration of one hour.
            fetchCount = 0;
            // The completion listener is tied to the Activity and is removed if the Activity stops
            // before the fetch ends.
            remoteConfig.fetch(3600)
                    .addOnCompleteListener(context, this::onFetchComplete);
        }
    }

    private void onFetchComplete(Task task) {
        if (task.isSuccessful()) {
            remoteConfig.activateFetched();
            DebugLog.loge("Firebase remote config fetch success.");

            parseYoutubeApiKeys();

            org.greenrobot.eventbus.EventBus.getDefault().post(new Event(EventType.FIREBASE_REMOTE_FETCH_SUCCESS));
        } else {
            DebugLog.logd("Firebase remote config fetch fail.");
        }
    }

    private void parseYoutubeApiKeys() {
        String key = remoteConfig.getString("youtube_api_key");

        DebugLog.loge("keys fetched");
        // Only a value containing a comma is split; "k1,k2" gives two keys. A single key or an
        // empty value leaves youtubeApiKeys unchanged, which is null until a split succeeds.
        if (!TextUtils.isEmpty(key) && key.contains(",")) {
            youtubeApiKeys = key.split(",");
        }
    }
}
