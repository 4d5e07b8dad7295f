/*
 * Presenter contract for one category's song list: paged loading by LoadState, row clicks, and the
 * token of the next page.
 */
package com.obralix.karaoke.ui.main.browse;

import android.view.View;

import com.obralix.karaoke.ui.base.MvpPresenter;
import com.obralix.karaoke.ui.callback.LoadState;

public interface SongListPresenter<V extends SongListView> extends MvpPresenter<V> {
    void onViewClick(View view);

    void loadSongs(LoadState state);

    String getNextPageToken();
}
