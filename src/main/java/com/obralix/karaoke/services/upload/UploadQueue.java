/*
 * Keeps up to 10 record ids waiting on a stack and passes them one at a time to UploadTaskService,
 * handing it a ResultReceiver so each result comes back to onUploadResult. That method clears
 * busy, shows a toast and calls uploadNext, so uploads chain one after another with at most one in
 * flight. Ids pop in last-in-first-out order, so the newest waiting id goes next. The
 * "video_uploading" preference flag is set when an id is accepted. It is cleared when a result
 * arrives with nothing left waiting, or after processAsync empties the stack and marks each
 * drained record in one background save.
 */
package com.obralix.karaoke.services.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaokepro.R;
import com.utility.DebugLog;
import com.utility.SharedPreference;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UploadQueue {

    /**
     * Only ids still waiting live here; the id being uploaded was popped in uploadNext, so cancel
     * and contains no longer see it.
     */
    private Stack<Long> pendingRecordIds;
    /**
     * One receiver serves every upload; its Handler binds callbacks to the looper of the thread
     * that built the queue.
     */
    private UploadResultReceiver resultReceiver;
    /**
     * True from the moment an id is handed to the task service until a result with a non-null
     * bundle arrives; volatile because enqueue reads it outside the lock.
     */
    private volatile boolean busy = false;
    private Context context;

    public class UploadResultReceiver extends ResultReceiver {
        UploadResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            onUploadResult(resultCode, resultData);
        }
    }

    UploadQueue(Context context) {
        this.context = context;
        pendingRecordIds = new Stack<>();
        resultReceiver = new UploadResultReceiver(new Handler());
    }

    void enqueue(Long recordId) {
        DebugLog.loge("recordID: " + recordId);

        // The cap counts only waiting ids, so with 10 waiting and one uploading, an 11th id is
        // refused with a toast and is not stored.
        if (pendingRecordIds.size() >= 10) {
            String messageStart = context.getString(R.string.lbl_app_supports_up);
            String messageEnd = context.getString(R.string.lbl_app_supports_up_down_maximum);
            UtilsLib.showToast(context,messageStart + " " + 10 + " " + messageEnd);
        } else {
            // The flag is set before the push, so it is already on when the first upload starts.
            setUploading(context, true);
            pendingRecordIds.push(recordId);
            // While an upload runs, the new id waits until onUploadResult calls uploadNext.
            if (!busy) {
                uploadNext();
            }
        }
    }

    synchronized void uploadNext() {
        // With no network the id stays on the stack until a later call, such as the one the
        // service makes when connectivity returns.
        if (!busy && pendingRecordIds.size() > 0 && UtilsLib.isNetworkConnect(context)) {
            busy = true;
            Intent intent = new Intent(context, UploadTaskService.class);
            intent.putExtra("EXTRA_MY_RECORD_ID", pendingRecordIds.pop());
            intent.putExtra("EXTRA_RESULT_RECEIVER", resultReceiver);
            UploadTaskService.enqueueUpload(context, intent);
        }
    }

    @SuppressLint("CheckResult")
    void processAsync() {
        if (pendingRecordIds != null) {
            // The ids leave the stack now, so the result of the upload being cancelled cannot send
            // one on before the drain below reaches it.
            final Stack<Long> drainedIds = pendingRecordIds;
            pendingRecordIds = new Stack<>();
            // The drain runs on the io scheduler and the flag is cleared on the main thread; since
            // errors go to ignoreError, the flag is only cleared when the drain emits.
            Observable.create((ObservableOnSubscribe<Boolean>) emitter -> drainQueue(drainedIds, emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::clearUploadingFlag, UploadQueue::ignoreError);
        }
    }

    /**
     * Empties the given stack, sets state to -1 on each stored record and saves them all in one
     * update. Ids with no stored record are dropped.
     */
    private void drainQueue(Stack<Long> recordIds, ObservableEmitter<Boolean> emitter) {
        try {
            List<Song> updateList = new ArrayList<>();
            while (recordIds.size() > 0) {
                Long recordId = recordIds.pop();
                Song cachedSong = MyApplication.getInstance().getDataManager().getMyRecordNow(recordId);
                if (cachedSong != null) {
                    cachedSong.state = -1;
                    updateList.add(cachedSong);
                }
            }
            if (!UtilsLib.isEmptyList(updateList)) {
                MyApplication.getInstance().getDataManager().saveMyRecords(updateList);
            }
            emitter.onNext(true);
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
        emitter.onComplete();
    }

    private void clearUploadingFlag(Boolean success) {
        setUploading(context, false);
    }

    private static void ignoreError(Throwable e) {
        //ignore
    }

    private void onUploadResult(int resultCode, final Bundle resultData) {
        // A null bundle is dropped entirely: busy stays true and no further upload starts from
        // this result.
        if (context != null && resultData != null) {
            busy = false;
            // The flag is only cleared when nothing waits; otherwise the uploadNext below goes on
            // to the next id.
            if (pendingRecordIds.size() == 0) {
                setUploading(context, false);
            }

            if (resultData.containsKey("EXTRA_MY_RECORD_OBJECT")) {
                Song taskDone = resultData.getParcelable("EXTRA_MY_RECORD_OBJECT");
                if (taskDone != null) {
                    StringBuilder message = new StringBuilder();
                    // A type of 0 selects the video label and any other value the audio one.
                    // resultCode 1 is reported as success; every other code is reported as
                    // failure.
                    if (taskDone.type == 0) {
                        message.append(context.getString(R.string.lbl_the_video));
                    } else {
                        message.append(context.getString(R.string.lbl_the_audio));
                    }
                    message.append(" ");
                    message.append(taskDone.videoTitle);
                    // Example: a type 0 record with title T and resultCode 1 gives "<video label>
                    // T <success label>".
                    if (resultCode == 1) {
                        message.append(" ");
                        message.append(context.getString(R.string.lbl_upload_successfully));
                    }else {
                        message.append(" ");
                        message.append(context.getString(R.string.lbl_upload_failed));
                    }
                    UtilsLib.showToast(context,message.toString());
                }
            }

            // Runs last, after busy is cleared, so the next id can start.
            uploadNext();
        }
    }

    void cancel(Long recordId) {
        if (pendingRecordIds != null && pendingRecordIds.size() > 0) {
            // Stack.remove deletes the first equal id, so a duplicate enqueued twice needs two
            // cancels.
            pendingRecordIds.remove(recordId);
        }
    }

    boolean contains(Song record) {
        if (record != null && pendingRecordIds != null && pendingRecordIds.size() > 0) {
            // search returns -1 when no stored id equals songId, and a 1-based position from the
            // top otherwise.
            return pendingRecordIds.search(record.songId) != -1;
        }
        return false;
    }

    /**
     * Static so code without a queue instance can set or read the shared flag.
     */
    public static void setUploading(Context context, boolean uploading) {
        SharedPreference.setBoolean(context, "video_uploading", uploading);
    }

    public static boolean isUploading(Context context) {
        return SharedPreference.getBoolean(context, "video_uploading", false);
    }
}
