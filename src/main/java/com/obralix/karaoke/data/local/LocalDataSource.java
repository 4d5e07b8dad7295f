/*
 * Contract for local storage of favourite songs, recorded songs and search history. Deferred work
 * returns RxJava Completable, Single or Observable types. updateMyRecord, saveMyRecords and
 * getMyRecordNow return void or a plain Song and run at call time.
 */
package com.obralix.karaoke.data.local;

import com.obralix.karaoke.data.beans.model.MyRecord;
import com.obralix.karaoke.data.beans.model.SearchHistory;
import com.obralix.karaoke.data.beans.model.Song;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface LocalDataSource {
    // ------- Fav song ------- //

    Completable insertFavSong(MyRecord song);

    Completable deleteFavSong(String songId);

    Observable<Boolean> isFavSong(String songId);

    Observable<List<MyRecord>> getFavSongs();

    // ------- MyRecord ------- //

    Single<Boolean> insertMyRecord(Song record);

    /**
     * Has no reactive return type, so the write is not deferred to a subscriber.
     */
    void updateMyRecord(Song record);

    void saveMyRecords(Iterable<Song> myRecords);

    Single<Song> getMyRecord(Long id);

    /* Get MyRecord now */
    Song getMyRecordNow(Long id);

    /**
     * The state argument selects which records come back. LocalDataSourceImpl treats -1 as "all".
     */
    Observable<List<Song>> getMyRecords(int state);

    Single<Boolean> deleteMyRecord(Song song);

    // ------- Search history ------- //

    Observable<List<SearchHistory>> searchHistory(String keywordSearch);

    Completable saveSearch(SearchHistory record);
}
