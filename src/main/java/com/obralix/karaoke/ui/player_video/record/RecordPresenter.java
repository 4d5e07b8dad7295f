/*
 * Runs one karaoke recording session: MediaRecorder captures microphone audio into an .m4a file
 * while the activity's video view records an .mp4, and both files are named by the same start
 * time. The calls must come in order: startRecording prepares the recorder and moves the video
 * view, beginRecording starts both recorders, and stopRecording (reached from the back-press
 * dialog or finishRecording) stops them. After the video view confirms the stop, handleStopAction
 * runs on the UI thread and either discards the files or asks for a name and hands them to the
 * merge service. The flags canExit, started and isMerging coordinate these steps. Download events
 * from EventBus are forwarded to the view while it is attached.
 */
package com.obralix.karaoke.ui.player_video.record;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;

import com.thsoft.niftydialog.NiftyDialogBuilder;
import com.obralix.karaoke.data.DataSource;
import com.obralix.karaoke.services.merge.CombineAudioAndVideoService;
import com.obralix.karaoke.ui.base.BasePresenter;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.utils.AppStorage;
import com.obralix.karaoke.utils.RecordSettings;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.obralix.karaokepro.R;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Every path casts context to MainActivity and the view to TopRecordPlayVideoFragment, so the
 * injected Context and the attached view must be those types.
 */
public class RecordPresenter<V extends RecordVideoView> extends BasePresenter<V> implements RecordVideoPresenter<V> {
    private MediaRecorder mediaRecorder;
    /**
     * Both paths are built in startRecording from the same millisecond timestamp, so a recording
     * begun at 12345 writes 12345.mp4 and 12345.m4a.
     */
    private String outputVideoPath;
    private String outputAudioPath;
    private File outputFile;
    /**
     * Set once, in beginRecording, and used to locate the cached music track when the recording is
     * merged.
     */
    private String fileName;
    /**
     * Becomes true on the first beginRecording call and is never reset in this class, so each
     * presenter records at most once.
     */
    private boolean started = false;
    /**
     * Starts true and turns false as soon as a stop action is committed; after that,
     * handleBackPressed returns false at once and stopRecording does nothing, so a second stop
     * cannot run.
     */
    private boolean canExit = true;
    /**
     * True only while the filename dialog opened for stop-and-save is waiting for confirm or
     * cancel.
     */
    private boolean isMerging = false;
    private Context context;
    private long recordStartTime;
    private Animation blinkAnimation;
    private ProgressDialog progressDialog;

    @Inject
    public RecordPresenter(DataSource appDataSource,
                           CompositeDisposable compositeDisposable,
                           Context context) {
        super(appDataSource, compositeDisposable);
        this.context = context;
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        // Registration pairs with the unregister in detachView, so onMessageEvent is delivered
        // only while a view is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPlayerPrepared() {
    }

    @Override
    public void initProgressDialog() {
        // Builds a non-cancelable spinner dialog but does not show it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.s_process_and_wait));
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
    }

