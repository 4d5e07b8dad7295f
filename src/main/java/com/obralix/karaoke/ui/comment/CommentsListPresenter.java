package com.obralix.karaoke.ui.comment;

import android.os.Bundle;

import com.obralix.karaoke.ui.base.MvpPresenter;
import com.obralix.karaoke.ui.callback.LoadState;

/**
 * CommentsListFragment calls onPause from onStop and passes the header's like action to toggleLike.
 */
public interface CommentsListPresenter<V extends CommentsListView> extends MvpPresenter<V> {
    void loadArguments(Bundle arguments);

    void refreshItems(LoadState loadState);

    void toggleLike(String currentRating, String videoId);

    boolean onItemClick(int position);

    void onPause();

    void loadMore();
}
