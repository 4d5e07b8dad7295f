/*
 * Base for control fragments that can be told whether playback is running.
 */
package com.obralix.karaoke.ui.player_video.control;

import com.obralix.karaoke.ui.base.BaseFragment;

public abstract class BaseControlFragment extends BaseFragment {
    public abstract void setPlaying(boolean isPlaying);
}
