/*
 * Player presenter that only passes its data source and disposable container to BasePresenter. The
 * fragment attaches and detaches it, and there are no player-specific methods to call.
 */
package com.obralix.karaoke.ui.player_video.player;

import javax.inject.Inject;

import com.obralix.karaoke.data.DataSource;
import com.obralix.karaoke.ui.base.BasePresenter;

import io.reactivex.disposables.CompositeDisposable;

public class PlayerPresenterImpl<V extends PlayerView> extends BasePresenter<V> implements PlayerPresenter<V> {

    @Inject
    public PlayerPresenterImpl(DataSource dataSource, CompositeDisposable compositeDisposable) {
        super(dataSource, compositeDisposable);
    }

}
