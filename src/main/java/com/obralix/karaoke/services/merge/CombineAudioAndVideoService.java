/*
 * Queues and runs a background job that mixes a recorded voice track and a second audio track into
 * a recorded video. startMerge packs the paths, volumes and names into intent extras and enqueues
 * the job. onHandleWork reads them back into inherited fields, measures both durations, chooses a
 * free output path and calls mergeAudioToVideo. It then spins until the inherited processing flag
 * turns false, so the job does not end before the merge does.
 */
package com.obralix.karaoke.services.merge;

import android.content.Context;
import android.content.Intent;

import com.obralix.karaoke.utils.KaraokeUtils;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.io.File;

public class CombineAudioAndVideoService extends MediaMergingService {

    public static void startMerge(Context context, String fileName, String fileDescription, String recordAudioPath, String youtubeAudioPath, String recordVideoPath, int recordAudioVolume, int youtubeAudioVolume, String outputVideoPath) {
        Intent workIntent = new Intent();
        workIntent.putExtra("EXTRA_FILE_NAME", fileName);
        workIntent.putExtra("EXTRA_FILE_DESCRIPTION", fileDescription);

        workIntent.putExtra("EXTRA_INPUT_RECORD_AUDIO", recordAudioPath);
        workIntent.putExtra("EXTRA_INPUT_YOUTUBE_AUDIO", youtubeAudioPath);
        workIntent.putExtra("EXTRA_INPUT_RECORD_VIDEO", recordVideoPath);

        workIntent.putExtra("EXTRA_INPUT_MIC_VOLUME", recordAudioVolume);
        workIntent.putExtra("EXTRA_INPUT_MUSIC_VOLUME", youtubeAudioVolume);

        workIntent.putExtra("EXTRA_OUTPUT_VIDEO", outputVideoPath);

        // The job id is defaultNotificationId + 2, while the image service uses + 1 and the
        // two-audio service uses no offset, so each service class has its own id.
        enqueueWork(context, CombineAudioAndVideoService.class, defaultNotificationId + 2, workIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        super.onHandleWork(intent);

        // Only these four extras are required. A missing name or description is read as null, and
        // a missing volume falls back to 50.
        if (!intent.hasExtra("EXTRA_INPUT_YOUTUBE_AUDIO")
                || !intent.hasExtra("EXTRA_INPUT_RECORD_AUDIO")
                || !intent.hasExtra("EXTRA_INPUT_RECORD_VIDEO")
                || !intent.hasExtra("EXTRA_OUTPUT_VIDEO")) {
            return;
        }

        fileName = intent.getStringExtra("EXTRA_FILE_NAME");
        displayName = intent.getStringExtra("EXTRA_FILE_DESCRIPTION");
        youtubeAudioPath = intent.getStringExtra("EXTRA_INPUT_YOUTUBE_AUDIO");
        recordAudioPath = intent.getStringExtra("EXTRA_INPUT_RECORD_AUDIO");
        recordVideoPath = intent.getStringExtra("EXTRA_INPUT_RECORD_VIDEO");
        recordAudioVolume = intent.getIntExtra("EXTRA_INPUT_MIC_VOLUME", 50);
        youtubeAudioVolume = intent.getIntExtra("EXTRA_INPUT_MUSIC_VOLUME", 50);
        outputVideoPath = intent.getStringExtra("EXTRA_OUTPUT_VIDEO");

        // The video length comes from KaraokeUtils, while the recorded audio length comes from
        // UtilsLib.
        videoDuration = KaraokeUtils.getMediaDurationMs(recordVideoPath);
        progress = -1;

        audioDuration = UtilsLib.getDurationAudioFile(recordAudioPath);

        File file = new File(youtubeAudioPath);
        // mediaPath is the youtube audio file name without its extension, so "/m/song.m4a" gives
        // "song". The name needs a dot, because lastIndexOf returns -1 otherwise and substring(0,
        // -1) throws.
        mediaPath = file.getName().substring(0, file.getName().lastIndexOf("."));
        mergeType = MergeType.VIDEO;
        // Spaces are replaced before the uniqueness check and again after it, because
        // prepareOutputVideoPath may swap in an absolute path from File.getAbsolutePath.
        if (outputVideoPath.contains(" ")) {
            outputVideoPath = outputVideoPath.replaceAll(" ", "_");
        }

        prepareOutputVideoPath();
        if (outputVideoPath.contains(" ")) {
            outputVideoPath = outputVideoPath.replaceAll(" ", "_");
        }
        DebugLog.loge("mAudioDuration: " + audioDuration);
        DebugLog.loge("mOutputVideoPath: " + outputVideoPath);
        mergeAudioToVideo();
        while (processing) ;// waiting video processing complete
    }

    /**
     * Creates the parent directory if it is missing. The output path must have a parent, or
     * getParentFile returns null. If the target exists, it tries "base(1).mp4" through
     * "base(99).mp4" and takes the first free one. For example, an existing "/k/a.mp4" becomes
     * "/k/a(1).mp4", and fileName "Song" becomes "Song (1)". The new name always ends in .mp4, and
     * if all 99 are taken the path stays unchanged.
     */
    private void prepareOutputVideoPath() {
        File file = new File(outputVideoPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()) {
            final String pathDetail = outputVideoPath.substring(0, outputVideoPath.lastIndexOf("."));
            for (int i = 1; i < 100; i++) {
                final String name_detail = "(" + i + ")";
                File f = new File(pathDetail + name_detail + ".mp4");
                if (!f.exists()) {
                    outputVideoPath = f.getAbsolutePath();
                    fileName = fileName + " " + name_detail;
                    break;
                }
            }
        }
    }

    /**
     * For this merge type the hook makes the same mergeAudioToVideo call that onHandleWork makes.
     */
    @Override
    void startVideoMerge() {
        mergeAudioToVideo();
    }

    @Override
    String getMergeTag() {
        return "CombineAudioAndVideoService";
    }
}
