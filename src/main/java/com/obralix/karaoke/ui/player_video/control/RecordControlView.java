/*
 * Callbacks the presenter uses to move the two volume dials.
 */
package com.obralix.karaoke.ui.player_video.control;

import com.obralix.karaoke.ui.base.BaseView;

public interface RecordControlView extends BaseView {
    void setMusicVolume(int volume);

    void setMicVolume(int volume);
}
