package com.obralix.karaoke.ui.player_video.record;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.ui.callback.ResultCallback;
import com.obralix.karaoke.ui.player_video.top_play.TopPlayFragment;
import com.obralix.karaokepro.R;

import javax.inject.Inject;

/**
 * Audio-recording player: adds a recording indicator and studio preparation progress to
 * TopPlayFragment, and delegates pause decisions to presenter2.
 */
public class TopRecordPlayFragment extends TopPlayFragment implements RecordDownloadView {
    @BindView(R.id.textRecording)
    TextView textRecording;
    @BindView(R.id.tv_preparing)
    TextView tvPreparing;
    private ResultCallback cameraView;

    @Inject
    RecordPanel<RecordDownloadView> presenter2;

    public static TopRecordPlayFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        // Both flags are always true for this screen.
        bundle.putBoolean("useExternalControl", true);
        bundle.putBoolean("withFullScreen", true);
        TopRecordPlayFragment fragment = new TopRecordPlayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setCameraView(ResultCallback cameraView) {
        this.cameraView = cameraView;
    }

    public ResultCallback getCameraView() {
        return cameraView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_top_recordplay;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Inject, attach, then init, prepare and start the presenter, all before the base class
        // builds its views.
        getAppComponent().inject(this);
        presenter2.attachView(this);
        presenter2.initProgressDialog();
        presenter2.initBlinkAnimation();
        presenter2.startRecording();
        super.initViews(view, savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        return presenter2.handleBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback stopped by the delayed runnable in onPause is resumed here, once.
        if (resumePending) {
            resumePending = false;
            resumeIfPaused();
        }
        // Clearing paused makes a runnable that is still pending from onPause do nothing.
        paused = false;
    }

    private boolean paused = false;
    private boolean resumePending = false;

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Stopping is delayed 2000 ms, so returning within that time leaves playback running.
        // Nothing is stopped while the presenter allows background running.
        MyApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (paused && presenter2 != null) {
                    if (presenter2.isProcessingAudio()) {
                        return;
                    }
                    pauseIfPlaying();
                    // Resuming is then driven by resumePending in onResume.
                    wasPlayingBeforePause = false;
                    resumePending = true;
                    pausePlayback(true);
                }
            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        // Detached in onDestroy here; the video variant detaches in onDetach.
        presenter2.detachView();
        super.onDestroy();
    }

    @Override
    protected void pausePlayback(boolean cache) {
        presenter2.finishRecording(cache);
    }

    @Override
    public void showControls(boolean show) {
        if (show) {
            textRecording.setVisibility(View.VISIBLE);
            textRecording.setAnimation(presenter2.getBlinkAnimation());
        } else {
            textRecording.clearAnimation();
            textRecording.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void updateDownloadProgress(boolean preparing, int progress) {
        if (preparing) {
            // e.g. progress 42 appends " 42%"; "%%" prints a literal percent sign.
            tvPreparing.setText(getString(R.string.s_prepare_the_studio) + String.format(" %d%%", progress));
            tvPreparing.setVisibility(View.VISIBLE);
        } else {
            tvPreparing.setVisibility(View.GONE);
            // Playback is requested once preparation has finished.
            requestPlayback();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter2.releaseRecorder();
    }

    @Override
    public void showError(String error) {
        tvPreparing.setVisibility(View.VISIBLE);
        // The default message stays unless error is non-null and non-empty.
        tvPreparing.setText(R.string.msg_alert_preparing_studio_failed);
        if (!TextUtils.isEmpty(error)) {
            tvPreparing.setText(error);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        super.onPrepared(mp);
        presenter2.onDestroyView();
    }

    @Override
    public void onMediaChanged(String path) {
        super.onMediaChanged(path);
        presenter2.beginRecording(path);
    }
}
