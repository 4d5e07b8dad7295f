/*
 * Records microphone audio to an m4a file with MediaRecorder while the fragment plays. When the
 * user stops, it either discards the take and navigates elsewhere, or asks for a filename and
 * starts a service that mixes the take with cached music into an mp3. startRecording must run
 * first to prepare the recorder, then beginRecording starts it, and stopRecording ends it with one
 * of four actions. canExit is true until a stop path runs, and then it blocks further stops and
 * exit dialogs. While attached, it listens on EventBus and relays download progress to the view.
 */
package com.obralix.karaoke.ui.player_video.record;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;

import com.thsoft.niftydialog.NiftyDialogBuilder;
import com.obralix.karaoke.data.DataSource;
import com.obralix.karaoke.services.merge.CombineTwoAudioService;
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

public class RecordPresenterImpl<V extends RecordDownloadView> extends BasePresenter<V> implements RecordAudioPresenter<V> {
    private MediaRecorder recorder;
    /**
     * Set only by beginRecording and never cleared here. stopRecording reads it to tell a real
     * take from an unstarted one.
     */
    private boolean recordingStarted = false;
    /**
     * Becomes false once a stop path commits to leaving. After that, stopRecording returns at once
     * and handleBackPressed shows no dialog.
     */
    private boolean canExit = true;
    /**
     * True only while the save filename dialog is open after stop-and-save.
     */
    private boolean processingAudio = false;
    private long recordStartTime;
    /**
     * Built from the start time in milliseconds, as in "<recordAudioDir>/<millis>.m4a". The stop
     * and merge steps read the same path.
     */
    private String outputPath;
    private File recordFile;
    private Context context;
    private ProgressDialog progressDialog;
    private Animation blinkAnimation;
    /**
     * Names the cached music file "<musicCacheDir>/<recordName>.m4a" that the save step mixes with
     * the take.
     */
    private String recordName;

    @Inject
    public RecordPresenterImpl(DataSource dataSource, CompositeDisposable compositeDisposable, Context context) {
        super(dataSource, compositeDisposable);
        this.context = context;
    }

    @Override
    public void attachView(V mvpView) {
        super.attachView(mvpView);
        // Pairs with the unregister in detachView. EventBus throws if the same subscriber
        // registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initProgressDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.s_process_and_wait));
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
    }

