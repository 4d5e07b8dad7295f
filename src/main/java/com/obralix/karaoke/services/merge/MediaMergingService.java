/*
 * Runs FFmpeg jobs that mix two audio inputs at chosen volumes, merge audio into a recorded video,
 * or loop a still image over audio, then saves the result as a Song record and reports it through
 * EventBus and notifications. The package-private path, volume and type fields are read by three
 * command methods, which, past their input checks, each end in runFfmpegCommand. Its callbacks
 * feed FFmpeg output lines to parseProgressLine and updateProgress. onFinish either hands off to
 * the subclass's startVideoMerge after an audio mix or calls finishMerging. finishMerging either
 * updates and uploads the record named by myRecordId or inserts a new Song. The static
 * progressByType map is shared by every instance, so one notification can show video and audio
 * progress together.
 */
package com.obralix.karaoke.services.merge;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;
import nl.bravobit.ffmpeg.FFtask;

import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.services.upload.UploadYouTubeService;
import com.obralix.karaoke.settings.FfmpegCommands;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.utils.FileChecksum;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.obralix.karaokepro.R;
import com.utility.DebugLog;
import com.utility.UtilsLib;
import com.utility.files.MediaStoreUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Subclasses supply getMergeTag, which names their notification channel, and startVideoMerge,
 * which onFinish runs once an audio mix step has ended.
 */
public abstract class MediaMergingService extends JobIntentService {
    /**
     * Keys are mergeType.toString(). An entry is put on each progress update and removed at 100.
     * AUDIO_WITH_IMAGE jobs are never stored, so an empty map means no video or audio job is still
     * reporting.
     */
    private static final Map<String, Integer> progressByType = new HashMap<>();
    /**
     * notificationId starts from this value, and cancelStaleNotifications cancels it when neither
     * the audio-and-video nor the two-audio service is running.
     */
    protected static int defaultNotificationId = 10;
    protected int notificationId = defaultNotificationId;
    Long myRecordId;
    private NotificationManager notificationManager;
    private Handler handler = new Handler();
    private List<FFtask> ffmpegTasks = new ArrayList<>();
    /**
     * Written from the FFmpeg callbacks and read elsewhere, hence volatile. failed is read by
     * finishMerging. combiningAudio picks whether onFinish chains to startVideoMerge or finishes.
     * processing must be false before cancelFfmpegTasks will kill anything.
     */
    private volatile boolean failed = false;
    private volatile boolean combiningAudio = false;
    volatile boolean processing = false;
    /**
     * Starts at -1 so that a first parsed value of 0 still counts as an increase in
     * parseProgressLine.
     */
    int progress = -1;
    MergeType mergeType;
    /**
     * Percentages that are turned into gain factors before use, so 80 becomes 0.8 and 150 becomes
     * 1.5.
     */
    int recordAudioVolume;
    int youtubeAudioVolume;
    String youtubeAudioPath;
    String recordAudioPath;
    String recordVideoPath;
    /**
     * Only logged here. audioDuration, by contrast, is the divisor for progress and is passed as
     * the length of the video merge.
     */
    long videoDuration;
    String imagePath;
    String audioPath;
    long audioDuration;
    /**
     * Whether outputVideoPath is null decides, in finishMerging and onMergeCompleted, whether the
     * result is treated as a video or an audio file.
     */
    String outputVideoPath;
    String outputAudioPath;
    String fileName;
    String mediaPath;
    String displayName;
    /**
     * The cache file the mix is written to when outputAudioPath is null.
     */
    private String combineAudioPath;
    /**
     * Built lazily by updateProgress and set back to null by finishMerging, so the next job builds
     * a fresh ongoing notification.
     */
    private NotificationCompat.Builder notificationBuilder;

