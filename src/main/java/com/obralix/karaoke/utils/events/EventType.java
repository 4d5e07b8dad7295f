/*
 * Enumerates the kinds of event an Event can carry: authentication, records, playback sync, mic
 * and music changes, comments, media combining and merging, download and upload progress, remote
 * fetch, account and sign-in.
 */
package com.obralix.karaoke.utils.events;

public enum EventType {
    authentication,
    deleteRecord,
    createChannel,
    favorite,
    syncPlayState, pauseOtherPlayer,
    micChange, musicChange, updateMic, rateChange, comment, commentChange,
    mediaButtonControl, hiddenComment, hasRecordFile, MyRecordListChanged, MyRecordStateChanged, RefreshState, RefreshVideoInfo,
    CombineImageAudioFinished, CombineImageAudioProgress, CombineImageAudioFailed, MergingProgress, MergeCompleted, MergeFailed,
    DownloadProgress, DownloadCompleted, DownloadError,
    UploadStarted, UploadProgress, UploadCompleted,
    FIREBASE_REMOTE_FETCH_SUCCESS, ACCOUNT_CHANGE, SIGNIN
}
