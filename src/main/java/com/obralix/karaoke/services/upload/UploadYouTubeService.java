/*
 * Runs the upload queue inside a service that is both started and bound. startUpload intents put
 * record ids on the queue. cancelOnLogout intents, or loss of connectivity while UploadTaskService
 * runs, call stopUploads, which drains the queue, cancels the current upload and stops the
 * service. EventBus upload events keep currentRecord and progress current for bound clients
 * reading them through UploadServiceConnector. On API 26 and above onCreate posts a foreground
 * notification, which startUpload's startForegroundService call requires.
 */
package com.obralix.karaoke.services.upload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadYouTubeService extends Service {

    /**
     * Built in onCreate; onStartCommand rebuilds it if still null.
     */
    private UploadQueue uploadQueue;
    /**
     * Set by UploadStarted and cleared by UploadCompleted; isUploading and stopUploads read it.
     */
    private Song currentRecord;
    /**
     * Reset to 0 when an upload starts or completes, so clients see 0 between uploads.
     */
    private int progress;

    public int getProgress() {
        return progress;
    }

    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public UploadYouTubeService getService() {
            return UploadYouTubeService.this;
        }
    }

    /**
     * On reconnect the queue resumes; uploadNext does nothing if busy or empty. On disconnect
     * everything stops only while the task service is running.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (UtilsLib.isNetworkConnect(context)) {
                if (uploadQueue != null) {
                    uploadQueue.uploadNext();
                }
            } else {
                if (UtilsLib.isServiceRunning(context, UploadTaskService.class)) {
                    stopUploads();
                }
            }
        }
    };

    /**
     * Only removes ids still waiting; an upload already in progress is not touched here.
     */
    private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.hasExtra("EXTRA_MY_RECORD_ID")) {
                // The 0 default is never used, since hasExtra was checked first.
                Long recordId = intent.getLongExtra("EXTRA_MY_RECORD_ID", 0);
                if (uploadQueue != null) {
                    uploadQueue.cancel(recordId);
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.loge("");

        uploadQueue = new UploadQueue(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Cancels are sent through LocalBroadcastManager (UploadTaskService.cancelUpload).
        LocalBroadcastManager.getInstance(this).registerReceiver(cancelReceiver, new IntentFilter("UploadTaskService_Cancel"));
        // Each registration here is undone in onDestroy; missing one would leak the receiver or
        // subscriber.
        EventBus.getDefault().register(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "my_channel_01";
            String CHANNEL_NAME = "YoutubeUploadService";
            NotificationChannel chan = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(chan);

            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("")
                    .setContentText("")
                    .build();

            // startForeground must follow startForegroundService on API 26 and above, and the
            // notification id must be nonzero.
            startForeground(1, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.hasExtra("EXTRA_MY_RECORD_ID")) {
                if (uploadQueue == null) {
                    uploadQueue = new UploadQueue(this);
                }
                uploadQueue.enqueue(intent.getLongExtra("EXTRA_MY_RECORD_ID", 0));
            } else if (intent.hasExtra("EXTRA_LOGOUT_AND_CANCEL_UPLOAD")) {
                stopUploads();
            }
        }
        // START_NOT_STICKY means a killed service is not restarted, and ids held only in memory by
        // the queue are lost.
        return START_NOT_STICKY;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        // data[0] is cast straight to Song here and to Integer for progress, so posters must send
        // those types.
        if (event.type == EventType.UploadStarted && event.data != null && event.data.length > 0) {
            currentRecord = (Song) event.data[0];
            progress = 0;
        }
        if (event.type == EventType.UploadProgress && event.data != null && event.data.length > 0) {
            progress = (Integer) event.data[0];
        }
        if (event.type == EventType.UploadCompleted) {
            currentRecord = null;
            progress = 0;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.loge("");
        EventBus.getDefault().unregister(this);
        unregisterReceiver(networkReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cancelReceiver);
    }

    public boolean isQueued(Song record) {
        return uploadQueue != null
                && uploadQueue.contains(record);
    }

    public boolean isUploading(Song record) {
        // Matching is by songId equality, so another Song object for the same record still counts.
        return record != null
                && currentRecord != null
                && currentRecord.songId.equals(record.songId);
    }

    public static void startUpload(Context context, Long recordId) {
        Intent intent = new Intent(context, UploadYouTubeService.class);
        intent.putExtra("EXTRA_MY_RECORD_ID", recordId);
        // API 26 and above limits background starts, so startForegroundService is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void cancelOnLogout(Context context) {
        Intent intent = new Intent(context, UploadYouTubeService.class);
        intent.putExtra("EXTRA_LOGOUT_AND_CANCEL_UPLOAD", "EXTRA_LOGOUT_AND_CANCEL_UPLOAD");
        context.startService(intent);
    }

    /**
     * Draining first swaps out the stack, so the result of the cancel below finds nothing to start
     * next; stopSelf still leaves the service alive while clients stay bound.
     */
    private void stopUploads() {
        if (uploadQueue != null) {
            uploadQueue.processAsync();
        }
        if (currentRecord != null) {
            UploadTaskService.cancelUpload(getApplicationContext(), currentRecord);
        }
        stopSelf();
    }
}
