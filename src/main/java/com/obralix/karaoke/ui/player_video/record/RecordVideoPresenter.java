/*
 * Declares the same recording lifecycle as RecordAudioPresenter but bound to a RecordVideoView,
 * and here beginRecording takes a link where the audio contract takes a record name.
 */
package com.obralix.karaoke.ui.player_video.record;

import android.view.animation.Animation;

import com.obralix.karaoke.ui.base.MvpPresenter;

/**
 * Presenter contract for video recording. V is the view it attaches to.
 */
public interface RecordVideoPresenter<V extends RecordVideoView> extends MvpPresenter<V> {
    void startRecording();

    Animation getBlinkAnimation();

    void initProgressDialog();

    void releaseRecorder();

    void finishRecording(boolean isNeedStop);

    void beginRecording(String link);

    boolean handleBackPressed();

    boolean isProcessingAudio();

    void onPlayerPrepared();

    void initBlinkAnimation();
}
