/*
 * Keeps favourites, recordings and search history in a greenDAO database opened through
 * MigrationOpenHelper. One ModelSession is created in the constructor and shared by every method.
 * Each method that returns an Rx type wraps a private Sync helper in create(), so its database
 * work runs on the subscribing thread and again on each new subscription. updateMyRecord,
 * saveMyRecords and getMyRecordNow work at once on the caller's thread. Recording changes are
 * posted on the default EventBus: single-song inserts and updates send MyRecordStateChanged with
 * the song, and batch saves and deletes send MyRecordListChanged.
 */
package com.obralix.karaoke.data.local;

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

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import org.greenrobot.eventbus.EventBus;

@Singleton
public class LocalDataSourceImpl implements LocalDataSource {
    /**
     * Built once from the helper's writable database and reused for every query, so all methods
     * share its identity cache of loaded entities.
     */
    private final ModelSession daoSession;
    private Context context;

    @Inject
    public LocalDataSourceImpl(Context context, MigrationOpenHelper helper) {
        this.context = context;
        // getWritableDb opens the database here, and an older stored schema triggers
        // MigrationOpenHelper.onUpgrade, so any migration runs on the thread that constructs this
        // object.
        daoSession = new ModelDaoMaster(helper.getWritableDb()).newSession();
    }

    @Override
    public Completable insertFavSong(MyRecord record) {
        return Completable.create((CompletableEmitter emitter) -> insertFavSongSync(record, emitter));
    }

    private void insertFavSongSync(MyRecord record, CompletableEmitter emitter) {
        // A plain insert, not insertOrReplace. If the row clashes with a unique key, the database
        // error escapes, and Completable.create reports it through onError instead of onComplete.
        daoSession.getFavSongDao().insert(record);
        emitter.onComplete();
    }

    @Override
    public Completable deleteFavSong(String songId) {
        return Completable.create((CompletableEmitter emitter) -> deleteFavSongSync(songId, emitter));
    }