    @Override
    public void startRecording() {
        recordStartTime = System.currentTimeMillis();
        // Using the start time gives each take its own file name in the record directory.
        outputPath = KaraokeUtils.getRecordAudioDir() + "/" + recordStartTime + ".m4a";

        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // AAC at 320000 bit/s, a 96000 Hz sample rate and two channels, written into an MPEG-4
        // container.
        recorder.setAudioEncodingBitRate(320000);
        recorder.setAudioSamplingRate(96000);
        recorder.setAudioChannels(2);
        recorder.setOutputFile(outputPath);

        // A prepare failure is logged and the recorder released, so beginRecording starts nothing
        // and a stop reports that recording never started.
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            releaseRecorder();
        }
    }

    @Override
    public void initBlinkAnimation() {
        // Fades from invisible to visible over 350 ms, then reverses, and repeats forever, which
        // makes a blink.
        blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
        blinkAnimation.setDuration(350);
        blinkAnimation.setStartOffset(20);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Override
    public boolean handleBackPressed() {
        // The exit dialog opens only while exit is still allowed and no NiftyDialog from this
        // context is already showing. The method returns canExit whether or not the dialog opened.
        if (canExit && !NiftyDialogBuilder.getInstance(context).isShowing()) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_exit_record, null);
            NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context)
                    .withTitle(R.string.s_info).setCustomView(contentView)
                    .isCancelableOnTouchOutside(true)
                    .isCancelable(true);

            Button btnContinue = contentView.findViewById(R.id.btn_continue_recording);
            Button btnPrepareAgain = contentView.findViewById(R.id.btn_prepare_again);
            Button btnRecordAgain = contentView.findViewById(R.id.btn_record_again);
            Button btnStopAndSave = contentView.findViewById(R.id.btn_stop_and_save);
            Button btnStopWithoutSave = contentView.findViewById(R.id.btn_stop_without_saving);

            // The last four buttons map to stopRecording actions 0 to 3, in order: prepare again,
            // record again, stop without saving, stop and save.
            btnContinue.setOnClickListener(v -> onContinueRecording(dialogBuilder, v));

            btnPrepareAgain.setOnClickListener(v -> onPrepareAgain(dialogBuilder, v));

            btnRecordAgain.setOnClickListener(v -> onRecordAgain(dialogBuilder, v));

            btnStopWithoutSave.setOnClickListener(v -> onStopWithoutSaving(dialogBuilder, v));

            btnStopAndSave.setOnClickListener(v -> onStopAndSave(dialogBuilder, v));

            // Puts the builder from getInstance(context) back to non-cancelable after this dialog
            // closes, undoing the cancelable settings above.
            dialogBuilder.setOnDismissListener(dialog -> onDialogDismissed(dialog));

            dialogBuilder.setOnCancelListener(dialog -> onDialogCancelled(dialog));

            dialogBuilder.show();
        }

        return canExit;
    }

    private void onContinueRecording(NiftyDialogBuilder dialogBuilder, View v) {
        dialogBuilder.dismiss();
        // Continuing only closes the dialog and reports false to the fragment's result callback,
        // if there is one. Recording is untouched.
        if (getView() == null || ((TopRecordPlayFragment) getView()).getResultCallback() == null) return;
        ((TopRecordPlayFragment) getView()).getResultCallback().OnResult(false);
    }

    private void onPrepareAgain(NiftyDialogBuilder dialogBuilder, View v) {
        dialogBuilder.dismiss();
        stopRecording(0);
    }

    private void onRecordAgain(NiftyDialogBuilder dialogBuilder, View v) {
        dialogBuilder.dismiss();
        stopRecording(1);
    }

    private void onStopWithoutSaving(NiftyDialogBuilder dialogBuilder, View v) {
        dialogBuilder.dismiss();
        stopRecording(2);
    }

    private void onStopAndSave(NiftyDialogBuilder dialogBuilder, View v) {
        dialogBuilder.dismiss();
        stopRecording(3);
    }

    private void onDialogDismissed(DialogInterface dialog) {
        NiftyDialogBuilder.getInstance(context).isCancelableOnTouchOutside(false).isCancelable(false);
    }

    /**
     * Cancelling by back press or outside touch reports false, the same as continue.
     */
    private void onDialogCancelled(DialogInterface dialog) {
        if (getView() != null && ((TopRecordPlayFragment) getView()).getResultCallback() != null)
            ((TopRecordPlayFragment) getView()).getResultCallback().OnResult(false);
    }

    @Override
    public void finishRecording(boolean isNeedStop) {
        // Closes any NiftyDialog first. Then it either stops and discards the take, or reopens the
        // exit dialog.
        NiftyDialogBuilder.getInstance(context).dismiss();
        if (isNeedStop) stopRecording(2);
        else {
            handleBackPressed();
        }
    }

    // stopAction: 0 = prepare again, 1 = record again, 2 = stop without saving, 3 = stop and save
    public void stopRecording(int stopAction) {
        // Once any stop path has set canExit to false, repeat calls do nothing.
        if (!canExit) return;
        if (getView() == null) return;

        ((TopRecordPlayFragment) getView()).pause();
        // Broadcasts the paused state so that other subscribers match the fragment's play state.
        EventBus.getDefault().post(new Event(EventType.syncPlayState, ((TopRecordPlayFragment) getView()).isPlaying()));
        // Only a started recorder has a take to finish. MediaRecorder.stop throws a
        // RuntimeException when no valid audio was captured, and the catch below handles that.
        if (recordingStarted && recorder != null) {
            try {
                recorder.stop();
                recorder.reset();
                recorder.release();
                recorder = null;
                ((TopRecordPlayFragment) getView()).pause();
                getView().showControls(false);
                // The file is checked after release, so its contents are complete.
                recordFile = new File(outputPath);
                if (recordFile.exists()) {
                    // Actions 0, 1 and 2 delete the take and then return to preparation, reload
                    // the player or close it.
                    if (stopAction == 0) {
                        canExit = false;
                        recordFile.delete();
                        ((MainActivity) context).returnToPrepare();
                        return;
                    } else if (stopAction == 1) {
                        canExit = false;
                        recordFile.delete();
                        ((MainActivity) context).reloadPlayer();
                        return;
                    } else if (stopAction == 2) {
                        KaraokeUtils.hideKeyboard((MainActivity) context);
                        canExit = false;
                        recordFile.delete();
                        closeWithSuccess();
                        return;
                    }

                    // Action 3, and any value outside 0 to 2, falls through to the save path.
                    // canExit stays true until the filename dialog answers.
                    processingAudio = true;
                    FilenameDialog.showFilenameDialog(context, false, new FilenameDialog.FilenameListener() {
                        @Override
                        public void onConfirm(String filename, String description) {
                            canExit = false;
                            processingAudio = false;
                            // Mixes the take with the cached music at the configured mic and music
                            // volumes. For the filename "my_song", the output is
                            // rootPath/Record/Music/my_song.mp3.
                            CombineTwoAudioService.startTwoAudioMerge(context, filename, description,
                                    outputPath, KaraokeUtils.getMusicCacheDir() + File.separator + recordName + ".m4a",
                                    RecordSettings.micVolume,
                                    RecordSettings.musicVolume,
                                    AppStorage.rootPath + "/Record/Music/" + filename + ".mp3");
                            KaraokeUtils.showWarningDialog(context, context.getString(R.string.msg_start_processing_audio));
                            KaraokeUtils.hideKeyboard((MainActivity) context);
                            closeWithSuccess();
                        }

                        @Override
                        public void onCancel() {
                            canExit = false;
                            processingAudio = false;
                            KaraokeUtils.hideKeyboard((MainActivity) context);
                            // Cancelling the name prompt discards the take, as action 2 does.
                            recordFile.delete();
                            closeWithSuccess();
                        }
                    });
                } else {
                    //record file not created
                    canExit = false;
                    KaraokeUtils.showToastRes(R.string.s_record_file_not_created);
                    if (stopAction == 0) {
                        ((MainActivity) context).returnToPrepare();
                    }

                    if (stopAction == 1) {
                        ((MainActivity) context).reloadPlayer();
                    }

                    if (stopAction == 2 || stopAction == 3) {
                        closeWithSuccess();
                    }
                }
            } catch (Exception e) {
                // Any failure while stopping takes the same navigation as a missing file. The take
                // is not deleted on this path.
                canExit = false;
                KaraokeUtils.showToastRes(R.string.s_record_file_not_created);
                if (stopAction == 0) {
                    ((MainActivity) context).returnToPrepare();
                }
                if (stopAction == 1) {
                    ((MainActivity) context).reloadPlayer();
                }

                if (stopAction == 2 || stopAction == 3) {
                    closeWithSuccess();
                }
            }
        } else {
            // Stopped before recording started (or its recorder failed to prepare), so there is no
            // take to save or delete.
            canExit = false;
            KaraokeUtils.showToastRes(R.string.s_record_no_start);
            if (stopAction == 0) {
                ((MainActivity) context).returnToPrepare();
            }

            if (stopAction == 1) {
                ((MainActivity) context).reloadPlayer();
            }

            if (stopAction == 2 || stopAction == 3) {
                closeWithSuccess();
            }
        }
    }

    @Override
    public void beginRecording(String recordName) {
        // Repeated calls are ignored, and so is a call without a prepared recorder from
        // startRecording.
        if (recordingStarted || recorder == null) return;
        // Kept for the save step, which builds the cached music path from it.
        this.recordName = recordName;
        recorder.start();
        // The controls are shown only once the recorder is actually running.
        getView().showControls(true);
        recordingStarted = true;
    }

    @Override
    public Animation getBlinkAnimation() {
        return blinkAnimation;
    }

    /**
     * Marks the orientation change as pending before closing the player, then reports true if a
     * result callback exists. It does nothing while no view is attached.
     */
    private void closeWithSuccess() {
        if (getView() != null) {
            ((TopRecordPlayFragment) getView()).markOrientationChangePending();
            ((MainActivity) context).closePlayer();
            if (((TopRecordPlayFragment) getView()).getResultCallback() != null) {
                ((TopRecordPlayFragment) getView()).getResultCallback().OnResult(true);
            }
        }
    }


    @Override
    public void onPlayerPrepared() {
    }

    @Override
    public void releaseRecorder() {
        // Does nothing when no recorder is held, so it can follow a failed prepare or a completed
        // stop.
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public boolean isProcessingAudio() {
        return processingAudio;
    }

    /**
     * Runs on the main thread. DownloadProgress carries an Integer in data[0], DownloadCompleted
     * hides the progress, and DownloadError shows data[0] as text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        if (getView() == null) return;
        if (event.type == EventType.DownloadProgress)
            getView().updateDownloadProgress(true, (Integer) event.data[0]);
        if (event.type == EventType.DownloadCompleted)
            getView().updateDownloadProgress(false, 0);
        if (event.type == EventType.DownloadError)
            getView().showError(String.valueOf(event.data[0]));
    }
}
