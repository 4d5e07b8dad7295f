/*
 * Declares view callbacks for showing or hiding download progress with a percentage, toggling the
 * controls, and showing an error message.
 */
package com.obralix.karaoke.ui.player_video.record;

import com.obralix.karaoke.ui.base.BaseView;

public interface RecordDownloadView extends BaseView {

    void updateDownloadProgress(boolean show, int progress);

    void showControls(boolean isShow);

    void showError(String msg);

}
