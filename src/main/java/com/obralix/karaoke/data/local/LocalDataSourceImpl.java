package com.obralix.karaoke.data.local;

import a.b.b_2;
import a.b.c_2;
import a.b.j;
import a.b.k;
import a.b.p;
import a.b.q;

import android.content.Context;
import android.text.TextUtils;

import com.obralix.karaoke.data.beans.model.FavSongDao;
import com.obralix.karaoke.data.beans.model.MyRecord;
import com.obralix.karaoke.data.beans.model.ModelDaoMaster;
import com.obralix.karaoke.data.beans.model.ModelSession;
import com.obralix.karaoke.data.beans.model.SearchDao;
import com.obralix.karaoke.data.beans.model.SearchHistory;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.data.beans.model.VideoModelDao;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.utility.DebugLog;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

/**
 * Local storage for favourites, recordings and search history. Writes to recordings build EventBus
 * events so screens can react; favourites and search history build none.
 */
@Singleton
public class LocalDataSourceImpl implements LocalDataSource {
    private final ModelSession daoSession;
    private Context context;

    /**
     * The DAO session is opened once here from the helper's database and is shared by every
     * method.
     */
    @Inject
    public LocalDataSourceImpl(Context context, MigrationOpenHelper helper) {
        this.context = context;
        daoSession = new ModelDaoMaster(helper.a()).newSession();
    }

    @Override
    public b_2 insertFavSong(MyRecord record) {
        return b_2.a((c_2 drop) -> insertFavSongSync(record, drop));
    }

    private void insertFavSongSync(MyRecord record, c_2 drop) {
        daoSession.getFavSongDao().e(record);
        drop.v_();
    }

    @Override
    public b_2 deleteFavSong(String songId) {
        return b_2.a((c_2 drop) -> deleteFavSongSync(songId, drop));
    }

    private void deleteFavSongSync(String songId, c_2 drop) {
        daoSession.getFavSongDao().g()
                .a(FavSongDao.Properties.songId.a(songId))
                .b()
                .b();
        drop.v_();
    }

    @Override
    public j<Boolean> isFavSong(String songId) {
        return j.a((k<Boolean> take) -> checkFavSongSync(songId, take));
    }

    /**
     * Gives true when at least one favourite has this songId. A null or empty result gives false.
     */
    private void checkFavSongSync(String songId, k take) {
        List<MyRecord> list = daoSession.getFavSongDao().g()
                .a(FavSongDao.Properties.songId.a(songId))
                .a()
                .b();
        if (list != null && list.size() > 0) {
            take.a(true);
        } else {
            take.a(false);
        }
        take.w_();
    }

    @Override
    public j<List<MyRecord>> getFavSongs() {
        return j.a((k<List<MyRecord>> take) -> loadFavSongsSync(take));
    }

    private void loadFavSongsSync(k take) {
        List<MyRecord> list = daoSession.getFavSongDao().e();
        take.a(list);
        take.w_();
    }

    @Override
    public p<Boolean> insertMyRecord(Song song) {
        return p.a((q<Boolean> drop) -> insertMyRecordSync(song, drop));
    }

    /**
     * Songs without a songId (null or 0) are stored with width -1. The null test must come first
     * because songId is boxed, and comparing a null boxed value with 0 would throw.
     */
    private void insertMyRecordSync(Song song, q drop) {
        if (song.songId == null || song.songId == 0) {
            song.width = -1;
        }
        daoSession.getVideoModelDao().f(song);
        // The MyRecordStateChanged event is built after the write and carries this same Song
        // instance.
        EventBus.getDefault().c(new Event(EventType.MyRecordStateChanged, song));
        drop.a(true);
    }

    /**
     * Does its work during the call rather than wrapping it like insertMyRecord does, and raises
     * the same MyRecordStateChanged event.
     */
    @Override
    public void updateMyRecord(Song song) {
        daoSession.getVideoModelDao().f(song);
        DebugLog.loge("updateMyRecord\nRecordID: " + song.songId + "\nState: " + song.width);
        EventBus.getDefault().c(new Event(EventType.MyRecordStateChanged, song));
    }

