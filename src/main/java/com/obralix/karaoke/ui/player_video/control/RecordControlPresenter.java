/*
 * Presenter contract for the record controls, adding a stored video id.
 */
package com.obralix.karaoke.ui.player_video.control;

import com.obralix.karaoke.ui.base.MvpPresenter;

public interface RecordControlPresenter<V extends RecordControlView> extends MvpPresenter<V> {
    void setVideoId(String videoId);
}
