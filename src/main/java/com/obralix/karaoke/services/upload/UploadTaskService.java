/*
 * Uploads one recorded song per job to YouTube as a background JobIntentService, replaying the
 * requests a browser's web upload page makes and authenticating with the app's stored cookies.
 * onHandleWork takes a record id and a ResultReceiver from the intent, then startUpload marks the
 * record as in progress, shows an ongoing notification and subscribes to an RxJava chain. That
 * chain scrapes tokens, reports upload events, opens a session, sends the file, reads back the
 * video id, edits metadata and fetches the watch page. The worker thread then polls until the
 * chain succeeds, fails, is cancelled or times out. Outcomes reach other code through the saved
 * record state, EventBus events, a progress broadcast and ResultReceiver codes 1 or 0. A cancel
 * arrives as a local broadcast from cancelUpload, and both cancel and failure delete the remote
 * video once its id is known.
 */
package com.obralix.karaoke.services.upload;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.data.beans.youtube.ApiStatusResponse;
import com.obralix.karaoke.data.beans.youtube.SessionStatusResponse;
import com.obralix.karaoke.data.beans.youtube.VideoFeedbackResponse;
import com.obralix.karaoke.data.beans.youtube.WatchResponse;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.utils.CookieUtils;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.obralix.karaokepro.R;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * State is shared across three threads: the JobIntentService worker running startUpload, the io
 * scheduler running the request stages, and the main thread running the final subscriber and the
 * cancel receiver.
 */
public class UploadTaskService extends JobIntentService {
    /**
     * The channel id is applied to the builder on API 26 and above by createNotificationChannel.
     */
    private static final String UPLOAD_CHANNEL_ID = "upload_notification";
    private static final String UPLOAD_CHANNEL_NAME = "upload_video_service";
    /**
     * This single id is shared by every notify and cancel call, so only one upload notification
     * exists at a time.
     */
    private static final int NOTIFICATION_ID = 114;

    /**
     * These tokens are scraped from the upload page in the first stage and read by every later
     * request. They are not cleared between jobs on the same instance, so a token absent from a
     * page keeps its earlier value, or null on the first job.
     */
    String identityToken;
    String xsrfToken;
    String experimentIds;
    String frontendUploadId;
    /**
     * This holds only the part after the last colon of the scraped web_uploads value. It is sent
     * as the client token of the feedback query.
     */
    String webUploadsToken;
    String userToken;

    /**
     * This is set to the service itself in onCreate and used for cookies, broadcasts and
     * notification cancelling.
     */
    private Context context;
    /**
     * The cancel receiver sets this on the main thread. Every request stage and the worker's
     * polling loop read it, and onHandleWork resets it for each job.
     */
    private volatile boolean cancelled = false;
    /**
     * This is true from just before the chain is subscribed until success or handleFailure clears
     * it. The worker loop waits on it.
     */
    private volatile boolean uploading = false;
    /**
     * This is the wall-clock millisecond time the chain started, measured against the 20 minute
     * limit.
     */
    private volatile long startTime;
    /**
     * This is sent with result code 0. It is assigned only on cancel, on timeout and in
     * startUpload's catch, not from the handleFailure argument.
     */
    private volatile String errorMessage;
    private Notification.Builder notificationBuilder;
    /**
     * A cancel sets this to null, which silences updateNotification and the post-transfer notice.
     * onHandleWork restores it for the next job.
     */
    private NotificationManager notificationManager;
    /**
     * This is the file being uploaded, chosen from localPath or pathImageVideo by song.type.
     */
    private String filePath;
    /**
     * This is the record being uploaded. It is null before a job, after a rejected record and
     * after success, and the cancel receiver relies on that.
     */
    private Song song;
    /**
     * This handle lets a cancel or timeout stop the whole request chain.
     */
    private Disposable uploadDisposable;

    /**
     * This comes from each job's intent and receives exactly one send per finished job, through
     * finishUpload.
     */
    private ResultReceiver resultReceiver;
    /**
     * This is the job's record id from the intent. The cancel receiver matches broadcasts against
     * it, and finishUpload puts it in every result bundle.
     */
    private Long recordId;

    /**
     * Registered on the local broadcast manager in onCreate, so only cancelUpload-style broadcasts
     * inside this process reach it. It runs on the main thread while the worker thread is still
     * polling.
     */
    private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            // Broadcasts are ignored while no upload is loaded: before startUpload sets song and
            // recordId, after it rejected the record, or after the upload succeeded.
            if (intent == null || !intent.hasExtra("EXTRA_MY_RECORD_ID") || song == null || recordId == null)
                return;

