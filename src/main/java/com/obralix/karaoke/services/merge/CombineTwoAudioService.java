/*
 * Mixes a recorded voice track and a second audio track into one audio file in a background job.
 * startTwoAudioMerge enqueues the names, paths and volumes. onHandleWork reads them into inherited
 * fields, measures the recorded audio, picks a free .mp3 output path and calls combineAudioFiles,
 * then spins while processing is true. Because no video is involved, the startVideoMerge hook goes
 * straight to finishMerging.
 */
package com.obralix.karaoke.services.merge;

import android.content.Context;
import android.content.Intent;

import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.io.File;

public class CombineTwoAudioService extends MediaMergingService {

    public static void startTwoAudioMerge(Context context, String fileName, String fileDescription, String recordAudioPath, String youtubeAudioPath, int recordAudioVolume, int youtubeAudioVolume, String outputAudioPath) {
        Intent workIntent = new Intent();
        workIntent.putExtra("EXTRA_FILE_NAME", fileName);
        workIntent.putExtra("EXTRA_FILE_DESCRIPTION", fileDescription);

        workIntent.putExtra("EXTRA_INPUT_RECORD_AUDIO", recordAudioPath);
        workIntent.putExtra("EXTRA_INPUT_YOUTUBE_AUDIO", youtubeAudioPath);

        workIntent.putExtra("EXTRA_INPUT_MIC_VOLUME", recordAudioVolume);
        workIntent.putExtra("EXTRA_INPUT_MUSIC_VOLUME", youtubeAudioVolume);

        workIntent.putExtra("EXTRA_OUTPUT_AUDIO", outputAudioPath);

        // Uses defaultNotificationId with no offset, while the video and image services add 2 and
        // 1.
        enqueueWork(context, CombineTwoAudioService.class, defaultNotificationId, workIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        super.onHandleWork(intent);

        // Unlike the video service, this one also requires the name and description extras. The
        // volumes still default to 50.
        if (!intent.hasExtra("EXTRA_FILE_NAME")
                || !intent.hasExtra("EXTRA_FILE_DESCRIPTION")
                || !intent.hasExtra("EXTRA_INPUT_YOUTUBE_AUDIO")
                || !intent.hasExtra("EXTRA_INPUT_RECORD_AUDIO")
                || !intent.hasExtra("EXTRA_OUTPUT_AUDIO")) {
            return;
        }

        fileName = intent.getStringExtra("EXTRA_FILE_NAME");
        displayName = intent.getStringExtra("EXTRA_FILE_DESCRIPTION");
        youtubeAudioPath = intent.getStringExtra("EXTRA_INPUT_YOUTUBE_AUDIO");
        recordAudioPath = intent.getStringExtra("EXTRA_INPUT_RECORD_AUDIO");
        recordAudioVolume = intent.getIntExtra("EXTRA_INPUT_MIC_VOLUME", 50);
        youtubeAudioVolume = intent.getIntExtra("EXTRA_INPUT_MUSIC_VOLUME", 50);
        outputAudioPath = intent.getStringExtra("EXTRA_OUTPUT_AUDIO");

        audioDuration = UtilsLib.getDurationAudioFile(recordAudioPath);

        File file = new File(youtubeAudioPath);
        // Needs a dot in the youtube audio file name, because otherwise substring(0, -1) throws.
        // For example, "b.m4a" gives "b".
        mediaPath = file.getName().substring(0, file.getName().lastIndexOf("."));
        mergeType = MergeType.AUDIO;
        if (outputAudioPath.contains(" ")) {
            outputAudioPath = outputAudioPath.replaceAll(" ", "_");
        }

        // The space replacement runs again afterwards because the chosen path may be the absolute
        // form from getAbsolutePath.
        prepareOutputAudioPath();
        if (outputAudioPath.contains(" ")) {
            outputAudioPath = outputAudioPath.replaceAll(" ", "_");
        }

        DebugLog.loge("mAudioDuration: " + audioDuration);
        DebugLog.loge("mOutputAudioPath: " + outputAudioPath);
        combineAudioFiles();
        while (processing) ;// waiting for processing to complete
    }

    /**
     * Works like the video variant but tries the ".mp3" names: an existing "/k/a.mp3" becomes
     * "/k/a(1).mp3", and fileName gets " (1)" appended. After 99 taken names it keeps the original
     * path.
     */
    private void prepareOutputAudioPath() {
        File file = new File(outputAudioPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()) {
            final String pathDetail = outputAudioPath.substring(0, outputAudioPath.lastIndexOf("."));
            for (int i = 1; i < 100; i++) {
                final String name_detail = "(" + i + ")";
                File f = new File(pathDetail + name_detail + ".mp3");
                if (!f.exists()) {
                    outputAudioPath = f.getAbsolutePath();
                    fileName = fileName + " " + name_detail;
                    break;
                }
            }
        }
    }

    /**
     * An audio-only merge has no video step, so the hook ends the merge right away.
     */
    @Override
    void startVideoMerge() {
        finishMerging();
    }

    @Override
    String getMergeTag() {
        return "CombineTwoAudioService";
    }
}
