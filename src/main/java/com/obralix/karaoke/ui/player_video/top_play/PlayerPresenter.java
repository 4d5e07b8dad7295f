package com.obralix.karaoke.ui.player_video.top_play;

import com.obralix.karaoke.ui.base.MvpPresenter;

/**
 * Presenter of the top player: finds the stream of a media id, fetches the backing track of a
 * recording, and follows the device orientation.
 */
public interface PlayerPresenter<V extends PlaybackControl> extends MvpPresenter<V> {

    /**
     * Receives the sensor angle in degrees, or OrientationEventListener.ORIENTATION_UNKNOWN.
     */
    void handleOrientation(int degrees);

    /**
     * Looks up a playable stream for the media id and hands it to the view's loadMedia.
     */
    void loadMediaSource(String mediaId);

    /**
     * Downloads link to KaraokeUtils.getMusicCacheDir()/mediaId.m4a, posting DownloadProgress,
     * DownloadCompleted or DownloadError.
     */
    void downloadMusic(String link, String mediaId);
}
