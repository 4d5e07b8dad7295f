/*
 * Contract that the favorites list calls into: it loads pages by LoadState, reports the token of
 * the next page, and handles clicks on rows.
 */
package com.obralix.karaoke.ui.main.favorite;

import android.view.View;

import com.obralix.karaoke.ui.base.MvpPresenter;
import com.obralix.karaoke.ui.callback.LoadState;

public interface FavoritePresenter<V extends FavoriteView> extends MvpPresenter<V> {
    void onFavoriteClick(View v);

    void loadSongs(LoadState loadState);

    String getNextPageId();
}
