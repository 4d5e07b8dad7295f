/*
 * Exercises the DataSource that MyApplication's getDataManager returns, calling its Rx methods and
 * blocking for each result: blockingAwait for completions, blockingGet and blockingFirst for
 * values. The migration tests write a version-1 SQLite file by hand, open it through
 * LocalDataSourceImpl with MigrationOpenHelper, then reopen the raw file to check its version and
 * rows. The last test checks equality on list rows and filtering on comment rows.
 */
package com.obralix.karaoke.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.beans.ItemAddComment;
import com.obralix.karaoke.data.beans.ItemSongA;
import com.obralix.karaoke.data.beans.model.MyRecord;
import com.obralix.karaoke.data.beans.model.SearchHistory;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.data.local.LocalDataSourceImpl;
import com.obralix.karaoke.data.local.MigrationOpenHelper;
import com.obralix.karaoke.data.preferences.SharedPreferencesSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The data layer as MyApplication's graph builds it: favourites, search history, my records, settings, migration; list rows' identity. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private DataSource data() {
        // The cast holds only when the test application is MyApplication.
        return ((MyApplication) RuntimeEnvironment.getApplication()).getDataManager();
    }

    /**
     * songId is left unset; the records test reads it after insertMyRecord, so it relies on the
     * insert filling it in. The extension follows type: 0 gives "/records/take.mp4" for "take",
     * any other type ".mp3".
     */
    private static Song record(String title, int type) {
        Song song = new Song();
        song.videoTitle = title;
        song.type = type;
        song.localPath = "/records/" + title + (type == 0 ? ".mp4" : ".mp3");
        return song;
    }

    @Test
    public void favouritesAreAddedCheckedListedAndRemoved() {
        DataSource data = data();
        // blockingAwait returns only once the insert completes, so the following checks see both
        // rows.
        data.insertFavSong(new MyRecord("vid00000001", new Date())).blockingAwait();
        data.insertFavSong(new MyRecord("vid00000002", new Date())).blockingAwait();
        assertTrue(data.isFavSong("vid00000001").blockingFirst());
        assertEquals(2, data.getFavSongs().blockingFirst().size());

        data.deleteFavSong("vid00000001").blockingAwait();
        assertFalse(data.isFavSong("vid00000001").blockingFirst());
        List<MyRecord> left = data.getFavSongs().blockingFirst();
        assertEquals(1, left.size());
        assertEquals("vid00000002", left.get(0).getVideoId());
    }

    @Test
    public void searchHistoryKeepsOneRowPerKeywordAndFindsItByPart() {
        DataSource data = data();
        data.saveSearch(new SearchHistory("yesterday karaoke", new Date(1000))).blockingAwait();
        data.saveSearch(new SearchHistory("imagine", new Date(2000))).blockingAwait();
        // Same keyword again with a later date; the checks below expect a single row for it,
        // carrying the 3000 date.
        data.saveSearch(new SearchHistory("yesterday karaoke", new Date(3000))).blockingAwait();
        // A keyword of only spaces; the total of two rows below shows it is not stored.
        data.saveSearch(new SearchHistory("   ", new Date(4000))).blockingAwait();

        // An empty query lists every row; the saved keyword with the newest date is expected
        // first.
        List<SearchHistory> all = data.searchHistory("").blockingFirst();
        assertEquals(2, all.size());
        assertEquals("yesterday karaoke", all.get(0).getName());
        // A partial keyword matches: "yester" finds only the "yesterday karaoke" row.
        List<SearchHistory> found = data.searchHistory("yester").blockingFirst();
        assertEquals(1, found.size());
        assertEquals(3000, found.get(0).getDate().getTime());
    }

    @Test
    public void myRecordsAreSavedUpdatedLoadedListedByTypeAndDeleted() {
        DataSource data = data();
        Song video = record("video take", 0);
        Song audio = record("audio take", 1);
        // blockingGet returns the Single's boolean, true when the row was stored.
        assertTrue(data.insertMyRecord(video).blockingGet());
        assertTrue(data.insertMyRecord(audio).blockingGet());

        video.state = 2;
        video.videoId = "upl00000001";
        // No result is awaited here; the read that follows expects the update to be visible
        // already.
        data.updateMyRecord(video);
        Song loaded = data.getMyRecord(video.songId).blockingGet();
        assertEquals("upl00000001", loaded.videoId);
        assertEquals(2, loaded.state);
        assertEquals("audio take", data.getMyRecordNow(audio.songId).videoTitle);

        // A type filter of 0 or 1 lists that type only, and -1 lists both.
        assertEquals(1, data.getMyRecords(0).blockingFirst().size());
        assertEquals(1, data.getMyRecords(1).blockingFirst().size());
        assertEquals(2, data.getMyRecords(-1).blockingFirst().size());

        assertTrue(data.deleteMyRecord(audio).blockingGet());
        // getMyRecordNow gives null for a deleted id rather than throwing.
        assertNull(data.getMyRecordNow(audio.songId));
        assertEquals(1, data.getMyRecords(-1).blockingFirst().size());
    }

    @Test
    public void settingsAreStoredAndReadBack() {
        DataSource data = data();
        // Defaults expected from preferences nothing has written to yet.
        assertEquals(50, data.getMicVolume());
        assertEquals(50, data.getMusicVolume());
        assertEquals(1, data.getVideoQuality());
        assertEquals(0, data.getCamera());
        assertFalse(data.isShowDialogAgain());

        data.setMicVolume(80);
        data.setMusicVolume(30);
        data.setVideoQuality(2);
        data.setCamera(1);
        data.setShowDialogAgain(true);

        // A separate reader on the "karaoke_pref" file, so the checks prove the setters wrote to
        // that file rather than to some in-memory copy.
        SharedPreferencesSettings stored = new SharedPreferencesSettings(RuntimeEnvironment.getApplication(), "karaoke_pref");
        assertEquals(80, stored.getMicVolume());
        assertEquals(30, stored.getMusicVolume());
        assertEquals(2, stored.getVideoQuality());
        assertEquals(1, stored.getCamera());
        assertTrue(stored.isShowDialogAgain());
    }

    @Test
    public void versionOneDatabaseOpensAsVersionTwoWithItsRecords() {
        Context context = RuntimeEnvironment.getApplication();
        // The version-1 my_record layout, built directly with SQLite, outside the app's helper.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("old.db"), null);
        old.execSQL("CREATE TABLE my_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, DESCRIBE TEXT, PATH TEXT,"
                + " PATH_IMAGE_VIDEO TEXT, TYPE INTEGER NOT NULL, STATE INTEGER NOT NULL, YT_ID TEXT, ACCOUNT_UPLOAD TEXT,"
                + " THUMBNAIL_URL TEXT, TITLE_VIDEO TEXT, DURATION TEXT, VIEW_COUNT INTEGER NOT NULL, MD5 TEXT,"
                + " LIKE_COUNT INTEGER NOT NULL, COMMENT_COUNT INTEGER NOT NULL)");
        ContentValues row = new ContentValues();
        row.put("TITLE", "old title");
        row.put("TITLE_VIDEO", "My old take");
        row.put("PATH", "/records/old.mp4");
        row.put("TYPE", 0);
        row.put("STATE", 2);
        row.put("YT_ID", "vid00000003");
        row.put("VIEW_COUNT", 12);
        row.put("LIKE_COUNT", 3);
        row.put("COMMENT_COUNT", 0);
        old.insert("my_record", null, row);
        // Version 1 here makes the helper run its upgrade when the file is next opened through it.
        old.setVersion(1);
        old.close();

        // Opening through the helper upgrades the file, and getMyRecords maps the old columns:
        // TITLE_VIDEO to videoTitle, YT_ID to videoId, PATH to localPath. TITLE is not what
        // videoTitle holds.
        LocalDataSourceImpl local = new LocalDataSourceImpl(context, new MigrationOpenHelper(context, "old.db"));
        List<Song> records = local.getMyRecords(-1).blockingFirst();
        assertEquals(1, records.size());
        Song song = records.get(0);
        assertEquals("My old take", song.videoTitle);
        assertEquals("vid00000003", song.videoId);
        assertEquals("/records/old.mp4", song.localPath);
        assertEquals(2, song.state);
        assertEquals(12, song.viewCount);

        // Flags 0 open the file read-write without creating it, so the version read is the one the
        // upgrade stored.
        SQLiteDatabase upgraded = SQLiteDatabase.openDatabase(context.getDatabasePath("old.db").getPath(), null, 0);
        assertEquals(2, upgraded.getVersion());
        upgraded.close();
    }

    @Test
    public void versionOneRecordsThatCannotBeCopiedKeepTheirTable() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("older.db"), null);
        old.execSQL("CREATE TABLE my_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT)"); // lacks the copied columns
        old.execSQL("INSERT INTO my_record (TITLE) VALUES ('My old take')");
        old.setVersion(1);
        old.close();

        // The upgrade must not throw on a table missing the copied columns; the old table and its
        // row are expected to survive.
        new LocalDataSourceImpl(context, new MigrationOpenHelper(context, "older.db")).getMyRecords(-1).blockingFirst();
        SQLiteDatabase upgraded = SQLiteDatabase.openDatabase(context.getDatabasePath("older.db").getPath(), null, 0);
        Cursor kept = upgraded.rawQuery("SELECT TITLE FROM my_record", null);
        assertTrue(kept.moveToFirst());
        assertEquals("My old take", kept.getString(0));
        kept.close();
        upgraded.close();
    }

    @Test
    public void listRowsWithOneIdHashAlikeAndACommentRowFiltersByItsTitle() {
        Song song = record("take", 0);
        // Two rows with the same id and song fold into one HashSet entry, so equals and hashCode
        // must agree for them.
        assertEquals(1, new HashSet<>(Arrays.asList(new ItemSongA("vid00000001", song), new ItemSongA("vid00000001", song))).size());
        // The filter matches on a part of the row's title, as "add" does here.
        assertTrue(new ItemAddComment("addcomment").filter("add"));
    }
}