    private void deleteFavSongSync(String songId, CompletableEmitter emitter) {
        // Removes every row whose videoId equals songId in one statement.
        // executeDeleteWithoutDetachingEntities leaves any cached MyRecord objects in the
        // session's identity scope.
        daoSession.getFavSongDao().queryBuilder()
                .where(FavSongDao.Properties.videoId.eq(songId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        emitter.onComplete();
    }

    @Override
    public Observable<Boolean> isFavSong(String songId) {
        return Observable.create((ObservableEmitter<Boolean> emitter) -> checkFavSongSync(songId, emitter));
    }

    private void checkFavSongSync(String songId, ObservableEmitter emitter) {
        List<MyRecord> list = daoSession.getFavSongDao().queryBuilder()
                .where(FavSongDao.Properties.videoId.eq(songId))
                .build()
                .list();
        // Any match counts, so several rows for one videoId still give a single true. The stream
        // emits exactly one value and then completes.
        if (list != null && list.size() > 0) {
            emitter.onNext(true);
        } else {
            emitter.onNext(false);
        }
        emitter.onComplete();
    }

    @Override
    public Observable<List<MyRecord>> getFavSongs() {
        return Observable.create((ObservableEmitter<List<MyRecord>> emitter) -> loadFavSongsSync(emitter));
    }

    private void loadFavSongsSync(ObservableEmitter emitter) {
        // Returns every favourite in one list, emitted once. An empty table gives an empty list,
        // not an error.
        List<MyRecord> list = daoSession.getFavSongDao().loadAll();
        emitter.onNext(list);
        emitter.onComplete();
    }

    @Override
    public Single<Boolean> insertMyRecord(Song song) {
        return Single.create((SingleEmitter<Boolean> emitter) -> insertMyRecordSync(song, emitter));
    }

    /**
     * Songs without a songId (null or 0) are stored with state -1. The null test must come first
     * because songId is boxed, and comparing a null boxed value with 0 would throw.
     */
    private void insertMyRecordSync(Song song, SingleEmitter emitter) {
        if (song.songId == null || song.songId == 0) {
            song.state = -1;
        }
        // insertOrReplace means a song whose key already exists overwrites that row instead of
        // failing.
        daoSession.getVideoModelDao().insertOrReplace(song);
        // The event is posted before onSuccess, so bus subscribers are notified before the
        // Single's observer receives its result.
        EventBus.getDefault().post(new Event(EventType.MyRecordStateChanged, song));
        // Always emits true. A failing insert reaches the observer as an error thrown inside
        // Single.create, never as false.
        emitter.onSuccess(true);
    }

    @Override
    public void updateMyRecord(Song song) {
        // The same write as insertMyRecordSync but without the songId check, so a song with no
        // songId keeps whatever state it already has.
        daoSession.getVideoModelDao().insertOrReplace(song);
        DebugLog.loge("updateMyRecord\nRecordID: " + song.songId + "\nState: " + song.state);
        EventBus.getDefault().post(new Event(EventType.MyRecordStateChanged, song));
    }

    @Override
    public void saveMyRecords(Iterable<Song> songs) {
        // A null iterable is ignored and no event is posted. Otherwise the whole batch is written
        // in one transaction, followed by a single MyRecordListChanged rather than one event per
        // song.
        if (daoSession != null && songs != null) {
            daoSession.getVideoModelDao().insertOrReplaceInTx(songs);
            EventBus.getDefault().post(new Event(EventType.MyRecordListChanged));
        }
    }

    @Override
    public Single<Song> getMyRecord(Long id) {
        return Single.create((SingleEmitter<Song> emitter) -> loadMyRecordSync(id, emitter));
    }

    private void loadMyRecordSync(Long id, SingleEmitter emitter) {
        // load returns null when no row has this id. A Single cannot emit null, so in that case
        // the observer gets an error instead of a value.
        emitter.onSuccess(daoSession.getVideoModelDao().load(id));
    }

    @Override
    public Song getMyRecordNow(Long id) {
        // detachAll empties the session's cached Song objects first, so load reads the row fresh
        // from the database instead of returning an instance that may have been changed in memory.
        if (daoSession != null)
            daoSession.getVideoModelDao().detachAll();
        return daoSession != null ? daoSession.getVideoModelDao().load(id) : null;
    }

    @Override
    public Observable<List<Song>> getMyRecords(int state) {
        return Observable.create((ObservableEmitter<List<Song>> emitter) -> loadMyRecordsSync(state, emitter));
    }

    private void loadMyRecordsSync(int state, ObservableEmitter emitter) {
        // Clears cached Song objects for the same reason as getMyRecordNow, so the lists reflect
        // the current database rows.
        daoSession.getVideoModelDao().detachAll();
        List<Song> list;
        // -1 loads every record without filtering
        if (state == -1) {
            list = daoSession.getVideoModelDao().queryBuilder()
                    .build()
                    .list();
        } else {
            // Filters on the type column even though the argument is named state. For example,
            // getMyRecords(1) returns songs with type 1 whatever their state field holds.
            list = daoSession.getVideoModelDao().queryBuilder()
                    .where(VideoModelDao.Properties.type.eq(state))
                    .build()
                    .list();
        }
        emitter.onNext(list);
        emitter.onComplete();
    }

    @Override
    public Single<Boolean> deleteMyRecord(Song song) {
        return Single.create((SingleEmitter<Boolean> emitter) -> deleteMyRecordSync(song, emitter));
    }

    private void deleteMyRecordSync(Song song, SingleEmitter emitter) {
        // Deletes by the entity's key, then announces the list change before the Single emits
        // true.
        daoSession.getVideoModelDao().delete(song);
        EventBus.getDefault().post(new Event(EventType.MyRecordListChanged));
        emitter.onSuccess(true);
    }

    @Override
    public Observable<List<SearchHistory>> searchHistory(String keyword) {
        return Observable.create((ObservableEmitter<List<SearchHistory>> emitter) -> searchHistorySync(keyword, emitter));
    }

    /**
     * An empty or null keyword drops the name condition and returns every history entry. Both
     * branches pass SearchDao.Properties.createAt.
     */
    private void searchHistorySync(String keyword, ObservableEmitter emitter) {

        List<SearchHistory> searches = null;
        if (TextUtils.isEmpty(keyword))
            searches = daoSession.getSearchDao().queryBuilder()
                    .orderDesc(SearchDao.Properties.createAt)
                    .build()
                    .list();
        else
            searches = daoSession.getSearchDao().queryBuilder()
                    .where(SearchDao.Properties.keyword.like("%" + keyword + "%"))
                    .orderDesc(SearchDao.Properties.createAt)
                    .build()
                    .list();
        // Emits one list, newest first, then completes. No match gives an empty list.
        emitter.onNext(searches);
        emitter.onComplete();
    }

    @Override
    public Completable saveSearch(SearchHistory record) {
        return Completable.create((CompletableEmitter emitter) -> saveSearchSync(record, emitter));
    }


    private void saveSearchSync(SearchHistory record, CompletableEmitter emitter) {
        // getName() must not be null. A whitespace-only name is skipped, but emitter.onComplete()
        // still runs. The lookup matches the untrimmed name.
        if (!TextUtils.isEmpty(record.getName().trim())) {
            // limit(1) keeps unique() from failing when several rows share this keyword. unique()
            // returns null when none does.
            SearchHistory searchHistory = daoSession.getSearchDao().queryBuilder()
                    .limit(1)
                    .where(SearchDao.Properties.keyword.eq(record.getName()))
                    .build()
                    .unique();
            if (searchHistory != null) {
                // Only the date field is copied onto the found row. The other fields of the
                // incoming record are not written, so one row per keyword is kept.
                searchHistory.date = record.date;
                daoSession.getSearchDao().update(searchHistory);
            } else {
                // A keyword with no existing row is stored as a new entry.
                daoSession.getSearchDao().insertOrReplace(record);
            }
        }
        emitter.onComplete();
    }
}
