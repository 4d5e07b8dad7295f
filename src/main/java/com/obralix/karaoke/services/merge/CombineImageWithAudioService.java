/*
 * Turns a stored recording's audio and a still image into an .avi video in a background job.
 * startImageMerge enqueues the record id and paths. onHandleWork forces an .avi output name, looks
 * up the song, registers the cancel receiver, marks the upload queue busy and calls
 * mergeImageWithAudio, then spins while processing is true. The receiver stays registered until
 * onDestroy and cancels the merge for a matching id or a logout. A job that lacks the inputs but
 * carries the logout extra broadcasts the current record id and stops the service.
 */
package com.obralix.karaoke.services.merge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationManagerCompat;

import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.services.upload.UploadQueue;
import com.obralix.karaoke.services.upload.UploadTaskService;
import com.utility.DebugLog;
import com.utility.UtilsLib;
import com.utility.files.FileUtils;

public class CombineImageWithAudioService extends MediaMergingService {

    public static void startImageMerge(Context context, Long myRecordId, String audioPath, String imagePath, String outputVideoPath) {
        Intent workIntent = new Intent();
        workIntent.putExtra("EXTRA_MY_RECORD_ID", myRecordId);
        workIntent.putExtra("EXTRA_INPUT_AUDIO", audioPath);
        workIntent.putExtra("EXTRA_INPUT_IMAGE", imagePath);
        workIntent.putExtra("EXTRA_OUTPUT_VIDEO", outputVideoPath);

        // Job id defaultNotificationId + 1 keeps this job apart from the other merge services'
        // jobs.
        enqueueWork(context, CombineImageWithAudioService.class, defaultNotificationId + 1, workIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after the superclass's onCreate, so the offset applies to whatever notificationId
        // that call leaves.
        notificationId += 3;
    }

    @Override
    protected void onHandleWork(Intent intent) {
        super.onHandleWork(intent);

        if (!intent.hasExtra("EXTRA_MY_RECORD_ID")
                || !intent.hasExtra("EXTRA_INPUT_AUDIO")
                || !intent.hasExtra("EXTRA_INPUT_IMAGE")
                || !intent.hasExtra("EXTRA_OUTPUT_VIDEO")) {
            // A logout request arrives as a job without the merge inputs, so it is recognised only
            // after the input check fails.
            if (intent.hasExtra("EXTRA_LOGOUT_AND_CANCEL_MERGE")) {
                cancelAndStop();
            }
            return;
        }

        // The 0 default is never used, because the presence check above already returned when the
        // id was absent.
        myRecordId = intent.getLongExtra("EXTRA_MY_RECORD_ID", 0);
        audioPath = intent.getStringExtra("EXTRA_INPUT_AUDIO");
        imagePath = intent.getStringExtra("EXTRA_INPUT_IMAGE");
        outputVideoPath = intent.getStringExtra("EXTRA_OUTPUT_VIDEO");

        // A name that FileUtils treats as a video loses its last four characters, which assumes a
        // dot plus a three-letter extension: "/r/a.mp4" becomes "/r/a.avi". Any other name gets
        // ".avi" appended: "/r/a" becomes "/r/a.avi".
        if (!outputVideoPath.endsWith(".avi")) {
            if (FileUtils.isVideoFile(outputVideoPath)) {
                outputVideoPath = outputVideoPath.substring(0, outputVideoPath.length() - 4) + ".avi";
            } else {
                outputVideoPath = outputVideoPath + ".avi";
            }
        }

        audioDuration = UtilsLib.getDurationAudioFile(audioPath);

        mergeType = MergeType.AUDIO_WITH_IMAGE;

        DebugLog.loge("mAudioDuration: " + audioDuration);

        // The merge only runs for a stored song whose state is not -1, and the file name is taken
        // from its videoTitle. Otherwise this returns before the receiver is registered or the upload
        // flag is set.
        Song song = MyApplication.getInstance().getDataManager().getMyRecordNow(myRecordId);
        if (song != null && song.state != -1) {
            fileName = song.videoTitle;
        } else {
            return;
        }

        // Registered just before the merge starts, so a cancel broadcast sent while merging
        // reaches cancelReceiver.
        registerReceiver(cancelReceiver, new IntentFilter("intent_filter_merging_receiver"));
        // Lets onDestroy unregister only a receiver that was actually registered, because
        // unregisterReceiver throws IllegalArgumentException for an unknown receiver.
        receiverRegistered = true;
        UploadQueue.setUploading(getApplicationContext(), true);

        mergeImageWithAudio();
        while (processing) ;// waiting video processing complete
    }

    /**
     * Uses whatever myRecordId this service instance currently holds, since a logout job supplies
     * no id of its own.
     */
    private void cancelAndStop() {
        broadcastMyRecordId(this, myRecordId);
        stopSelf();
    }

    /**
     * Set in onHandleWork and cleared in onDestroy.
     */
    private boolean receiverRegistered;

    /**
     * Cancels only when the broadcast id equals this record's id, or on logout, whose broadcast
     * carries no id. The uploading flag is cleared only when UploadTaskService is not running.
     */
    private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("EXTRA_MY_RECORD_ID") || intent.hasExtra("EXTRA_LOGOUT_AND_CANCEL_MERGE")) {
                // A broadcast id of 42 while this service holds 7 fails the equals check and is
                // ignored.
                Long id = intent.getLongExtra("EXTRA_MY_RECORD_ID", myRecordId);
                DebugLog.loge("Cancel id: " + id);
                if (id.equals(myRecordId)) {
                    // cancel merging
                    cancelMerge();
                    if (!UtilsLib.isServiceRunning(context, UploadTaskService.class)) {
                        UploadQueue.setUploading(getApplicationContext(), false);
                    }
                }
            }
        }
    };

    /**
     * Unlike the other two services, this hook starts no further merge step. It only removes the
     * notification.
     */
    @Override
    void startVideoMerge() {
        // Cancel notification merging
        NotificationManagerCompat.from(this).cancel(notificationId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the receiver is only registered once a merge has started
        if (receiverRegistered) {
            unregisterReceiver(cancelReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    String getMergeTag() {
        return "CombineImageWithAudioService";
    }
}
