/*
 * Declares the presenter side of audio recording for a view that must be a RecordDownloadView. Its
 * methods cover setup (progress dialog and blink animation), preparing the recorder, starting a
 * named take, finishing, and releasing, plus back-press and player-ready hooks.
 */
package com.obralix.karaoke.ui.player_video.record;

import android.view.animation.Animation;

import com.obralix.karaoke.ui.base.MvpPresenter;

/**
 * Presenter contract for audio recording, the counterpart of RecordVideoPresenter for video. V is
 * the view it attaches to.
 */
public interface RecordAudioPresenter<V extends RecordDownloadView> extends MvpPresenter<V> {
    void initProgressDialog();

    void initBlinkAnimation();

    /**
     * Prepares the recorder; beginRecording starts it once the song plays.
     */
    void startRecording();

    void beginRecording(String recordName);

    /**
     * Opens the exit menu; returns whether the session can still be stopped.
     */
    boolean handleBackPressed();

    /**
     * isNeedStop is passed through as given, so each caller decides whether a stop is still
     * needed.
     */
    void finishRecording(boolean isNeedStop);

    Animation getBlinkAnimation();

    /**
     * True while the file name dialog of a saved take is open.
     */
    boolean isProcessingAudio();

    void releaseRecorder();

    void onPlayerPrepared();
}
