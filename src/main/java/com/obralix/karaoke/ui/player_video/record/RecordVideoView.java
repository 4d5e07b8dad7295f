/*
 * Lists the calls the recording presenter makes on its screen: placing the recording view,
 * reporting errors, showing download progress and toggling controls.
 */
package com.obralix.karaoke.ui.player_video.record;

import android.view.View;

import com.obralix.karaoke.ui.base.BaseView;

/**
 * View contract that RecordPresenter drives for recording and download updates.
 */
public interface RecordVideoView extends BaseView {
    void setRecordingView(View view);

    void showError(String msg);

    void updateDownloadProgress(boolean show, int progress);

    void showControls(boolean isShow);
}
