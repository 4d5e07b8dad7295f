/*
 * Presenter for the comments screen that builds its two child fragments, a TopPlayFragment player
 * and a CommentsListFragment, from the Song in the arguments. It picks a local file or a stream
 * for the player, then reacts to the player's full-screen callback by resizing the player and
 * toggling the header, the toolbar and the view-all button. The list's NeedShowListener and
 * view-all clicks switch on list scrolling. saveState stores the playback position in the
 * arguments so that loadArguments can resume from it.
 */
package com.obralix.karaoke.ui.comment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.obralix.karaoke.data.DataSource;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.settings.RemoteConfigManager;
import com.obralix.karaoke.ui.base.BasePresenter;
import com.obralix.karaoke.ui.player_video.top_play.TopPlayFragment;
import com.obralix.karaoke.ui.wrapper.WrapperFragment;
import com.obralix.karaoke.utils.FileChecksum;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaokepro.R;

import java.io.File;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;

public class CommentsPresenterImpl<V extends CommentsView> extends BasePresenter<V> implements CommentsPresenter<V> {
    private Song song;
    private TopPlayFragment playerFragment;
    private CommentsListFragment listFragment;
    /**
     * Start position for the player, read from "currentPosition" and 0 when that key is absent.
     */
    private int position = 0;

    @Inject
    public CommentsPresenterImpl(DataSource dataManager, CompositeDisposable disposables) {
        super(dataManager, disposables);
    }

    @Override
    public void loadArguments(Bundle arguments) {
        // The arguments must hold the Song under "data", since its fields are read below.
        song = arguments.getParcelable("data");
        position = arguments.getInt("currentPosition", 0);
        listFragment = CommentsListFragment.newInstance(song);
        // Both children go into the view's child fragment manager, so the view must be attached
        // before this runs.
        getView().getChildManager().beginTransaction().replace(R.id.container, listFragment).commit();

        listFragment.setNeedShowListener(new NeedShowListener() {
            @Override
            public void onNeedShow(boolean needShow) {
                handleListState(needShow);
            }
        });

        getView().setHeaderVisible(false);
        // song.type == 1 marks a song that plays in landscape by default.
        boolean playLandscapeDefault = song.type == 1;
        // Play the local file when it is valid; otherwise stream by video id if available
        if (!new File(song.localPath).exists() || !FileChecksum.isValidFile(song.md5, new File(song.localPath))) {
            // When the local file is missing or fails the md5 check, a non-empty videoId with
            // ready remote config streams by videoId; with no videoId, or config not ready, the
            // local path is passed anyway.
            if (!TextUtils.isEmpty(song.videoId) && RemoteConfigManager.getInstance().isReady()) {
                playerFragment = TopPlayFragment.newInstance(song.videoId, false, true, position, playLandscapeDefault);
            } else {
                playerFragment = TopPlayFragment.newInstance(song.localPath, false, true, position, playLandscapeDefault);
            }
        } else {
            playerFragment = TopPlayFragment.newInstance(song.localPath, false, true, position, playLandscapeDefault);
        }
        getView().getChildManager().beginTransaction().replace(com.obralix.karaokepro.R.id.player1, playerFragment).commit();

        // Full-screen changes from the player come back as a landscape flag to
        // updateLayoutForOrientation.
        playerFragment.setFullScreenListener(landscape -> updateLayoutForOrientation(landscape));
    }

    private void handleListState(boolean needShow) {
        // Does nothing unless the screen fragment is still added to its activity.
        if (((CommentsFragment) getView()).isAdded()) {
            if (needShow) {
                getView().setViewAllVisible(true);
            } else {
                listFragment.enableVerticalScroll();
                getView().setViewAllVisible(false);
            }
        }
    }

    private void updateLayoutForOrientation(boolean landscape) {


        // In landscape the player ends at the smaller screen side and the header, toolbar and
        // view-all are hidden; in portrait the player is 9/16 of that side (1080 gives 607), the
        // toolbar is shown, and view-all is restored from its remembered state.
        if (landscape) {
            getView().setHeaderVisible(false);
            getView().setPlayerHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            if (getView().getHostFragment() instanceof WrapperFragment) {
                ((WrapperFragment) getView().getHostFragment()).setToolbarVisible(false);
            }
            getView().setViewAllState(0);

            getView().setPlayerHeight(KaraokeUtils.getScreenMinSize());
        } else {
            getView().setPlayerHeight(KaraokeUtils.getScreenMinSize() * 9 / 16);

            if (getView().getHostFragment() instanceof WrapperFragment) {
                ((WrapperFragment) getView().getHostFragment()).setToolbarVisible(true);
            }
            getView().setViewAllState(-1);
        }
    }

    @Override
    public void saveState(Bundle args) {
        if (playerFragment != null) {
            // The position goes into the fragment arguments, not the saved state bundle, under the
            // key that loadArguments reads.
            args.putInt("currentPosition", playerFragment.getCurrentPosition());
        }
    }

    @Override
    public boolean handleBackPress() {
        if (playerFragment != null) {
            // In landscape the press only leaves full screen and is consumed; otherwise the player
            // decides.
            if (playerFragment.isLandscape()) {
                playerFragment.requestFullScreen(false);
                return true;
            }
            return playerFragment.onBackPressed();
        }
        return false;
    }

    @Override
    public void onViewAllClick() {
        if (listFragment != null) {
            listFragment.enableVerticalScroll();
            getView().setViewAllVisible(false);
        }
    }
}
