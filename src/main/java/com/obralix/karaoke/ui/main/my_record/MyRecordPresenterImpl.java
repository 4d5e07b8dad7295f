/*
 * Backs the record screen. It owns the two record-list tabs, builds the pager adapter over them
 * and counts the records shown in the tab titles. Counts load when the fragment asks and again
 * whenever one of four record-related events arrives on the EventBus. The presenter listens to the
 * bus between attachView and detachView.
 */
package com.obralix.karaoke.ui.main.my_record;

import android.support.v4.app.FragmentManager;

import com.obralix.karaoke.data.DataSource;
import com.obralix.karaoke.data.beans.model.FragmentTab;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.ui.base.BasePresenter;
import com.obralix.karaoke.ui.main.pager.MainFragmentPagerAdapter;
import com.obralix.karaoke.utils.FileChecksum;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.obralix.karaokepro.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyRecordPresenterImpl<V extends MyRecordView> extends BasePresenter<V> implements MyRecordPresenter<V> {

    private MainFragmentPagerAdapter adapter;
    /**
     * Holds two tabs, a RecordListFragment of type 0 and one of type 1, made once with the
     * presenter. setupAdapter adds these same fragment instances to every adapter it builds.
     */
    private FragmentTab[] tabs = {
            new FragmentTab(RecordListFragment.newInstance(0), R.drawable.my_record_video_selector, R.string.video),
            new FragmentTab(RecordListFragment.newInstance(1), R.drawable.my_record_audio_selector, R.string.audio)
    };

    @Inject
    public MyRecordPresenterImpl(DataSource dataSource, CompositeDisposable compositeDisposable) {
        super(dataSource, compositeDisposable);
    }

    @Override
    public FragmentTab[] getTabs() {
        return tabs;
    }

    @Override
    public void setupAdapter(FragmentManager fragmentManager) {
        // Each call makes a new adapter that replaces any earlier one, and hands it straight to
        // the view.
        adapter = new MainFragmentPagerAdapter(fragmentManager);
        for (int i = 0; i < getTabs().length; i++) {
            adapter.addFragment(getTabs()[i].fragment);
        }
        getView().showAdapter(adapter);
    }

    @Override
    public MainFragmentPagerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void loadRecordCounts() {
        // Records are fetched on the io thread and counted on the main thread.
        getDataManager().getMyRecords(-1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::countRecords);
    }

    private void countRecords(List<Song> songList) {
        // A view detached before the query ends gets no update.
        if (getView() != null) {
            int videoCount = 0;
            int audioCount = 0;
            for (Song item : songList) {
                // A record counts only if the file at localPath exists and passes isValidFile
                // against md5. Type 0 counts as video, any other as audio, so types 0, 0,
                // 720 give 2 video and 1 audio.
                if (new File(item.localPath).exists() && FileChecksum.isValidFile(item.md5, new File(item.localPath))) {
                    if (item.type == 0) {
                        videoCount++;
                    } else {
                        audioCount++;
                    }
                }
            }
            // Counts are sent even when both are zero, so empty pages still show (0).
            getView().updateTabTitles(videoCount, audioCount);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        // Any of these four events triggers a fresh count.
        if (event.type == EventType.deleteRecord
                || event.type == EventType.MyRecordListChanged
                || event.type == EventType.hasRecordFile
                || event.type == EventType.RefreshState) {
            loadRecordCounts();
        }
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }
}