    @Override
    public void startRecording() {
        // The timestamp is taken once so the video and audio file names share the same value.
        recordStartTime = System.currentTimeMillis();
        outputVideoPath = KaraokeUtils.getRecordVideoDir() + "/" + recordStartTime + ".mp4";
        outputAudioPath = KaraokeUtils.getRecordAudioDir() + "/" + recordStartTime + ".m4a";

        // Detach the video view from its current parent before attaching it to the recording view
        if (((MainActivity) context).getVideoView().getParent() != null) {
            ((ViewGroup) ((MainActivity) context).getVideoView().getParent()).removeView(((MainActivity) context).getVideoView());
        }

        getView().setRecordingView(((MainActivity) context).getVideoView());

        // Quality 0 passes 480, quality 1 passes 640, and any other value passes Integer.MAX_VALUE
        // for both sizes with the flag set to false.
        if (RecordSettings.videoQuality == 0) {
            ((MainActivity) context).getVideoView().setRecordSize(480, 0, true);
        } else if (RecordSettings.videoQuality == 1) {
            ((MainActivity) context).getVideoView().setRecordSize(640, 0, true);
        } else {
            ((MainActivity) context).getVideoView().setRecordSize(Integer.MAX_VALUE, Integer.MAX_VALUE, false);
        }

        // This recorder captures only audio; the video comes from the video view's own recorder,
        // and the two are combined later by the merge service.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // API 16 and newer use HE-AAC at 48 kbps; older devices fall back to plain AAC at 64 kbps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
            mediaRecorder.setAudioEncodingBitRate(48000);
        } else {
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioEncodingBitRate(64000);
        }
        mediaRecorder.setAudioSamplingRate(96000);
        mediaRecorder.setAudioChannels(2);
        mediaRecorder.setOutputFile(outputAudioPath);
        try {
            // prepare must succeed before startMediaRecorder calls start; an IOException here is
            // only printed.
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initBlinkAnimation() {
        // Fades from 0 to 1 over 350 ms and then reverses without end, so each full blink takes
        // 700 ms.
        blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
        blinkAnimation.setDuration(350);
        blinkAnimation.setStartOffset(20);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Override
    public boolean handleBackPressed() {
        // Once a stop action is committed, the method returns false and shows nothing.
        if (!canExit)
            return canExit;

        // If the exit dialog is already open, a repeated press returns without building it again.
        if (NiftyDialogBuilder.getInstance(context).isShowing()) {
            return canExit;
        }

        // The five buttons map to the stop actions: continue keeps recording, and the other four
        // call stopRecording with 0 to 3.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_exit_record, null);
        NiftyDialogBuilder exitDialog = NiftyDialogBuilder.getInstance(context)
                .withTitle(R.string.s_info)
                .setCustomView(view)
                .isCancelableOnTouchOutside(true)
                .isCancelable(true);

        Button btnContinuesRecording = view.findViewById(R.id.btn_continue_recording);
        Button btnPrepareAgain = view.findViewById(R.id.btn_prepare_again);
        Button btnRecordAgain = view.findViewById(R.id.btn_record_again);
        Button btnStopWithoutSaving = view.findViewById(R.id.btn_stop_without_saving);
        Button btnExitAfterSaving = view.findViewById(R.id.btn_stop_and_save);
        btnContinuesRecording.setOnClickListener(v -> onContinueClicked(exitDialog, v));
        btnPrepareAgain.setOnClickListener(v -> onPrepareAgainClicked(exitDialog, v));
        btnRecordAgain.setOnClickListener(v -> onRecordAgainClicked(exitDialog, v));
        btnStopWithoutSaving.setOnClickListener(v -> onStopWithoutSavingClicked(exitDialog, v));
        btnExitAfterSaving.setOnClickListener(v -> onStopAndSaveClicked(exitDialog, v));
        // These listeners are set again on every press because the builder comes from getInstance
        // each time.
        exitDialog.setOnDismissListener(this::onDismissDialog);
        exitDialog.setOnCancelListener(this::onCancelDialog);
        exitDialog.show();

        return canExit;
    }

    private void onDismissDialog(DialogInterface dialogInterface) {
        // Clears the cancelable flags on dismiss; handleBackPressed turns them back on before the
        // next show.
        NiftyDialogBuilder.getInstance(context).isCancelableOnTouchOutside(false).isCancelable(false);
    }

    private void onCancelDialog(DialogInterface dialogInterface) {
        // Cancelling by the back key or a tap outside reports false, the same result as pressing
        // continue.
        if (getView() != null && ((TopRecordPlayVideoFragment) getView()).getResultCallback() != null) {
            ((TopRecordPlayVideoFragment) getView()).getResultCallback().OnResult(false);
        }
    }

    private void onContinueClicked(NiftyDialogBuilder dialog, View v) {
        dialog.dismiss();
        if (getView() != null && ((TopRecordPlayVideoFragment) getView()).getResultCallback() != null) {
            ((TopRecordPlayVideoFragment) getView()).getResultCallback().OnResult(false);
        }
    }

    private void onPrepareAgainClicked(NiftyDialogBuilder dialog, View v) {
        dialog.dismiss();
        stopRecording(0);
    }

    private void onRecordAgainClicked(NiftyDialogBuilder dialog, View v) {
        dialog.dismiss();
        stopRecording(1);
    }

    private void onStopWithoutSavingClicked(NiftyDialogBuilder dialog, View v) {
        dialog.dismiss();
        stopRecording(2);
    }

    private void onStopAndSaveClicked(NiftyDialogBuilder dialog, View v) {
        dialog.dismiss();
        stopRecording(3);
    }

    @Override
    public void finishRecording(boolean isBack) {
        NiftyDialogBuilder.getInstance(context).dismiss();
        if (isBack) {
            stopRecording(2);
        } else {
            handleBackPressed();
        }
    }

    public void stopRecording(int action) {// action: 0 = prepare again, 1 = record again, 2 = stop without saving, 3 = stop and save
        // Returns early when an earlier stop already cleared canExit, so repeated taps or back
        // presses cannot stop twice.
        if (!canExit)
            return;

        ((TopRecordPlayVideoFragment)getView()).pause();

        // stop throws a RuntimeException when no audio was captured, and the catch also absorbs a
        // recorder that is already null, so cleanup continues either way; mediaRecorder is cleared
        // only when all three calls succeed.
        try {
            mediaRecorder.stop();
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        getView().showControls(false);
        // Tells other subscribers the playback state after the pause above.
        EventBus.getDefault().post(new Event(EventType.syncPlayState, ((TopRecordPlayVideoFragment)getView()).isPlaying()));

        // The action waits for the video view's stop callback only if beginRecording ran and video
        // is still recording; otherwise no file exists, so the method reports that recording never
        // started and navigates right away without deleting anything.
        if (started && ((MainActivity) context).getVideoView().isRecording()) {
            ((MainActivity) context).getVideoView().stopRecord(() -> scheduleStopAction(action),true);
        } else {
            getView().showMessage(R.string.s_record_no_start);
            canExit = false;
            if (action == 0) {
                ((MainActivity) context).returnToPrepare();
            }
            if (action == 1) {
                ((MainActivity) context).reloadPlayer();
            }
            if (action == 2 || action == 3) {
                finishRecordingSession();
            }
        }
    }

    private void scheduleStopAction(int action){
        ((MainActivity) context).getVideoView().post(() -> handleStopAction(action));
    }

    private void handleStopAction(int action) {
        outputFile = new File(outputVideoPath);
        // A missing video file takes the same no-file path as a recording that never started, and
        // nothing is deleted.
        if (!outputFile.exists()) {
            getView().showMessage(R.string.s_record_file_not_created);
            canExit = false;
            if (action == 0) {
                ((MainActivity) context).returnToPrepare();
            }
            if (action == 1) {
                ((MainActivity) context).reloadPlayer();
            }
            if (action == 2 || action == 3) {
                finishRecordingSession();
            }
            return;
        }

        // Prepare-again and record-again both delete the audio and video, then either go back to
        // preparation or reload the player.
        if (action == 0) {
            canExit = false;
            new File(outputVideoPath).delete();
            new File(outputAudioPath).delete();
            ((MainActivity) context).returnToPrepare();
            return;
        }

        if (action == 1) {
            canExit = false;
            new File(outputVideoPath).delete();
            new File(outputAudioPath).delete();
            ((MainActivity) context).reloadPlayer();
            return;
        }

        // Stop without saving closes the session first and deletes both files afterwards.
        if (action == 2) {
            KaraokeUtils.hideKeyboard((MainActivity) context);
            canExit = false;
            finishRecordingSession();
            new File(outputVideoPath).delete();
            new File(outputAudioPath).delete();
            return;
        }

        // Only action 3 gets this far; isMerging stays true until the filename dialog reports
        // confirm or cancel.
        isMerging = true;
        FilenameDialog.showFilenameDialog(context, true, new FilenameDialog.FilenameListener() {
            @Override
            public void onConfirm(String displayName, String description) {
                canExit = false;
                isMerging = false;
                // The merge takes the microphone audio, the cached music at
                // musicCacheDir/fileName.m4a, the recorded video and both volume settings; a
                // displayName of "song" writes rootPath + "/Record/Video/song.mp4".
                CombineAudioAndVideoService.startMerge(context,
                        displayName,
                        description,
                        outputAudioPath,
                        KaraokeUtils.getMusicCacheDir() + File.separator + fileName + ".m4a",
                        outputVideoPath,
                        RecordSettings.micVolume,
                        RecordSettings.musicVolume,
                        AppStorage.rootPath + "/Record/Video/" + displayName + ".mp4");

                if(getView() != null) {
                    KaraokeUtils.showWarningDialog(context, context.getString(R.string.msg_start_processing_video));
                }
                KaraokeUtils.hideKeyboard((MainActivity) context);
                finishRecordingSession();
            }

            @Override
            public void onCancel() {
                canExit = false;
                isMerging = false;
                KaraokeUtils.hideKeyboard((MainActivity) context);
                finishRecordingSession();
                // Cancelling the name dialog discards the recording, just like stop without
                // saving.
                new File(outputVideoPath).delete();
                new File(outputAudioPath).delete();
            }
        });
    }

    public void startMediaRecorder() {
        // A null recorder means startRecording was never called or the recorder was already
        // released, and in that case neither recording starts.
        if (mediaRecorder != null) {
            try {
                // A failed audio start is only printed, and the video recording below still
                // begins.
                mediaRecorder.start();
            } catch (RuntimeException exception) {
                exception.printStackTrace();
            }
            ((MainActivity) context).getVideoView().startRecord(outputVideoPath,
                    recording -> scheduleShowControls(recording));
        }
    }

    private void scheduleShowControls(boolean recording){
        ((MainActivity) context).getVideoView().post(
                () -> showControls());
    }

    private void showControls(){
        if(getView() != null)
            getView().showControls(true);
    }

    @Override
    public void beginRecording(String fileName) {
        // Guarded so repeated calls cannot restart the recorders or replace fileName.
        if (!started) {
            started = true;
            this.fileName = fileName;
            startMediaRecorder();
        }
    }

    @Override
    public boolean isProcessingAudio() {
        // Reports whether the filename dialog is open.
        return isMerging;
    }

    @Override
    public void releaseRecorder() {
        // Resets and releases without calling stop, and does nothing if stopRecording has already
        // cleared the recorder.
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    @Override
    public Animation getBlinkAnimation() {
        return blinkAnimation;
    }


    private void finishRecordingSession() {
        // With no view attached, nothing happens: the player stays open and no result is reported.
        if(getView() != null) {
            ((TopRecordPlayVideoFragment) getView()).markOrientationChangePending();
            ((MainActivity) context).closePlayer();
            if (((TopRecordPlayVideoFragment) getView()).getResultCallback() != null) {
                ((TopRecordPlayVideoFragment) getView()).getResultCallback().OnResult(true);
            }
        }
    }

    /**
     * Runs on the main thread, so the view can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        if(getView() != null) {
            if (event.type == EventType.DownloadProgress) {
                // Expects the first data element to be a boxed Integer percentage; the cast throws
                // for any other type.
                int percent = (int) event.data[0];
                getView().updateDownloadProgress(true, percent);
            }
            if (event.type == EventType.DownloadCompleted) {
                // Completion hides the progress indicator and resets the reported value to 0.
                getView().updateDownloadProgress(false, 0);
            }
            if (event.type == EventType.DownloadError) {
                // String.valueOf turns a null first element into the text "null" instead of
                // throwing.
                getView().showError(String.valueOf(event.data[0]));
            }
        }
    }

}
