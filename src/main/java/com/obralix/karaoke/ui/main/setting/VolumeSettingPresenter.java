/*
 * Defines the presenter contract for the volume settings list.
 */
package com.obralix.karaoke.ui.main.setting;

import com.obralix.karaoke.data.beans.model.Option;
import com.obralix.karaoke.ui.base.MvpPresenter;

import java.util.LinkedHashMap;
import java.util.List;

public interface VolumeSettingPresenter<V extends SettingView> extends MvpPresenter<V> {
    void onItemClick(int position);

    /**
     * A LinkedHashMap iterates in insertion order, so the groups keep the order in which the
     * presenter adds them.
     */
    LinkedHashMap<String, List<Option>> getSettingItems();

    void setVolume(int volumeValue);

    void loadPromotionAd();

    boolean isBusy();
}
