package com.obralix.karaoke.data.local;

import a.b.b_2;
import a.b.j;
import a.b.p;

import com.obralix.karaoke.data.beans.model.MyRecord;
import com.obralix.karaoke.data.beans.model.SearchHistory;
import com.obralix.karaoke.data.beans.model.Song;

import java.util.List;

/**
 * Storage contract for favourite songs, recorded songs and search history.
 */
public interface LocalDataSource {
    // ------- Fav song ------- //

    b_2 insertFavSong(MyRecord song);

    b_2 deleteFavSong(String songId);

    j<Boolean> isFavSong(String songId);

    j<List<MyRecord>> getFavSongs();

    // ------- MyRecord ------- //

    p<Boolean> insertMyRecord(Song record);

    void updateMyRecord(Song record);

    /**
     * Saves several songs in one call. LocalDataSourceImpl accepts a null iterable and ignores it.
     */
    void saveMyRecords(Iterable<Song> myRecords);

    p<Song> getMyRecord(Long id);

    /* Get MyRecord now */
    Song getMyRecordNow(Long id);

    /**
     * In LocalDataSourceImpl, a state of -1 means no filter.
     */
    j<List<Song>> getMyRecords(int state);

    p<Boolean> deleteMyRecord(Song song);

    // ------- Search history ------- //

    j<List<SearchHistory>> searchHistory(String keywordSearch);

    b_2 saveSearch(SearchHistory record);
}
