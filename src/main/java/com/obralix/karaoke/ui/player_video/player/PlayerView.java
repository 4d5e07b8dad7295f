/*
 * View contract for the player screen, adding nothing to BaseView.
 */
package com.obralix.karaoke.ui.player_video.player;

import com.obralix.karaoke.ui.base.BaseView;

public interface PlayerView extends BaseView {

}
