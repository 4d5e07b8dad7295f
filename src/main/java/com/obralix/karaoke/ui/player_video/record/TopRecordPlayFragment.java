/*
 * Ties player events to the recording presenter: a new media path starts recording, prepare events
 * are forwarded, and pausePlayback is overridden to finish the recording. Staying away from the
 * screen for more than two seconds auto-pauses playback and recording. Returning after that
 * resumes playback. Studio download progress and errors are shown in tvPreparing, and a finished
 * download starts playback.
 */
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
 * TopPlayFragment, and delegates pause decisions to recordPresenter.
 */
public class TopRecordPlayFragment extends TopPlayFragment implements RecordDownloadView {
    @BindView(R.id.textRecording)
    TextView textRecording;
    @BindView(R.id.tv_preparing)
    TextView tvPreparing;
    private ResultCallback resultCallback;

    @Inject
    RecordAudioPresenter<RecordDownloadView> recordPresenter;

    /**
     * Adds useExternalControl and withFullScreen, both true, next to the id.
     */
    public static TopRecordPlayFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putBoolean("useExternalControl", true);
        bundle.putBoolean("withFullScreen", true);
        TopRecordPlayFragment fragment = new TopRecordPlayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public ResultCallback getResultCallback() {
        return resultCallback;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_top_recordplay;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // The presenter is injected, attached and started before super.initViews, so it is ready
        // by the time the base setup runs.
        getAppComponent().inject(this);
        recordPresenter.attachView(this);
        recordPresenter.initProgressDialog();
        recordPresenter.initBlinkAnimation();
        recordPresenter.startRecording();
        super.initViews(view, savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        // The presenter decides whether the back press is consumed.
        return recordPresenter.handleBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set only when the delayed check in onPause actually paused playback. Pausing and
        // returning after 3 s resumes here; returning after 1 s finds nothing to resume.
        if (resumePending) {
            resumePending = false;
            resumeIfPaused();
        }
        // Clearing paused makes any check still pending from onPause do nothing.
        paused = false;
    }

    /**
     * True from onPause until onResume, and read by the delayed check.
     */
    private boolean paused = false;
    /**
     * Marks that the delayed check paused playback, so the next onResume resumes it.
     */
    private boolean resumePending = false;

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Pauses shorter than 2000 ms never stop the recording, because the check then finds
        // paused already false.
        MyApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (paused && recordPresenter != null) {
                    // If the presenter is processing audio, the check gives up and does not post
                    // itself again.
                    if (recordPresenter.isProcessingAudio()) {
                        return;
                    }
                    pauseIfPlaying();
                    wasPlayingBeforePause = false;
                    resumePending = true;
                    // Passes true so the presenter finishes the recording as an automatic pause.
                    pausePlayback(true);
                }
            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        // Detached in onDestroy, which the lifecycle runs after onDestroyView has already released
        // the recorder.
        recordPresenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void pausePlayback(boolean isAutoPause) {
        // Replaces the base pause with finishing the recording; the delayed check in onPause
        // passes true.
        recordPresenter.finishRecording(isAutoPause);
    }

    @Override
    public void showControls(boolean show) {
        if (show) {
            textRecording.setVisibility(View.VISIBLE);
            // The blinking animation comes from the presenter, which built it in initViews.
            textRecording.setAnimation(recordPresenter.getBlinkAnimation());
        } else {
            textRecording.clearAnimation();
            textRecording.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void updateDownloadProgress(boolean preparing, int progress) {
        if (preparing) {
            // Shows the studio text plus the percentage: progress 42 appends " 42%", where %%
            // yields a literal percent sign.
            tvPreparing.setText(getString(R.string.s_prepare_the_studio) + String.format(" %d%%", progress));
            tvPreparing.setVisibility(View.VISIBLE);
        } else {
            tvPreparing.setVisibility(View.GONE);
            // Preparation has finished, so the player is asked to start.
            requestPlayback();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recordPresenter.releaseRecorder();
    }

    @Override
    public void showError(String error) {
        tvPreparing.setVisibility(View.VISIBLE);
        // A non-empty error replaces the default failure text; null or empty keeps the default.
        tvPreparing.setText(R.string.msg_alert_preparing_studio_failed);
        if (!TextUtils.isEmpty(error)) {
            tvPreparing.setText(error);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        super.onPrepared(mp);
        // Base handling runs first, then the presenter is told the player is ready.
        recordPresenter.onPlayerPrepared();
    }

    @Override
    public void onMediaChanged(String path) {
        super.onMediaChanged(path);
        // Each new media path starts a recording against that path.
        recordPresenter.beginRecording(path);
    }
}
