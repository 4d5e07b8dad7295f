/*
 * Presenter contract for the favorites list: loading by LoadState, reporting whether paging is
 * finished, and handling item clicks.
 */
package com.obralix.karaoke.ui.main.favorites;

import android.view.View;

import com.obralix.karaoke.ui.base.MvpPresenter;
import com.obralix.karaoke.ui.callback.LoadState;

public interface FavoritesPresenter<V extends FavoritesView> extends MvpPresenter<V> {

    void loadSongs(LoadState loadState);

    boolean isLoadComplete();

    void handleItemClick(View v);

}