    @Override
    public void onCreate() {
        super.onCreate();
        // May be null; updateProgress and showCompletionNotification check it before notify.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Empty in this class, so an enqueued intent does no merge work by itself.
     */
    @Override
    protected void onHandleWork(Intent intent) {
    }

    /**
     * Sets combiningAudio so that this command's progress lines are parsed and its onFinish calls
     * startVideoMerge instead of finishMerging.
     */
    void combineAudioFiles() {
        failed = false;
        updateProgress(0);
        processing = true;
        combiningAudio = true;
        // Without an explicit audio output, the mix goes to a fixed cache file, which is cleared
        // first so an older mix is not left in place.
        if (outputAudioPath == null) {
            combineAudioPath = prepareCombineAudioPath();
            File combineFile = new File(combineAudioPath);
            try {
                if (combineFile.exists()) {
                    DebugLog.loge("\n******\nDelete combine audio file\n******");
                    combineFile.delete();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        DebugLog.loge("\n******combineAudioFiles******\n" + "mFileName: " + fileName + "\n"
                + "mInputYoutubeAudioPath: " + youtubeAudioPath + "\n"
                + "mInputRecordAudioPath: " + recordAudioPath + "\n"
                + "mOutputAudioPath: " + (outputAudioPath == null ? combineAudioPath : outputAudioPath) + "\n******");

        // The 1f factor forces float division: a volume of 50 gives 0.5 rather than the integer
        // result 0.
        String[] command = FfmpegCommands.buildCombineAudioCommand(
                youtubeAudioPath,
                1f * youtubeAudioVolume / 100,
                recordAudioPath,
                1f * recordAudioVolume / 100,
                outputAudioPath == null ? combineAudioPath : outputAudioPath
        );
        runFfmpegCommand(command);
    }

    void mergeAudioToVideo() {
        // Returning here starts no command, so no callback fires and processing keeps whatever
        // value it already had.
        if (recordVideoPath == null) {
            DebugLog.loge("mInputRecordVideoPath is NULL");
            return;
        }

        // combiningAudio is not touched. When this runs from startVideoMerge, onFinish has already
        // cleared it, so this command's onFinish goes to finishMerging.
        failed = false;
        processing = true;

        // An existing output is kept by inserting "_" and the current millis before the last four
        // characters, taken to be the extension: "song.mp4" becomes "song_" + millis + ".mp4".
        File file = new File(outputVideoPath);
        if (file.exists()) {
            outputVideoPath = outputVideoPath.substring(0, outputVideoPath.length() - 4) + "_"
                    + System.currentTimeMillis() + outputVideoPath.substring(outputVideoPath.length() - 4);
        }
        DebugLog.loge("\n******mergeAudioToVideo******\n" + "mFileName: " + fileName + "\n"
                + "mInputRecordVideoPath: " + recordVideoPath + "\n"
                + "mVideoDuration: " + FfmpegCommands.formatDuration(videoDuration) + "\n"
                + "mOutputVideoPath: " + outputVideoPath + "\n******");

        // Both audio inputs, with their gains, and the recorded video go into one command, bounded
        // by audioDuration.
        String[] command = FfmpegCommands.buildMergeAudioWithVideoCommand(
                youtubeAudioPath,
                1f * youtubeAudioVolume / 100,
                recordAudioPath,
                1f * recordAudioVolume / 100,
                recordVideoPath,
                audioDuration,
                outputVideoPath
        );
        runFfmpegCommand(command);
    }

    void mergeImageWithAudio() {
        // An empty or null image falls back to the bundled cover asset copied into the cache. If
        // that copy yields null, the method stops before starting any command.
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = KaraokeUtils.copyAssetToCache(this, "audio_place_cover.png");
        }

        if (imagePath == null) {
            DebugLog.loge("mInputImagePath is NULL");
            return;
        }

        failed = false;
        processing = true;
        // Cleared so this command's onFinish calls finishMerging directly rather than
        // startVideoMerge.
        combiningAudio = false;
        updateProgress(0);

        File file = new File(outputVideoPath);
        if (file.exists()) {
            outputVideoPath = outputVideoPath.substring(0, outputVideoPath.length() - 4) + "_"
                    + System.currentTimeMillis() + outputVideoPath.substring(outputVideoPath.length() - 4);
        }
        DebugLog.loge("\n******mergeImageWithAudio******\n" + "mFileName: " + fileName + "\n"
                + "mInputImagePath: " + imagePath + "\n"
                + "mInputAudioPath: " + audioPath + "\n"
                + "mOutputVideoPath: " + outputVideoPath + "\n******");

        String[] command = FfmpegCommands.buildImageLoopVideoCommand(
                imagePath,
                audioPath,
                outputVideoPath
        );
        runFfmpegCommand(command);
    }

    /**
     * Posts a separate auto-cancelling notice that opens MainActivity, apart from the ongoing
     * progress notification.
     */
    void showCompletionNotification(String message) {
        String CHANNEL_ID = "Media_Merging_" + getMergeTag();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pending = PendingIntent.getActivity(this, 0, intent, 0);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.lbl_process_successfully))
                .setContentText(message)
                .setContentIntent(pending)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_app_notification);

        // On API 21 and later, this notice is the summary of its own group, which is distinct from
        // the group used by the progress notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setGroup("Generate video and audio completed")
                    .setGroupSummary(true);
        }