    @Override
    public void saveMyRecords(Iterable<Song> songs) {
        // A null iterable is ignored and raises no event. An empty one still raises
        // MyRecordListChanged.
        if (daoSession != null && songs != null) {
            daoSession.getVideoModelDao().b(songs);
            EventBus.getDefault().c(new Event(EventType.MyRecordListChanged));
        }
    }

    @Override
    public p<Song> getMyRecord(Long id) {
        return p.a((q<Song> drop) -> loadMyRecordSync(id, drop));
    }

    private void loadMyRecordSync(Long id, q drop) {
        drop.a(daoSession.getVideoModelDao().c(id));
    }

    /**
     * Reads without wrapping and yields null when daoSession is null.
     */
    @Override
    public Song getMyRecordNow(Long id) {
        if (daoSession != null)
            daoSession.getVideoModelDao().f();
        return daoSession != null ? daoSession.getVideoModelDao().c(id) : null;
    }

    @Override
    public j<List<Song>> getMyRecords(int state) {
        return j.a((k<List<Song>> take) -> loadMyRecordsSync(state, take));
    }

    private void loadMyRecordsSync(int state, k take) {
        daoSession.getVideoModelDao().f();
        List<Song> list;
        // -1 loads every record without filtering
        if (state == -1) {
            list = daoSession.getVideoModelDao().g()
                    .a()
                    .b();
        } else {
            list = daoSession.getVideoModelDao().g()
                    .a(VideoModelDao.Properties.type.a(state))
                    .a()
                    .b();
        }
        take.a(list);
        take.w_();
    }

    @Override
    public p<Boolean> deleteMyRecord(Song song) {
        return p.a((q<Boolean> drop) -> deleteMyRecordSync(song, drop));
    }

    /**
     * Deletion raises the list-level MyRecordListChanged event, not the per-record event used by
     * insert and update.
     */
    private void deleteMyRecordSync(Song song, q drop) {
        daoSession.getVideoModelDao().g(song);
        EventBus.getDefault().c(new Event(EventType.MyRecordListChanged));
        drop.a(true);
    }

    @Override
    public j<List<SearchHistory>> searchHistory(String keyword) {
        return j.a((k<List<SearchHistory>> take) -> searchHistorySync(keyword, take));
    }

    /**
     * An empty or null keyword drops the name condition and returns every history entry. Both
     * branches pass SearchDao.Properties.date.
     */
    private void searchHistorySync(String keyword, k take) {

        List<SearchHistory> searchs = null;
        if (TextUtils.isEmpty(keyword))
            searchs = daoSession.getSearchDao().g()
                    .a(SearchDao.Properties.date)
                    .a()
                    .b();
        else
            searchs = daoSession.getSearchDao().g()
                    .a(SearchDao.Properties.name.a(keyword))
                    .a(SearchDao.Properties.date)
                    .a()
                    .b();
        take.a(searchs);
        take.w_();
    }

    @Override
    public b_2 saveSearch(SearchHistory record) {
        return b_2.a((c_2 drop) -> saveSearchSync(record, drop));
    }


    private void saveSearchSync(SearchHistory record, c_2 drop) {
        // getName() must not be null. A whitespace-only name is skipped, but drop.v_() still runs.
        // The lookup matches the untrimmed name.
        if (!TextUtils.isEmpty(record.getName().trim())) {
            SearchHistory searchHistory = daoSession.getSearchDao().g()
                    .a(1)
                    .a(SearchDao.Properties.name.a(record.getName()))
                    .a()
                    .c();
            // An existing entry keeps its row and only takes the new date, so repeating a search
            // does not add a duplicate row.
            if (searchHistory != null) {
                searchHistory.date = record.date;
                daoSession.getSearchDao().i(searchHistory);
            } else {
                daoSession.getSearchDao().f(record);
            }
        }
        drop.v_();
    }
}
