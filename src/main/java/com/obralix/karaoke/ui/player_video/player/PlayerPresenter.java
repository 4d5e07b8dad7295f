/*
 * Presenter contract for the player screen, adding nothing to the base MVP presenter.
 */
package com.obralix.karaoke.ui.player_video.player;

import com.obralix.karaoke.ui.base.MvpPresenter;

public interface PlayerPresenter<V extends PlayerView> extends MvpPresenter<V> {

}
