/*
 * Presenter contract for the effect strip: build one item per effect and size the items.
 */
package com.obralix.karaoke.ui.player_video.footer;

import com.obralix.karaoke.ui.base.MvpPresenter;

public interface FooterEffectPresenter<V extends FooterEffectView> extends MvpPresenter<V> {

    void updateItemWidth();

    void createEffectItems();
}
