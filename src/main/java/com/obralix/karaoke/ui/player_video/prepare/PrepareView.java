/*
 * Calls the prepare presenter makes on its screen: the headset warning, preview placement, child
 * fragment access and storing the chosen filter config.
 */
package com.obralix.karaoke.ui.player_video.prepare;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.obralix.karaoke.ui.base.BaseView;

public interface PrepareView extends BaseView {
    void showHeadphoneState(boolean plugged);

    void showCameraPreview(View child);

    FragmentManager childManager();

    void setFilterConfig(String filterConfig);
}
