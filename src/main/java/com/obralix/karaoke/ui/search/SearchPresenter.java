/*
 * Presenter contract for song search: new or paged searches, item clicks, and the token needed to
 * fetch the next page.
 */
package com.obralix.karaoke.ui.search;

import android.view.View;

import com.obralix.karaoke.ui.base.MvpPresenter;
import com.obralix.karaoke.ui.callback.LoadState;

public interface SearchPresenter<V extends SearchView> extends MvpPresenter<V> {
    void onViewClick(View view);

    void loadMore(LoadState state);

    void search(String query, LoadState state);

    String getNextPageToken();
}
