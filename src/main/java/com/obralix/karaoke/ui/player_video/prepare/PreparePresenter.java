/*
 * Presenter contract for the prepare screen, adding one loadData step to the base presenter calls.
 */
package com.obralix.karaoke.ui.player_video.prepare;

import com.obralix.karaoke.ui.base.MvpPresenter;

public interface PreparePresenter<V extends PrepareView> extends MvpPresenter<V> {
    void loadData();
}