        // Notification channels exist only from API 26. Sound, vibration and lights are turned off
        // for this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "Media_Merging_Service_" + getMergeTag();
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);

            channel.setSound(null, null);
            channel.enableVibration(false);
            channel.enableLights(false);

            notificationBuilder.setChannelId(CHANNEL_ID);
            notificationManager.createNotificationChannel(channel);
        }
        if (notificationManager != null) {
            // Casting the millisecond clock to int gives a changing id, so a new completion notice
            // does not replace an earlier one.
            notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
        }
        // Remove the ongoing progress notification once nothing else is merging
        if (mergeType == MergeType.AUDIO_WITH_IMAGE || progressByType.isEmpty()) {
            NotificationManagerCompat.from(this).cancel(notificationId);
        }
    }

    /**
     * Records the value and posts it on EventBus. Image jobs use CombineImageAudioProgress, and
     * all others use MergingProgress tagged with mergeType. For non-image jobs it also updates the
     * shared map, then refreshes the ongoing notification under notificationId.
     */
    void updateProgress(int value) {
        progress = value;
        if (imagePath != null) {
            EventBus.getDefault().post(new Event(EventType.CombineImageAudioProgress, value));
        } else {
            EventBus.getDefault().post(new Event(EventType.MergingProgress, value, mergeType));
        }

        // At 100 the job leaves the shared map, so its percentage drops out of the combined text
        // and showCompletionNotification can see whether others remain.
        if (mergeType != MergeType.AUDIO_WITH_IMAGE) {
            if (value == 100) {
                try {
                    progressByType.remove(mergeType.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                progressByType.put(mergeType.toString(), value);
            }
        }

        // The builder and, on API 26 and later, its channel are created only once per job. Later
        // calls only change the title, text and bar.
        if (notificationBuilder == null) {
            String CHANNEL_ID = "Media_Merging_" + getMergeTag();
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pending = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_NO_CREATE);

            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_app_notification);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setGroup("Generate video and audio");
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = "Media_Merging_Service_" + getMergeTag();
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName,
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.setSound(null, null);
                channel.enableVibration(false);
                channel.enableLights(false);

                notificationBuilder.setColorized(true);

                notificationBuilder.setChannelId(CHANNEL_ID);
                notificationManager.createNotificationChannel(channel);
            }
        }
        // Image jobs show a determinate bar out of 100 with the file name in the title.
        if (mergeType == MergeType.AUDIO_WITH_IMAGE) {
            notificationBuilder.setContentTitle(getString(R.string.app_name) + ": " + fileName)
                    .setContentText(getString(R.string.msg_preparing_for_audio_upload));
            notificationBuilder.setProgress(100, value, false);
        } else {
            // Joins the shared entries. With VIDEO at 40 and AUDIO at 70, the text is the video
            // label + ": 40% - " + the audio label + ": 70%". With only AUDIO present, the
            // separator is skipped, and the bar is indeterminate either way.
            StringBuilder content = new StringBuilder();
            if (progressByType.containsKey(MergeType.VIDEO.toString())) {
                content.append(getString(R.string.video)).append(": ");
                content.append(progressByType.get(MergeType.VIDEO.toString())).append("%");
            }
            if (progressByType.containsKey(MergeType.AUDIO.toString())) {
                if (progressByType.containsKey(MergeType.VIDEO.toString())) {
                    content.append(" - ");
                }
                content.append(getString(R.string.audio)).append(": ");
                content.append(progressByType.get(MergeType.AUDIO.toString())).append("%");
            }
            notificationBuilder.setContentTitle(getString(R.string.lbl_generating_output))
                    .setContentText(content.toString().trim())
                    .setProgress(0, 0, true);
        }
        // Without a manager, the progress state and events are still updated; only the notify call
        // is skipped.
        if (notificationManager == null) {
            return;
        }
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Returns the absolute path of combine_audio.mp3 in the app cache directory, deleting any
     * existing file with that name first.
     */
    private String prepareCombineAudioPath() {
        File mainFolder = getCacheDir();
        File out = new File(mainFolder, "combine_audio.mp3");
        if (out.exists()) {
            try {
                out.delete();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return out.getAbsolutePath();
    }

    // Derives the percentage from the "time=" field of an FFmpeg output line
    @SuppressLint("SimpleDateFormat")
    void parseProgressLine(String line) {
        try {
            String tmpLine;
            int indexOfTimeString = -1;
            // Splits on spaces and takes the first token starting with "time=". For
            // "time=00:01:40.50", the prefix and everything from the last "." are cut, leaving
            // "00:01:40".
            String[] sectionProgress = line.split(" ");
            for (int i = 0; i < sectionProgress.length; i++) {
                tmpLine = sectionProgress[i];
                if (tmpLine.startsWith("time=")) {
                    indexOfTimeString = i;
                    break;
                }
            }
            // Output lines without a time field leave progress unchanged.
            if (indexOfTimeString == -1) return;
            // A token with no "." makes lastIndexOf return -1, and the resulting substring
            // exception is swallowed by the catch below.
            String timeStr = sectionProgress[indexOfTimeString].substring("time=".length(),
                    sectionProgress[indexOfTimeString].lastIndexOf("."));

            String[] sectionTimeValue = timeStr.split(":");
            class TemTime {
                private int hour;
                private int minute;
                private int second;
                private int totalSeconds;
            }
            TemTime temTime = new TemTime();
            temTime.hour = Integer.parseInt(sectionTimeValue[0]);
            temTime.minute = Integer.parseInt(sectionTimeValue[1]);
            temTime.second = Integer.parseInt(sectionTimeValue[2]);
            // temTime.totalSeconds ends up holding hour*3600 + minute*60 + second. For example,
            // 01:02:03 gives 3723.
            temTime.totalSeconds = temTime.hour * 3600 + temTime.minute * 60 + temTime.second;

            // temTime.totalSeconds holds whole elapsed seconds, so multiplying by 1000 gives
            // milliseconds, which are then divided by one percent of audioDuration. For example,
            // with audioDuration 200000 and time=00:01:40.50, that is 100000 / 2000 = 50. If
            // audioDuration is under 100, the divisor is 0 and the ArithmeticException is caught
            // below.
            int temProgress = (int) ((temTime.totalSeconds * 1000) / (audioDuration / 100));
            Log.i(MediaMergingService.class.getSimpleName(), "calculateAndShowProgress: " + temProgress);
            // Only increases are pushed, so repeated or earlier time stamps never move the
            // reported progress back.
            if (temProgress > progress) {
                updateProgress(temProgress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    void finishMerging() {
        // updateProgress(100) removes this job from the shared map and refreshes the notification
        // text before the builder is dropped.
        updateProgress(100);
        notificationBuilder = null;

        if (imagePath != null) {
            EventBus.getDefault().post(new Event(EventType.CombineImageAudioProgress, 100));
        } else {
            EventBus.getDefault().post(new Event(EventType.MergingProgress, 100, mergeType));
        }

        DebugLog.loge("mMyRecordAudioId: " + myRecordId);
        // An existing record id switches to the update-and-upload path. The progress notification
        // is cancelled at once, and the record is loaded on the io scheduler and handled on the
        // main thread.
        if (myRecordId != null && myRecordId != 0) {
            NotificationManagerCompat.from(this).cancel(notificationId);
            MyApplication.getInstance().getDataManager().getMyRecord(myRecordId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(song -> onRecordReady(song),
                            throwable -> showSaveError(throwable));
            return;
        }
        // A video output that never appeared, or a failure flagged by a callback, ends the job
        // with a toast and a MergeFailed event, without saving a record.
        if ((outputVideoPath != null && !new File(outputVideoPath).exists()) || failed) {
            KaraokeUtils.showToastRes(R.string.s_error_merge_file);
            EventBus.getDefault().post(new Event(EventType.MergeFailed, 0));
            resetProcessing();
            return;
        }

        final String outputPath;
        if (outputVideoPath != null) {
            outputPath = outputVideoPath;
        } else {
            outputPath = outputAudioPath;
        }

        Song song = new Song();
        song.videoTitle = fileName;
        song.videoDescript = displayName;
        song.localPath = outputPath;
        // type is 0 for CombineAudioAndVideoService and 1 for every other subclass.
        song.type = this instanceof CombineAudioAndVideoService ? 0 : 1;
        // The MD5 of the finished file is stored on the record along with its path, title and
        // description.
        song.md5 = FileChecksum.md5(new File(outputPath));

        // Registers the output with the MediaStore so that media apps can list it.
        MediaStoreUtils.addToMediaStore(getApplicationContext(), outputPath);

        // The insert runs on the io scheduler. Success leads to onMergeCompleted and an error to
        // onMergeError, both on the main thread.
        MyApplication.getInstance().getDataManager().insertMyRecord(song).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> onMergeCompleted(song, aBoolean),
                        throwable -> onMergeError(throwable));
    }

    private void onRecordReady(Song song) {
        // A null record counts as a failure. Otherwise, CombineImageAudioFinished is posted
        // whether or not an upload is queued.
        if (song != null) {
            // A record without a videoId gets the output video path and state 0, is saved again,
            // and is then handed to the upload service.
            if (song.videoId == null) {
                DebugLog.loge("myRecord: " + song.localPath);
                DebugLog.loge("mOutputVideoPath: " + outputVideoPath);
                song.pathImageVideo = outputVideoPath;
                song.state = 0;
                MyApplication.getInstance().getDataManager().insertMyRecord(song).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> uploadRecord(song, aBoolean));
            }

            EventBus.getDefault().post(new Event(EventType.CombineImageAudioFinished, 0));
            resetProcessing();
        } else {
            KaraokeUtils.showToastRes(R.string.s_error_merge_file);
            EventBus.getDefault().post(new Event(EventType.CombineImageAudioFailed, 0));
            resetProcessing();
        }
    }

    private void uploadRecord(Song song, Boolean aBoolean) {
        DebugLog.loge("saveMyRecord SUCCESS: " + aBoolean);
        // The upload starts by songId once the save emits, whatever boolean it carries.
        UploadYouTubeService.startUpload(getApplicationContext(), song.songId);
    }

    /**
     * A failed record lookup is reported the same way as a null record.
     */
    private void showSaveError(Throwable throwable) {
        KaraokeUtils.showToastRes(R.string.s_error_merge_file);
        EventBus.getDefault().post(new Event(EventType.CombineImageAudioFailed, 0));
        resetProcessing();
    }

    /**
     * Deletes only the recorded audio and video inputs, then builds a message such as the video
     * label + " \"" + fileName + "\" " + the finished label for the completion notice.
     */
    private void onMergeCompleted(Song song, Boolean aBoolean) {
        deleteInputFiles();

        StringBuilder message = new StringBuilder();
        if (outputVideoPath != null) {
            message.append(getString(R.string.lbl_the_video));
        } else {
            message.append(getString(R.string.lbl_the_audio));
        }
        message.append(" \"").append(fileName).append("\" ").append(getString(R.string.lbl_finished_processing));
        showCompletionNotification(message.toString());

        // Both events carry the saved Song, posted after the notification and before processing is
        // cleared.
        EventBus.getDefault().post(new Event(EventType.MergeCompleted, song));
        EventBus.getDefault().post(new Event(EventType.hasRecordFile, song));
        resetProcessing();
    }

    private void onMergeError(Throwable throwable) {
        KaraokeUtils.showToastRes(R.string.s_error_merge_file);
        EventBus.getDefault().post(new Event(EventType.MergeFailed, 0));
        resetProcessing();
    }

    /**
     * resetProcessing must run before cancelFfmpegTasks, because that method kills nothing while
     * processing is true.
     */
    void cancelMerge() {
        // A cancelled record is marked with state -1. Lookup or update errors are ignored, so the
        // cancel still goes ahead.
        if (myRecordId != null && myRecordId != 0) {
            try {
                Song song = MyApplication.getInstance().getDataManager().getMyRecordNow(myRecordId);
                if (song != null) {
                    song.state = -1;
                    MyApplication.getInstance().getDataManager().updateMyRecord(song);
                }
            } catch (Exception ex) {
            }
        }

        resetProcessing();
        cancelFfmpegTasks();

        // Deletes any partial video output left by the cancelled command.
        File outFile = new File(outputVideoPath);
        if (outFile.exists()) {
            try {
                outFile.delete();
            } catch (Exception ex) {
                DebugLog.loge(ex);
            }
        }
    }

    private void resetProcessing() {
        processing = false;
    }

    /**
     * Inputs that are not recorded files, such as the mixed-in audio and the image, are left in
     * place. One try covers both deletes, so an exception on the audio file skips the video file.
     */
    void deleteInputFiles() {
        try {
            if (recordAudioPath != null) {
                File recordAudioFile = new File(recordAudioPath);
                if (recordAudioFile.exists()) {
                    recordAudioFile.delete();
                }
            }
            if (recordVideoPath != null) {
                File recordVideoFile = new File(recordVideoPath);
                if (recordVideoFile.exists()) {
                    recordVideoFile.delete();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void runFfmpegCommand(String... command) {
        // When this check fails, nothing runs and no callback fires, so neither finishMerging nor
        // startVideoMerge is reached for this command; clearing processing ends the wait.
        if (!FFmpeg.getInstance(this).isSupported()) {
            DebugLog.loge("\n**************\n"
                    + "FFmpeg is not supported in this device\n**************");
            processing = false;
            return;
        }

        // Collects start and end times for the onStart and onFinish log lines of this one command.
        final StringBuilder logBuilder = new StringBuilder();
        FFmpeg ffmpeg = FFmpeg.getInstance(this);

        try {
            // The returned task is kept so cancelFfmpegTasks can kill it. Tasks stay in the list
            // after finishing, and completed ones are skipped there by isProcessCompleted.
            FFtask task = ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onStart() {
                    logBuilder.append("\nStart: " + UtilsLib.getDateTime(System.currentTimeMillis(), "HH:mm:ss"));
                    DebugLog.loge("execute - onStart" + logBuilder.toString());
                }

                @Override
                public void onProgress(String command) {
                    DebugLog.logd("execute - onProgress: " + fileName + " = " + command);
                    // Output lines are parsed only during an audio mix, or when a video or image
                    // input is set.
                    if (combiningAudio || recordVideoPath != null || imagePath != null) {
                        parseProgressLine(command);
                    }
                }

                @Override
                public void onFailure(String message) {
                    DebugLog.loge("execute - onFailure:\n" + message);
                    // failed is what makes finishMerging report an error. The toast is posted to
                    // the service's Handler, which was created together with the service.
                    failed = true;
                    processing = false;
                    // Show the failure toast through the service's handler
                    handler.post(() -> {
                        showFailureToast();
                    });
                }

                private void showFailureToast() {
                    UtilsLib.showToast(
                            MediaMergingService.this,
                            R.string.msg_alert_video_processing_failed);
                }

                @Override
                public void onSuccess(String message) {
                    DebugLog.logd("execute - onSuccess:\n" + message);
                }

                @Override
                public void onFinish() {
                    logBuilder.append("\nEnd: " + UtilsLib.getDateTime(System.currentTimeMillis(), "HH:mm:ss"));
                    DebugLog.loge("execute - onFinish" + logBuilder.toString());

                    // combiningAudio is cleared before startVideoMerge, so that if that method
                    // starts another command, its onFinish ends in finishMerging instead of
                    // chaining again.
                    if (combiningAudio) {
                        combiningAudio = false;
                        startVideoMerge();
                    } else {
                        finishMerging();
                    }
                }
            });
            ffmpegTasks.add(task);
        } catch (Exception ex) {
            DebugLog.loge(ex);
            // A command that cannot start ends the merge as failed; finishMerging reports it.
            failed = true;
            processing = false;
            // Posted rather than called, so finishMerging runs after this method returns, on the
            // Handler's thread, and sees failed set.
            handler.post(this::finishMerging);
        }
    }

    private void cancelFfmpegTasks() {
        // Returns without killing anything when FFmpeg is unsupported, no task was started, or a
        // job is still marked as processing.
        if (!FFmpeg.getInstance(this).isSupported()) {
            return;
        }

        if (UtilsLib.isEmptyList(ffmpegTasks)) {
            return;
        }

        if (processing) {
            return;
        }

        for (FFtask task : ffmpegTasks) {
            try {
                if (!task.isProcessCompleted()) {
                    FFmpeg.getInstance(this).killRunningProcesses(task);
                }
            } catch (Exception ex) {
                DebugLog.loge(ex);
            }
        }
    }

    @Override
    public void onDestroy() {
        DebugLog.loge("onDestroy");
        // Applies the same rule as showCompletionNotification: the ongoing notification goes only
        // if this is an image job or no video or audio job is left in the shared map.
        if (mergeType == MergeType.AUDIO_WITH_IMAGE || progressByType.isEmpty()) {
            NotificationManagerCompat.from(this).cancel(notificationId);
        }

        cancelFfmpegTasks();
        super.onDestroy();
    }

    /**
     * Appended to "Media_Merging_" and "Media_Merging_Service_" to form this subclass's channel id
     * and name.
     */
    abstract String getMergeTag();

    /**
     * Called from onFinish after an audio mix command has ended, with combiningAudio already
     * false.
     */
    abstract void startVideoMerge();

    /**
     * Only sends a broadcast on the merging action with the logout extra; it changes no state of a
     * running service directly.
     */
    public static void cancelMergeFromLogout(Context context) {
        Intent intent = new Intent();
        intent.setAction("intent_filter_merging_receiver");
        intent.putExtra("EXTRA_LOGOUT_AND_CANCEL_MERGE", "EXTRA_LOGOUT_AND_CANCEL_MERGE");
        context.sendBroadcast(intent);
    }

    /**
     * Sends the record id on the same merging action, in the EXTRA_MY_RECORD_ID extra.
     */
    public static void broadcastMyRecordId(Context context, Long myRecordId) {
        Intent intent = new Intent();
        intent.setAction("intent_filter_merging_receiver");
        intent.putExtra("EXTRA_MY_RECORD_ID", myRecordId);
        context.sendBroadcast(intent);
    }

    /**
     * Each id is cancelled only when no service that could be posting it is running.
     */
    public static void cancelStaleNotifications(Context context) {
        if (!UtilsLib.isServiceRunning(context, CombineImageWithAudioService.class)) {
            NotificationManagerCompat.from(context).cancel(13);
        }
        // defaultNotificationId is shared by two subclasses, so it is cancelled only when both of
        // them are stopped.
        if (!UtilsLib.isServiceRunning(context, CombineAudioAndVideoService.class)
                && !UtilsLib.isServiceRunning(context, CombineTwoAudioService.class)) {
            NotificationManagerCompat.from(context).cancel(defaultNotificationId);
        }
    }
}
