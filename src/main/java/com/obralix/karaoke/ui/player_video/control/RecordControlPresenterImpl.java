/*
 * Relays volume events from EventBus to the attached RecordControlView. It subscribes on attach
 * and unsubscribes on detach, so events reach the view only in between, and the handlers run on
 * the main thread.
 */
package com.obralix.karaoke.ui.player_video.control;

import android.content.Context;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.obralix.karaoke.data.DataSource;
import com.obralix.karaoke.ui.base.BasePresenter;
import com.obralix.karaoke.utils.events.CommandSource;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;

import io.reactivex.disposables.CompositeDisposable;

public class RecordControlPresenterImpl<V extends RecordControlView> extends BasePresenter<V> implements RecordControlPresenter<V> {

    private Context context;
    private String videoId;

    @Inject
    public RecordControlPresenterImpl(DataSource dataSource,
                                      CompositeDisposable compositeDisposable,
                                      Context context) {
        super(dataSource, compositeDisposable);
        this.context = context;
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        // Registered after super.attachView so the view is set before any event can arrive.
        // Registering a subscriber that is already registered makes EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        // A musicChange event carries its source in data[0] and the volume in data[1]. Events from
        // the fragment's own dial are skipped, so a drag is not written back to that dial. A
        // micChange event carries the volume in data[0] and is always applied.
        if (event.type == EventType.musicChange && (event.data[0] != CommandSource.fromFragmentControl)) {
            getView().setMusicVolume((Integer) event.data[1]);
        }
        if (event.type == EventType.micChange) {
            getView().setMicVolume((Integer) event.data[0]);
        }
    }
}