            // The hasExtra guard above ensures the extra exists, so the 0 default is not used.
            Long recId = intent.getLongExtra("EXTRA_MY_RECORD_ID", 0L);
            DebugLog.loge("\n*************\nCancel recordID:" + recId + "\n*************");
            // Only a broadcast whose id equals the current job's record id stops it; a cancel for
            // a queued or finished record does nothing here.
            if (recId.equals(recordId)) {
                // Setting this ends the worker loop in startUpload within one 5 second sleep, and
                // makes any stage still about to run return a "Cancel" error.
                cancelled = true;
                // Nulling the manager stops stages still running on the io thread from reposting
                // the notification after hideNotification below removes it.
                notificationManager = null;
                errorMessage = "Cancel upload";
                // A video id exists only after the feedback stage stored one, so a cancel before
                // the transfer completes issues no delete.
                if (song != null && !TextUtils.isEmpty(song.videoId)) {
                    long timeStamp = System.currentTimeMillis() / 1000;
                    // The authorization value joins the current time in seconds with the
                    // encryptSHA1 digest of that time, the SAPISID cookie and the studio origin.
                    // The body names song.videoId as the video to remove, and the request runs on
                    // the io scheduler.
                    MyApplication.getInstance().getDataManager().deleteVideo("en-US", "SAPISIDHASH " + timeStamp + "_" + UtilsLib.encryptSHA1(timeStamp + " " + CookieUtils.getCookieMap(context).get("SAPISID") + " https://studio.youtube.com"),
                            CookieUtils.getAppCookies(context), "YOUR_API_KEY", "{\"context\":{\"client\":{\"clientName\":62,\"clientVersion\":\"1.20190717.0.0\",\"hl\":\"vi\",\"gl\":\"VN\",\"experimentIds\":[]},\"request\":{\"returnLogEntry\":true,\"internalExperimentFlags\":[{\"key\":\"restudio_hagrid\",\"value\":\"false\"},{\"key\":\"enable_lcr_account_menu\",\"value\":\"false\"},{\"key\":\"enable_client_streamz_web\",\"value\":\"true\"},{\"key\":\"web_gel_debounce_ms\",\"value\":\"10000\"},{\"key\":\"restudio_banners\",\"value\":\"true\"},{\"key\":\"enable_mobile_crosswalk_selection\",\"value\":\"false\"},{\"key\":\"restudio_thumbnails\",\"value\":\"false\"},{\"key\":\"capping_comment_replies\",\"value\":\"false\"},{\"key\":\"json_serialize_service_endpoints2\",\"value\":\"true\"},{\"key\":\"is_browser_support_for_webcam_streaming\",\"value\":\"true\"},{\"key\":\"enable_creator_comment_filters\",\"value\":\"false\"},{\"key\":\"analytics_snowball\",\"value\":\"false\"},{\"key\":\"restudio_web_canary_holdback\",\"value\":\"false\"},{\"key\":\"live_chat_invite_only_mode_creator_ui\",\"value\":\"false\"},{\"key\":\"restudio_upload_link\",\"value\":\"true\"},{\"key\":\"live_chat_continuation_expiration_usec\",\"value\":\"300000000\"},{\"key\":\"console_log_js_exceptions\",\"value\":\"true\"},{\"key\":\"live_chat_unicode_emoji_json_url\",\"value\":\"https://www.gstatic.com/youtube/img/emojis/emojis-svg-1.json\"},{\"key\":\"restudio_hats\",\"value\":\"true\"},{\"key\":\"analytics_deep_dive_view\",\"value\":\"true\"},{\"key\":\"restudio\",\"value\":\"false\"},{\"key\":\"log_js_exceptions_fraction\",\"value\":\"1\"},{\"key\":\"json_serialize_shut_off2\",\"value\":\"false\"},{\"key\":\"log_window_onerror_fraction\",\"value\":\"1\"},{\"key\":\"yta_see_more_link\",\"value\":\"true\"},{\"key\":\"restudio_disable_hash\",\"value\":\"true\"},{\"key\":\"restudio_scheduled_publishing\",\"value\":\"true\"},{\"key\":\"custom_csi_timeline_use_gel\",\"value\":\"false\"},{\"key\":\"force_route_delete_playlist_to_outertube\",\"value\":\"false\"},{\"key\":\"retry_web_logging_batches\",\"value\":\"true\"},{\"key\":\"restudio_nav_refresh\",\"value\":\"true\"},{\"key\":\"enable_live_studio_url\",\"value\":\"true\"},{\"key\":\"live_chat_show_settings_in_creator_studio\",\"value\":\"true\"},{\"key\":\"is_browser_supported_for_chromecast_streaming\",\"value\":\"false\"},{\"key\":\"add_creator_entities_to_accounts_list\",\"value\":\"true\"},{\"key\":\"fill_submit_endpoint_on_preview_web\",\"value\":\"false\"},{\"key\":\"enable_polymer_resin\",\"value\":\"false\"},{\"key\":\"enable_live_studio_ux\",\"value\":\"true\"},{\"key\":\"log_sequence_info_on_gel_web\",\"value\":\"false\"},{\"key\":\"enable_live_premieres_creation\",\"value\":\"true\"},{\"key\":\"highlight_clip_creation_ftue_display_option\",\"value\":\"0\"},{\"key\":\"restudio_web_canary\",\"value\":\"false\"},{\"key\":\"web_system_health_fraction\",\"value\":\"1\"},{\"key\":\"enable_midroll_ad_insertion\",\"value\":\"true\"},{\"key\":\"web_logging_max_batch\",\"value\":\"100\"},{\"key\":\"content_owner_delegation\",\"value\":\"false\"},{\"key\":\"analytics_headlines_holdback_state\",\"value\":\"1\"},{\"key\":\"restudio_onboarding\",\"value\":\"true\"},{\"key\":\"matterhorn_v1_study\",\"value\":\"0\"},{\"key\":\"flush_onbeforeunload\",\"value\":\"true\"},{\"key\":\"restudio_comments\",\"value\":\"true\"}]}},\"videoId\":\"" + song.videoId + "\"}")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(UploadTaskService::onApiResponse,
                                    UploadTaskService::onApiError);
                    // Clearing the id keeps handleFailure from sending a second delete for the
                    // same video. It is persisted together with state -1 just below.
                    song.videoId = null;
                }
                song.state = -1;
                // Saving state -1 makes startUpload refuse this record in any later job.
                MyApplication.getInstance().getDataManager().updateMyRecord(song);

                // Disposing unsubscribes the chain so neither subscriber consumer runs for this
                // job afterwards.
                if (uploadDisposable != null) {
                    try {
                        uploadDisposable.dispose();
                    } catch (Exception e) {
                        DebugLog.loge(e);
                    }
                }

                // Progress 0 resets listeners' progress display; song is non-null here thanks to
                // the guard at the top.
                reportProgress(0);
                // Sends code 0 with the "Cancel upload" message and the record in the bundle.
                finishUpload(0);
                hideNotification();
            }
        }
    };

    /**
     * Entry point for callers: the intent must carry EXTRA_MY_RECORD_ID and EXTRA_RESULT_RECEIVER
     * or onHandleWork ignores it.
     */
    public static void enqueueUpload(Context context, Intent intent) {
        // Work for this class is always enqueued under job id 10; JobIntentService expects one
        // fixed id per service class, so any other enqueue of this class must use the same value.
        enqueueWork(context, UploadTaskService.class, 10, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // The receiver is registered once per service instance, so it covers every job handled
        // before onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(cancelReceiver, new IntentFilter("UploadTaskService_Cancel"));
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // An intent missing either extra is dropped without sending any result.
        if (intent.hasExtra("EXTRA_MY_RECORD_ID") && intent.hasExtra("EXTRA_RESULT_RECEIVER")) {
            recordId = intent.getLongExtra("EXTRA_MY_RECORD_ID", 0L);
            resultReceiver = intent.getParcelableExtra("EXTRA_RESULT_RECEIVER");
            // This is reacquired per job because a cancel in the previous job nulled it.
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Without this reset, a cancel from the previous job would make this job skip its loop
            // and fail at the first stage.
            cancelled = false;
            // This blocks the worker thread until the upload ends, so jobs are handled one at a
            // time.
            startUpload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any notification left by a job still shown when the service is torn down.
        hideNotification();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cancelReceiver);
        DebugLog.loge("UploadTaskService - onDestroy:\n" + filePath);
    }

    @SuppressLint("CheckResult")
    private void startUpload() {
        // Any exception thrown while building the chain, reading the record or sleeping lands in
        // the catch below and fails the upload.
        try {
            DebugLog.loge("startUpload - RecordID: " + recordId);
            // The loaded Song is the object every later stage mutates and saves back with
            // updateMyRecord.
            song = MyApplication.getInstance().getDataManager().getMyRecordNow(recordId);
            // Record state lives in song.state: -1 marks a failed or cancelled upload, 1 an upload
            // in progress and 2 a finished one. Records at -1 or 2 are not uploaded again; they
            // get result code 0 and no network call is made.
            if (song == null || song.state == -1 || song.state == 2) {
                // Nulling song before finishUpload makes the result bundle carry only the record
                // id, and makes the cancel receiver ignore this id.
                song = null;
                finishUpload(0);
                return;
            }
            // A type of 0 takes the file path from localPath; any other type takes it from
            // pathImageVideo. cancelUpload uses the same rule.
            if (song.type == 0)
                filePath = song.localPath;
            else
                filePath = song.pathImageVideo;
            // State 1 is persisted before any network call. Because startUpload rejects only -1
            // and 2, a record stuck at 1 can still be uploaded by a later job.
            song.state = 1;
            MyApplication.getInstance().getDataManager()
                    .updateMyRecord(song);
            // Posts UploadStarted with the record so listeners can show it as in progress.
            notifyUploadStarted();

            notificationBuilder = new Notification.Builder(this);
            // Tapping the notification opens MainActivity with a VIEW action carrying the file's
            // URI.
            Intent resultIntent = new Intent(this, MainActivity.class).setData(Uri.fromFile(new File(filePath))).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setAction(Intent.ACTION_VIEW);
            // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent of this
            // kind, so the tap always carries the current job's file.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            // The title is the uploading label followed by the full file path. Ongoing keeps the
            // notification from being swiped away while the upload runs.
            notificationBuilder
                    .setContentTitle(getString(R.string.s_uploading) + filePath)
                    .setSmallIcon(R.drawable.ic_app_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.app_icon))
                    .setContentIntent(resultPendingIntent)
                    .setOngoing(true);
            // This first notify also creates the notification channel on API 26 and above.
            updateNotification();

            startTime = System.currentTimeMillis();

            // uploading is set before subscribing so the polling loop below runs even if the chain
            // finishes very fast and clears it again.
            uploading = true;
            // Each flatMap stage starts the next request only after the previous one emits, all on
            // the io scheduler. Any error skips the remaining stages and goes to the error
            // consumer, which fails the upload.
            uploadDisposable = MyApplication.getInstance().getDataManager().fetchUploadPage("en-US", CookieUtils.getAppCookies(context)).flatMap(new Function<String, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(String response) {
                            // Every stage opens with this check, so a cancel that lands between
                            // requests ends the chain with a "Cancel" error instead of sending the
                            // next request.
                            if (cancelled)
                                return Observable.error(new Exception("Cancel"));

                            // Scrape the upload page for the tokens the later requests need
                            for (String line : response.split("\\n")) {
                                // This check is made on every line before token extraction, so a
                                // page with the create-channel link aborts at that line. The exact
                                // message "No Channel" later makes handleFailure post a
                                // createChannel event.
                                if (line.contains("href=\"https://m.youtube.com/create_channel")) {
                                    DebugLog.logd("No channel. please create channel");
                                    return Observable.error(new Exception("No Channel"));
                                }

                                if (line.contains("X-YouTube-Identity-Token")) {
                                    // Group 3 is the text inside the double quotes after the
                                    // single-quoted key. For example, 'X-YouTube-Identity-Token':
                                    // "abc" yields abc, and a later matching line overwrites an
                                    // earlier match.
                                    Pattern pattern = Pattern.compile("(.*)('X-YouTube-Identity-Token':\\s*\"([^\"]+)\")(.*)");
                                    Matcher matcher = pattern.matcher(line);
                                    if (matcher.find())
                                        identityToken = matcher.group(3);
                                }
                                if (line.contains("web_uploads")) {
                                    Pattern pattern = Pattern.compile("(.*)(\"web_uploads\":\\s*\"([^\"]+)\")(.*)");
                                    Matcher matcher = pattern.matcher(line);
                                    if (matcher.find()) {
                                        // The value is split on colons and only the last piece is
                                        // kept: a value of a:b:c gives c, and a value without
                                        // colons is kept whole.
                                        String[] token = matcher.group(3).split(":");
                                        webUploadsToken = token[token.length - 1];
                                    }
                                }
                                // This uses the same single-quoted key form as the identity token.
                                // The value becomes the session_token of every later request.
                                if (line.contains("XSRF_TOKEN")) {
                                    Pattern pattern = Pattern.compile("(.*)('XSRF_TOKEN':\\s*\"([^\"]+)\")(.*)");
                                    Matcher matcher = pattern.matcher(line);
                                    if (matcher.find())
                                        xsrfToken = matcher.group(3);
                                }
                                // The double-quoted key form is used here and in the two matches
                                // below: "experimentIds": "1,2" yields 1,2.
                                if (line.contains("experimentIds")) {
                                    Pattern pattern = Pattern.compile("(.*)(\"experimentIds\":\\s*\"([^\"]+)\")(.*)");
                                    Matcher matcher = pattern.matcher(line);
                                    if (matcher.find())
                                        experimentIds = matcher.group(3);
                                }
                                if (line.contains("frontendUploadIdBase")) {
                                    Pattern pattern = Pattern.compile("(.*)(\"frontendUploadIdBase\":\\s*\"([^\"]+)\")(.*)");
                                    Matcher matcher = pattern.matcher(line);
                                    if (matcher.find())
                                        frontendUploadId = matcher.group(3);
                                }
                                if (line.contains("userToken")) {
                                    Pattern pattern = Pattern.compile("(.*)(\"userToken\":\\s*\"([^\"]+)\")(.*)");
                                    Matcher matcher = pattern.matcher(line);
                                    if (matcher.find())
                                        userToken = matcher.group(3);
                                }
                            }

                            // Once a cancel or failure sets state to -1, notification updates
                            // stop.
                            if (song.state != -1) {
                                // Progress 0 of 0 with indeterminate set shows a moving bar
                                // without a percentage.
                                if (notificationBuilder != null)
                                    notificationBuilder.setContentText(getString(R.string.initiation_started))
                                            .setProgress(0, 0, true);
                                updateNotification();
                            }
                            // onErrorResumeNext swaps a failed suggestions request for an
                            // Observable emitting "Pass", so this request never stops the chain.
                            return MyApplication.getInstance().getDataManager().fetchCreatorSuggestions("en-US", identityToken, CookieUtils.getAppCookies(context), "session_token=" + xsrfToken).onErrorResumeNext(Observable.create(new ObservableOnSubscribe<String>() {
                                @Override
                                public void subscribe(ObservableEmitter<String> emitter) {
                                    try {
                                        // The next stage ignores its input string, so "Pass" only
                                        // serves to let the chain continue.
                                        emitter.onNext("Pass");
                                    } catch (Exception e) {
                                        emitter.onError(e);
                                    }
                                    emitter.onComplete();
                                }
                            }));
                        }
                    }
            ).flatMap(new Function<String, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(String response) {
                            if (cancelled)
                                return Observable.error(new Exception("Cancel"));

                            if (song.state != -1) {
                                if (notificationBuilder != null)
                                    notificationBuilder.setContentText(getString(R.string.initiation_completed))
                                            .setProgress(0, 0, true);
                                updateNotification();
                            }

                            // Reports the file-selected event. The frontend id is built from
                            // frontendUploadId, and the file name is URL-encoded with Uri.encode.
                            return MyApplication.getInstance().getDataManager()
                                    .sendYummy("en-US", identityToken, CookieUtils.getAppCookies(context), "action_report=1&event_type=UPLOAD_INTENT_FILE_SELECTED&frontend_id=web_upload:" + frontendUploadId + ":0:fr=2&version=1&filename=" + Uri.encode(new File(filePath).getName()) + "&session_token=" + xsrfToken);
                        }
                    }
            ).flatMap(new Function<String, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(String response) {
                            if (cancelled)
                                return Observable.error(new Exception("Cancel"));

                            if (song.state != -1) {
                                if (notificationBuilder != null)
                                    notificationBuilder.setContentText(getString(R.string.lbl_processing))
                                            .setProgress(0, 0, true);
                                updateNotification();
                            }

                            // This is the same request form as the previous stage, but it reports
                            // that the transfer was initiated.
                            return MyApplication.getInstance().getDataManager()
                                    .sendYummy("en-US", identityToken, CookieUtils.getAppCookies(context), "action_report=1&event_type=CLIENT_TRANSFER_INITIATED&frontend_id=web_upload:" + frontendUploadId + ":0:fr=2&version=1&filename=" + Uri.encode(new File(filePath).getName()) + "&session_token=" + xsrfToken);
                        }
                    }
            ).flatMap(new Function<String, ObservableSource<SessionStatusResponse>>() {
                @Override
                public ObservableSource<SessionStatusResponse> apply(String response) {
                    if (cancelled)
                        return Observable.error(new Exception("Cancel"));

                    // Listeners get progress 0 as the upload session opens, unless a failure or
                    // cancel already set state -1.
                    if (song.state != -1)
                        reportProgress(0);
                    // The size is the file length in bytes when this request is built. The title
                    // comes from song.videoTitle, and the description is an empty string when
                    // song.videoDescript is empty.
                    return MyApplication.getInstance().getDataManager()
                            .startUploadSession("en-US", identityToken, CookieUtils.getAppCookies(context), "{\"protocolVersion\":\"0.8\",\"createSessionRequest\":{\"fields\":[{\"external\":{\"name\":\"file\",\"filename\":" + new Gson().toJson(new File(filePath).getName()) + ",\"put\":{},\"size\":" + new File(filePath).length() + "}},{\"inlined\":{\"name\":\"return_address\",\"content\":\"www.youtube.com\",\"contentType\":\"text/plain\"}},{\"inlined\":{\"name\":\"user_token\",\"content\":\"" + userToken + "\",\"contentType\":\"text/plain\"}},{\"inlined\":{\"name\":\"authuser\",\"content\":\"0\",\"contentType\":\"text/plain\"}},{\"inlined\":{\"name\":\"uploader_type\",\"content\":\"Web_XHR\",\"contentType\":\"text/plain\"}},{\"inlined\":{\"name\":\"frontend_id\",\"content\":\"web_upload:" + frontendUploadId + ":0:fr=2\",\"contentType\":\"text/plain\"}},{\"inlined\":{\"name\":\"experiment_ids\",\"content\":\"" + experimentIds + "\",\"contentType\":\"text/plain\"}},{\"inlined\":{\"name\":\"field_privacy\",\"content\":\"private\",\"contentType\":\"text/plain\"}},{\"inlined\":{\"name\":\"field_myvideo_title\",\"content\":" + new Gson().toJson(song.videoTitle) + ",\"contentType\":\"text/plain\"}},{\"inlined\":{\"name\":\"field_myvideo_descr\",\"content\":" + new Gson().toJson(TextUtils.isEmpty(song.videoDescript) ? "" : song.videoDescript) + ",\"contentType\":\"text/plain\"}},{\"inlined\":{\"name\":\"field_myvideo_keywords\",\"content\":\"\",\"contentType\":\"text/plain\"}},{\"inlined\":{\"name\":\"allow_public_stats\",\"content\":\"yes\",\"contentType\":\"text/plain\"}},{\"inlined\":{\"name\":\"allow_comments\",\"content\":\"yes\",\"contentType\":\"text/plain\"}},{\"inlined\":{\"name\":\"allow_comments_detail\",\"content\":\"all\",\"contentType\":\"text/plain\"}},{\"inlined\":{\"name\":\"allow_ratings\",\"content\":\"yes\",\"contentType\":\"text/plain\"}},{\"inlined\":{\"name\":\"privacy_draft\",\"content\":\"public\",\"contentType\":\"text/plain\"}},{\"inlined\":{\"name\":\"session_token\",\"content\":\"" + xsrfToken + "\",\"contentType\":\"text/plain\"}}]}}");
                }
            }).flatMap(new Function<SessionStatusResponse, ObservableSource<SessionStatusResponse>>() {
                @Override
                public ObservableSource<SessionStatusResponse> apply(SessionStatusResponse response) {
                    if (cancelled)
                        return Observable.error(new Exception("Cancel"));

                    // The file goes to the crossDomainUrl of the first external field transfer in
                    // the session response. Its whole content is sent as an
                    // application/octet-stream body, and the reply is read as another
                    // SessionStatusResponse.
                    return MyApplication.getInstance().getDataManager()
                            .uploadVideo(response.sessionStatus.externalFieldTransfers.get(0).putInfo.crossDomainUrl, "en-US", RequestBody.create(MediaType.parse("application/octet-stream"), new File(filePath)));
                }
            }).flatMap(new Function<SessionStatusResponse, ObservableSource<VideoFeedbackResponse>>() {
                @Override
                public ObservableSource<VideoFeedbackResponse> apply(SessionStatusResponse response) {
                    if (cancelled)
                        return Observable.error(new Exception("Cancel"));

                    // This checks the manager directly rather than calling updateNotification, so
                    // after a cancel has nulled it neither the notice nor the 95 progress report
                    // is sent.
                    if (notificationManager != null) {
                        notificationBuilder.setContentText(getBaseContext().getString(R.string.upload_completed) + " - " + getBaseContext().getString(R.string.lbl_processing))
                                .setProgress(0, 0, true);
                        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                        reportProgress(95);
                    }
                    // The query uses the same frontend key as the earlier frontend_id values. It
                    // asks for the video id, processing progress and status of this upload.
                    return MyApplication.getInstance().getDataManager().fetchFeedbackList("en-US", identityToken, CookieUtils.getAppCookies(context), "{\"client\":{\"name\":\"youtube_web_uploads\",\"version\":\"257479890.1\",\"token\":\"" + webUploadsToken + "\"},\"queries\":[{\"id\":{\"frontendKey\":\"web_upload:" + frontendUploadId + ":0:fr=2\"},\"choice\":{\"videoId\":true,\"videoInfo2\":true,\"videoIssues\":true,\"processingProgress\":true,\"youtubeStatus\":true,\"thumbnailsDone\":true}}]}");
                }
            }).flatMap(new Function<VideoFeedbackResponse, ObservableSource<String>>() {
                @Override
                public ObservableSource<String> apply(VideoFeedbackResponse response) {
                    if (cancelled)
                        return Observable.error(new Exception("Cancel"));

                    if (song.state != -1) {
                        // Storing the first item's youtubeId is what later lets a failure or
                        // cancel delete the uploaded video. This stage throws if the response has
                        // no items.
                        song.videoId = response.items.get(0).feedback.videoId.youtubeId;
                        DebugLog.loge("Set youtubeId for record: " + song.videoId);
                    }
                    // The video id comes from the response, not from song.videoId, so it is also
                    // sent when state is -1.
                    return MyApplication.getInstance().getDataManager().editVideoMetadata("en-US", identityToken, CookieUtils.getAppCookies(context), "title=" + Uri.encode(song.videoTitle) + "&description&keywords&privacy=public&notify_via_email=true&share_emails&deleted_ogids&deleted_circle_ids&deleted_emails&privacy_draft=none&publish_time=2019-07-17T10%3A00&publish_timezone=UTC&still_id=2&thumbnail_preview_version&allow_comments=yes&allow_comments_detail=all&allow_comments_sort_order=top_comments&allow_ratings=yes&reuse=all_rights_reserved&user_enabled_live_chat_replay=yes&captions_certificate_reason&allow_embedding=yes&creator_share_feeds=yes&audio_language&recorded_date&allow_public_stats=yes&live_premiere=no&self_racy=no&captions_crowdsource=no&category=22&modified_fields=privacy%2Cprivacy_draft&video_id=" + response.items.get(0).feedback.videoId.youtubeId + "&session_token=" + xsrfToken);
                }
            })
                    .flatMap(new Function<String, ObservableSource<WatchResponse[]>>() {
                        @Override
                        public ObservableSource<WatchResponse[]> apply(String s) {
                            if (song.state != -1) {
                                if (notificationBuilder != null)
                                    notificationBuilder.setProgress(100, 95, true);
                                updateNotification();
                            }

                            // Fetches the watch page for the stored id. If no response comes
                            // within 15 seconds, a timeout error goes to the error consumer, which
                            // deletes the video because its id is set.
                            return MyApplication.getInstance().getDataManager()
                                    .fetchWatchPage("en-US", CookieUtils.getYtIdToken(context), CookieUtils.getAppCookies(context), song.videoId, 1)
                                    .timeout(15L, TimeUnit.SECONDS);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<WatchResponse[]>() {
                        // Runs on the main thread once the watch page arrives and is the only path
                        // that sends result code 1.
                        @Override
                        public void accept(WatchResponse[] results) {
                            // song is null after an earlier success or rejection, and cancelled is
                            // true after a cancel that the receiver has already reported.
                            if (song == null || cancelled)
                                return;

                            try {
                                // The first result with a playerResponse supplies the first
                                // thumbnail's URL, the title and the author, and the loop stops
                                // there. If no result has one, the record keeps its existing
                                // values.
                                for (WatchResponse result : results) {
                                    if (result.playerResponse != null) {
                                        song.videoThumb = result.playerResponse.videoDetails.thumbnail.thumbnails.get(0).url;
                                        song.videoTitle = result.playerResponse.videoDetails.title;
                                        song.channelTitle = result.playerResponse.videoDetails.author;
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                // A missing nested field throws here, and the failure path deletes
                                // the just-uploaded video because its id is already set.
                                handleFailure(e.getMessage());
                                return;
                            }

                            // State 2 marks the record done so it is never uploaded again. The
                            // file size, duration and modified time are zeroed.
                            song.state = 2;
                            // The view, like and comment counts start at zero for the new upload
                            // before the record is saved.
                            song.viewCount = 0;
                            song.likeCount = 0;
                            song.commentCount = 0;
                            MyApplication.getInstance().getDataManager()
                                    .updateMyRecord(song);

                            if (song.state != -1) {
                                if (notificationBuilder != null)
                                    notificationBuilder.setContentText(getString(R.string.upload_completed))
                                            .setProgress(100, 100, false);
                                updateNotification();
                                reportProgress(100);
                            }
                            // song is still set here, so the success bundle carries the updated
                            // record.
                            finishUpload(1);
                            hideNotification();
                            // With song cleared, a cancel that arrives after this success is ignored.
                            song = null;
                            // Clearing uploading lets the worker's polling loop exit within one 5
                            // second sleep.
                            uploading = false;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Covers every stage error, including the "Cancel" and "No Channel"
                            // errors and the watch page timeout.
                            handleError(throwable);
                        }

                        private void handleError(Throwable error) {
                            error.printStackTrace();
                            handleFailure(error.getMessage());
                        }
                    });

            // The request chain runs on other threads, so this loop keeps onHandleWork from
            // returning while the upload is in flight, since JobIntentService counts the work as
            // done once onHandleWork returns. It exits when success or failure clears uploading,
            // when a cancel sets cancelled, or after 20 * 60 = 1200 seconds (20 minutes) from
            // startTime, checked every 5 seconds. A timeout stops the chain and fails the upload, so
            // the queue goes on.
            while (uploading && !cancelled) {
                // For example, with startTime at 1,000,000 ms the check passes once the clock
                // reaches 2,200,000 ms.
                if (isTimedOut(startTime, 20 * 60)) {
                    errorMessage = getString(R.string.lbl_time_out);
                    // The chain is disposed first so no consumer runs after the timeout has
                    // already reported failure.
                    uploadDisposable.dispose();
                    handleFailure(errorMessage);
                    return;
                }
                // An interrupt during the sleep throws InterruptedException into the catch below,
                // which fails the upload.
                sleepFor(5000);
            }
        } catch (Exception e) {
            DebugLog.loge(e);
            errorMessage = e.getMessage();
            // The upload fails with the exception's own message, which is also stored in
            // errorMessage for the result bundle.
            handleFailure(errorMessage);
            hideNotification();
        }
    }

    /**
     * This shared failure path is reached from the error consumer, from the success consumer when
     * parsing fails, from the timeout and from the catch in startUpload. It deletes the remote
     * video, marks the record -1, reports and sends code 0, removes the notification and releases
     * the polling loop.
     */
    private void handleFailure(String error) {
        if (song != null && !TextUtils.isEmpty(song.videoId)) {
            long timeStamp = System.currentTimeMillis() / 1000;
            // This is the same delete request as in the cancel receiver, signed with the current
            // time and the SAPISID cookie; its result goes to the empty handlers below.
            MyApplication.getInstance().getDataManager().deleteVideo("en-US", "SAPISIDHASH " + timeStamp + "_" + UtilsLib.encryptSHA1(timeStamp + " " + CookieUtils.getCookieMap(context).get("SAPISID") + " https://studio.youtube.com"),
                    CookieUtils.getAppCookies(context), "YOUR_API_KEY", "{\"context\":{\"client\":{\"clientName\":62,\"clientVersion\":\"1.20190717.0.0\",\"hl\":\"vi\",\"gl\":\"VN\",\"experimentIds\":[]},\"request\":{\"returnLogEntry\":true,\"internalExperimentFlags\":[{\"key\":\"restudio_hagrid\",\"value\":\"false\"},{\"key\":\"enable_lcr_account_menu\",\"value\":\"false\"},{\"key\":\"enable_client_streamz_web\",\"value\":\"true\"},{\"key\":\"web_gel_debounce_ms\",\"value\":\"10000\"},{\"key\":\"restudio_banners\",\"value\":\"true\"},{\"key\":\"enable_mobile_crosswalk_selection\",\"value\":\"false\"},{\"key\":\"restudio_thumbnails\",\"value\":\"false\"},{\"key\":\"capping_comment_replies\",\"value\":\"false\"},{\"key\":\"json_serialize_service_endpoints2\",\"value\":\"true\"},{\"key\":\"is_browser_support_for_webcam_streaming\",\"value\":\"true\"},{\"key\":\"enable_creator_comment_filters\",\"value\":\"false\"},{\"key\":\"analytics_snowball\",\"value\":\"false\"},{\"key\":\"restudio_web_canary_holdback\",\"value\":\"false\"},{\"key\":\"live_chat_invite_only_mode_creator_ui\",\"value\":\"false\"},{\"key\":\"restudio_upload_link\",\"value\":\"true\"},{\"key\":\"live_chat_continuation_expiration_usec\",\"value\":\"300000000\"},{\"key\":\"console_log_js_exceptions\",\"value\":\"true\"},{\"key\":\"live_chat_unicode_emoji_json_url\",\"value\":\"https://www.gstatic.com/youtube/img/emojis/emojis-svg-1.json\"},{\"key\":\"restudio_hats\",\"value\":\"true\"},{\"key\":\"analytics_deep_dive_view\",\"value\":\"true\"},{\"key\":\"restudio\",\"value\":\"false\"},{\"key\":\"log_js_exceptions_fraction\",\"value\":\"1\"},{\"key\":\"json_serialize_shut_off2\",\"value\":\"false\"},{\"key\":\"log_window_onerror_fraction\",\"value\":\"1\"},{\"key\":\"yta_see_more_link\",\"value\":\"true\"},{\"key\":\"restudio_disable_hash\",\"value\":\"true\"},{\"key\":\"restudio_scheduled_publishing\",\"value\":\"true\"},{\"key\":\"custom_csi_timeline_use_gel\",\"value\":\"false\"},{\"key\":\"force_route_delete_playlist_to_outertube\",\"value\":\"false\"},{\"key\":\"retry_web_logging_batches\",\"value\":\"true\"},{\"key\":\"restudio_nav_refresh\",\"value\":\"true\"},{\"key\":\"enable_live_studio_url\",\"value\":\"true\"},{\"key\":\"live_chat_show_settings_in_creator_studio\",\"value\":\"true\"},{\"key\":\"is_browser_supported_for_chromecast_streaming\",\"value\":\"false\"},{\"key\":\"add_creator_entities_to_accounts_list\",\"value\":\"true\"},{\"key\":\"fill_submit_endpoint_on_preview_web\",\"value\":\"false\"},{\"key\":\"enable_polymer_resin\",\"value\":\"false\"},{\"key\":\"enable_live_studio_ux\",\"value\":\"true\"},{\"key\":\"log_sequence_info_on_gel_web\",\"value\":\"false\"},{\"key\":\"enable_live_premieres_creation\",\"value\":\"true\"},{\"key\":\"highlight_clip_creation_ftue_display_option\",\"value\":\"0\"},{\"key\":\"restudio_web_canary\",\"value\":\"false\"},{\"key\":\"web_system_health_fraction\",\"value\":\"1\"},{\"key\":\"enable_midroll_ad_insertion\",\"value\":\"true\"},{\"key\":\"web_logging_max_batch\",\"value\":\"100\"},{\"key\":\"content_owner_delegation\",\"value\":\"false\"},{\"key\":\"analytics_headlines_holdback_state\",\"value\":\"1\"},{\"key\":\"restudio_onboarding\",\"value\":\"true\"},{\"key\":\"matterhorn_v1_study\",\"value\":\"0\"},{\"key\":\"flush_onbeforeunload\",\"value\":\"true\"},{\"key\":\"restudio_comments\",\"value\":\"true\"}]}},\"videoId\":\"" + song.videoId + "\"}")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(UploadTaskService::onApiResponse,
                            UploadTaskService::onApiError);
            // The id is cleared so that a later cancel or failure does not send a second delete
            // for this video.
            song.videoId = null;
        }

        // State -1 keeps startUpload from taking this record again.
        if (song != null) {
            song.state = -1;
            MyApplication.getInstance().getDataManager().updateMyRecord(song);
        }

        // reportProgress reads song.songId and song.type.
        reportProgress(0);
        finishUpload(0);

        hideNotification();

        // Only the exact message produced by the page-scraping stage triggers the channel creation
        // event.
        if ("No Channel".equals(error)) {
            EventBus.getDefault().post(new Event(EventType.createChannel, true));
        }
        // This ends the worker loop when the failure came from the io or main thread.
        uploading = false;
    }

    /**
     * Subscriber for the delete requests. The body is empty, so a delete's response changes
     * neither the record nor the result.
     */
    private static void onApiResponse(ApiStatusResponse response) {

    }

    /**
     * Error callback for the delete requests. The body is empty, so a failed delete is neither
     * logged nor reported.
     */
    private static void onApiError(Throwable e) {

    }

    @SuppressLint("DefaultLocale")
    private static void sleepFor(int milliSeconds) throws InterruptedException {
        DebugLog.logd(String.format("Sleeping for [%d] ms ...", milliSeconds));
        Thread.sleep(milliSeconds);
        DebugLog.logd(String.format("Sleeping for [%d] ms ... done", milliSeconds));
    }

    /**
     * Does nothing once a cancel has nulled the manager. Otherwise it ensures the channel exists
     * before each post under the shared id.
     */
    private void updateNotification() {
        if (notificationManager != null) {
            createNotificationChannel();
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    /**
     * This uses NotificationManagerCompat instead of the field, so it still removes the
     * notification after a cancel has nulled notificationManager.
     */
    private void hideNotification() {
        if (context != null) {
            NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
        }
    }

    /**
     * Static variant so other components can remove the upload notification without a service
     * instance.
     */
    public static void hideNotification(Context context) {
        if (context != null) {
            NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
        }
    }

    private static boolean isTimedOut(long startTimeMills, int timeoutSeconds) {
        // The limit is computed in int milliseconds; 1200 seconds gives 1,200,000, well within int
        // range.
        return System.currentTimeMillis() - startTimeMills >= (timeoutSeconds * 1000);
    }

    /**
     * This is called exactly once per finished job, with code 1 for success and 0 for rejection,
     * cancel or failure. It posts UploadCompleted, with a null song for rejected records, and then
     * sends the ResultReceiver bundle.
     */
    private void finishUpload(int resultCode) {
        EventBus.getDefault().post(new Event(EventType.UploadCompleted, song));
        Bundle bundle = new Bundle();
        // recordId is unboxed here. onHandleWork always sets it before startUpload runs.
        bundle.putLong("EXTRA_MY_RECORD_ID", recordId);
        if (song != null) bundle.putParcelable("EXTRA_MY_RECORD_OBJECT", song);
        if (resultCode == 0) {
            // On failure the bundle carries the errorMessage field, which may be null when a stage
            // error reached handleFailure without setting it.
            bundle.putString("EXTRA_ERROR_MESSAGE", errorMessage);
        }
        resultReceiver.send(resultCode, bundle);
    }

    private void notifyUploadStarted() {
        EventBus.getDefault().post(new Event(EventType.UploadStarted, song));
    }

    private void reportProgress(int progress) {
        // Progress goes out twice: as an EventBus event and as a broadcast keyed by record id and
        // type.
        EventBus.getDefault().post(new Event(EventType.UploadProgress, progress));
        // The broadcast is keyed by song.songId, with song.type as the type, so song must be
        // non-null.
        Intent intent = new Intent("com.obralix.karaoke.UPLOAD_VIDEO").putExtra("EXTRA_MY_RECORD_ID", song.songId).putExtra("EXTRA_TYPE", song.type).putExtra("EXTRA_UPLOADING_PROGRESS", progress);
        // context.sendBroadcast is a normal system broadcast, not the local manager used for
        // cancels.
        context.sendBroadcast(intent);
    }

    /**
     * On API 26 and above a notification needs a channel. Creating a channel whose id already
     * exists does not fail, so this can run before every post.
     */
    private void createNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(UPLOAD_CHANNEL_ID, UPLOAD_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(getString(R.string.upload));
            // No sound, lights or vibration are set, so each progress update posts without
            // disturbing the user.
            channel.setSound(null, null);
            channel.enableLights(false);
            channel.enableVibration(false);
            notificationBuilder.setChannelId(UPLOAD_CHANNEL_ID);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * The cancel receiver compares song.songId with the running job's record id, so this only
     * stops the upload currently in progress.
     */
    public static void cancelUpload(Context context, Song song) {
        if (context != null && song != null) {
            Intent intent = new Intent("UploadTaskService_Cancel");
            intent.putExtra("EXTRA_MY_RECORD_ID", song.songId);
            String path;
            // This is the same type-based path rule startUpload uses. The path goes in an extra
            // only when non-empty, and the receiver does not read it.
            if (song.type == 0)
                path = song.localPath;
            else
                path = song.pathImageVideo;
            if (!TextUtils.isEmpty(path))
                intent.putExtra("EXTRA_FILE_PATH", path);
            // The broadcast is delivered through the local manager only, where onCreate registered
            // the receiver for this action.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
