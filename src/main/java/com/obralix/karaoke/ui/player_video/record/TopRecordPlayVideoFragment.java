/*
 * Video variant of the recording player: the presenter drives recording, and a camera preview
 * frame receives the recorder's view through setRecordingView. Recording starts on each new media
 * path and ends whenever pausePlayback runs. If the screen stays hidden for two seconds, the
 * camera and the activity's shared video view are stopped as well. Studio preparation progress and
 * errors go to tvPreparing, and finishing preparation requests playback. adjustPreviewOrientation
 * swaps the preview's width and height to match landscape or portrait.
 */
package com.obralix.karaoke.ui.player_video.record;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.ui.callback.ResultCallback;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.ui.player_video.top_play.TopPlayFragment;
import com.obralix.karaokepro.R;

import javax.inject.Inject;

import org.wysaid.camera.CameraInstance;

public class TopRecordPlayVideoFragment extends TopPlayFragment implements RecordVideoView {
    @BindView(R.id.textRecording)
    TextView textRecording;
    @BindView(R.id.tv_preparing)
    TextView tvPreparing;
    @BindView(R.id.layout_camera_preview)
    FrameLayout cameraPreviewLayout;
    private ResultCallback resultCallback;

    @Inject
    RecordVideoPresenter<RecordVideoView> recordPresenter;

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public ResultCallback getResultCallback() {
        return resultCallback;
    }

    /**
     * selectFilter travels in the arguments next to the id and the two flags set to true.
     */
    public static TopRecordPlayVideoFragment newInstance(String id, String selectFilter) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("selectFilter", selectFilter);
        bundle.putBoolean("useExternalControl", true);
        bundle.putBoolean("withFullScreen", true);
        TopRecordPlayVideoFragment fragment = new TopRecordPlayVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Injected, attached and started before super.initViews, so the presenter is ready for the
        // base setup.
        getAppComponent().inject(this);
        recordPresenter.attachView(this);
        recordPresenter.initProgressDialog();
        recordPresenter.initBlinkAnimation();
        recordPresenter.startRecording();
        super.initViews(view, savedInstanceState);
    }

    @Override
    public void showControls(boolean show) {
        // The null check covers calls made while the views are not bound, such as before binding
        // or after unbind.
        if (textRecording != null) {
            if (show) {
                textRecording.setVisibility(View.VISIBLE);
                textRecording.setAnimation(recordPresenter.getBlinkAnimation());
            } else {
                textRecording.clearAnimation();
                textRecording.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void updateDownloadProgress(boolean preparing, int progress) {
        if (preparing) {
            // Progress 7, for example, shows the studio text followed by " 7%".
            tvPreparing.setText(getString(R.string.s_prepare_the_studio) + String.format(" %d%%", progress));
            tvPreparing.setVisibility(View.VISIBLE);
        } else {
            tvPreparing.setVisibility(View.GONE);
            requestPlayback();
        }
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

    /**
     * Swaps width and height only when the longer side disagrees with the wanted orientation. For
     * example, 1080 wide by 1920 high with landscape true becomes 1920 by 1080, and an already
     * wide frame with landscape true stays as it is. Equal sides take the else branch, where a
     * swap changes nothing. The new values are written into the existing params object.
     */
    public void adjustPreviewOrientation(boolean landscape) {
        ViewGroup.LayoutParams params = cameraPreviewLayout.getLayoutParams();
        int w = params.width;
        int h = params.height;

        if (h > w) {
            if (landscape) {
                params.width = h;
                params.height = w;
            }
        } else {
            if (!landscape) {
                params.width = h;
                params.height = w;
            }
        }
    }

    @Override
    public void setRecordingView(View view) {
        // The presenter hands over the recorder's view to be shown inside the preview frame.
        cameraPreviewLayout.addView(view);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Runs 2000 ms later and acts only if the fragment is still paused and the presenter is
        // not processing audio, so resuming within that time leaves recording running.
        MyApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (paused && recordPresenter != null) {
                    if (recordPresenter.isProcessingAudio()) {
                        return;
                    }
                    pauseIfPlaying();
                    wasPlayingBeforePause = false;
                    resumePending = true;
                    pausePlayback(true);
                    // After the recording is finished, this also stops the camera and releases and
                    // pauses the shared video view; onResume restarts the view when resumePending
                    // is set.
                    CameraInstance.getInstance().stopCamera();
                    ((MainActivity) getBaseActivity()).getVideoView().release(null);
                    ((MainActivity) getBaseActivity()).getVideoView().onPause();
                }
            }
        }, 2000);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_top_video_recordplay;
    }

    @Override
    protected void pausePlayback(boolean isAutoPause) {
        // Finishing the recording stands in for the base pause.
        recordPresenter.finishRecording(isAutoPause);
    }

    @Override
    public void onMediaChanged(String path) {
        super.onMediaChanged(path);
        // Each new media path starts a recording for it.
        recordPresenter.beginRecording(path);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback and the video view restart only when the delayed check had paused them;
        // clearing paused voids a check that is still waiting.
        if (resumePending) {
            resumePending = false;
            resumeIfPaused();
            ((MainActivity) getBaseActivity()).getVideoView().onResume();
        }
        paused = false;
    }

    /**
     * True between onPause and onResume.
     */
    private boolean paused = false;
    /**
     * Set by the delayed check so the next onResume restarts playback and the video view.
     */
    private boolean resumePending = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the recorder as the view goes away, before onDetach detaches the presenter.
        recordPresenter.releaseRecorder();
    }

    @Override
    public void onDetach() {
        // Detached in onDetach, the last lifecycle step, after onDestroyView has released the
        // recorder.
        recordPresenter.detachView();
        super.onDetach();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        super.onPrepared(mp);
        // Base handling runs first, then the presenter learns that the player is ready.
        recordPresenter.onPlayerPrepared();
    }

    @Override
    public boolean onBackPressed() {
        // The presenter decides whether the back press is consumed.
        return recordPresenter.handleBackPressed();
    }
}
