/*
 * Opens the greenDAO model database and upgrades older schemas by running Migration steps in
 * version order. onUpgrade gets the step list from getMigrations, sorted ascending, and runs each
 * step whose version is above the old version: a database at version 1 runs MigrationV2, while one
 * at 2 or higher runs nothing. The only step copies saved recordings from the old my_record table
 * into video_model row by row. It drops my_record only when no exception occurred. newVersion is
 * never read.
 */
package com.obralix.karaoke.data.local;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.obralix.karaoke.data.beans.model.ModelDaoMaster;
import com.obralix.karaoke.data.beans.model.MyRecordDao;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.data.beans.model.VideoModelDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.greenrobot.greendao.database.Database;

@Singleton
public class MigrationOpenHelper extends ModelDaoMaster.OpenHelper {
    /**
     * The database name comes in as an injected String, so whatever binding supplies it decides
     * which file is opened.
     */
    @Inject
    public MigrationOpenHelper(Context context, String dbName) {
        super(context, dbName);
    }

    // Upgrade hook: runs every migration newer than the old schema version
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        List<Migration> migrations = getMigrations();

        for (Migration migration : migrations) {
            // A strict comparison: a version 2 step runs when upgrading from 1 but not from 2.
            // Steps run in list order.
            if (oldVersion < migration.getVersion()) {
                migration.migrate(db);
            }
        }
    }

    /**
     * getVersion gives the schema version a step belongs to. The boxed Integer lets getMigrations
     * sort steps with compareTo.
     */
    private interface Migration {
        Integer getVersion();

        void migrate(Database db);
    }

    /**
     * Copies rows from the old my_record table into video_model, then drops my_record unless a copy failed.
     */
    private static class MigrationV2 implements Migration {
        @Override
        public Integer getVersion() {
            return 2;
        }

        /**
         * createTable with true uses IF NOT EXISTS, so an existing video_model table does not make
         * the step fail before copying.
         */
        @Override
        public void migrate(Database db) {
            // create table Model Video
            VideoModelDao.createTable(db, true);

            // get old data from table
            Cursor cursor = null;
            // An exception while reading or inserting ends the loop and is printed. The cursor is
            // closed, and my_record is dropped afterwards only when every row was copied.
            try {
                // Reads every column of each old row. Values are found by column name through
                // MyRecordDao's properties, so the physical column order of my_record does not
                // matter.
                cursor = db.rawQuery("SELECT * FROM my_record", null);
                // An empty my_record skips the loop entirely, and the table is still dropped
                // afterwards.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // A new Song for each row. commentCount and any other field not set below
                        // keep Song's defaults.
                        Song song = new Song();

                        // Old columns land in the Song fields of the same meaning, for example
                        // titleVideo goes into videoTitle and path into localPath. The insert below
                        // reads them back in matching positions.
                        song.videoId = cursor.getString(cursor.getColumnIndex(MyRecordDao.Properties.ytId.columnName));

                        // titleVideo wins when it is not empty. For example, title "Song A" with
                        // titleVideo "Song A (live)" gives "Song A (live)", while an empty or null
                        // titleVideo keeps "Song A".
                        String videoTitle = cursor.getString(cursor.getColumnIndex(MyRecordDao.Properties.title.columnName));
                        String titleVideo = cursor.getString(cursor.getColumnIndex(MyRecordDao.Properties.titleVideo.columnName));
                        if (!TextUtils.isEmpty(titleVideo)) {
                            videoTitle = titleVideo;
                        }
                        song.videoTitle = videoTitle;

                        song.videoDescript = cursor.getString(cursor.getColumnIndex(MyRecordDao.Properties.describe.columnName));
                        song.videoThumb = cursor.getString(cursor.getColumnIndex(MyRecordDao.Properties.thumbnailUrl.columnName));
                        song.channelTitle = cursor.getString(cursor.getColumnIndex(MyRecordDao.Properties.accountUpload.columnName));
                        song.duration = cursor.getString(cursor.getColumnIndex(MyRecordDao.Properties.duration.columnName));
                        song.viewCount = cursor.getLong(cursor.getColumnIndex(MyRecordDao.Properties.viewCount.columnName));
                        song.likeCount = cursor.getLong(cursor.getColumnIndex(MyRecordDao.Properties.likeCount.columnName));
                        song.state = cursor.getInt(cursor.getColumnIndex(MyRecordDao.Properties.state.columnName));
                        song.localPath = cursor.getString(cursor.getColumnIndex(MyRecordDao.Properties.path.columnName));
                        song.type = cursor.getInt(cursor.getColumnIndex(MyRecordDao.Properties.type.columnName));
                        song.md5 = cursor.getString(cursor.getColumnIndex(MyRecordDao.Properties.md5.columnName));

                        // The column list and the bound array must stay in the same order: 13
                        // columns, 13 placeholders, 13 values. Numbers are bound as strings via +
                        // "", and an empty describe value is stored as null. commentCount is not
                        // read from my_record, so it takes whatever a new Song holds.
                        StringBuilder builder = new StringBuilder("INSERT INTO ")
                                .append("video_model").append(" ")
                                .append("(").append(VideoModelDao.Properties.youtubeId.columnName).append(",")
                                .append(VideoModelDao.Properties.videoTitle.columnName).append(",")
                                .append(VideoModelDao.Properties.videoDescript.columnName).append(",")
                                .append(VideoModelDao.Properties.videoThumb.columnName).append(",")
                                .append(VideoModelDao.Properties.channelTitle.columnName).append(",")
                                .append(VideoModelDao.Properties.duration.columnName).append(",")
                                .append(VideoModelDao.Properties.viewCount.columnName).append(",")
                                .append(VideoModelDao.Properties.likeCount.columnName).append(",")
                                .append(VideoModelDao.Properties.commentCount.columnName).append(",")
                                .append(VideoModelDao.Properties.state.columnName).append(",")
                                .append(VideoModelDao.Properties.localPath.columnName).append(",")
                                .append(VideoModelDao.Properties.type.columnName).append(",")
                                .append(VideoModelDao.Properties.md5.columnName).append(") ")
                                .append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?) ");

                        // Bound arguments keep quotes or other SQL characters in titles, paths or
                        // descriptions from breaking the statement.
                        db.execSQL(builder.toString(), new String[]{
                                song.videoId,
                                song.videoTitle,
                                TextUtils.isEmpty(song.videoDescript) ? null : song.videoDescript,
                                song.videoThumb,
                                song.channelTitle,
                                song.duration,
                                song.viewCount + "",
                                song.likeCount + "",
                                song.commentCount + "",
                                song.state + "",
                                song.localPath,
                                song.type + "",
                                song.md5
                        });

                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // Returning here skips dropTable, while finally still closes the cursor. Rows
                // copied before the failure stay in video_model next to the kept my_record table,
                // and onUpgrade itself returns normally.
                e.printStackTrace();
                return;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Reached only after every row was copied or my_record was empty. The true argument
            // adds IF EXISTS to the drop.
            MyRecordDao.dropTable(db, true);
        }
    }

    /**
     * New steps go into this list. The sort makes their add order irrelevant: adding a version 3
     * step before MigrationV2 still runs MigrationV2 first.
     */
    private List<Migration> getMigrations() {
        List<Migration> migrations = new ArrayList<>();
        migrations.add(new MigrationV2());
        // Collections.sort is stable, so two steps with the same version run in the order they
        // were added.
        Collections.sort(migrations, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareVersions((Migration) o1, (Migration) o2);
            }

            public int compareVersions(Migration mA, Migration mB) {
                return mA.getVersion().compareTo(mB.getVersion());
            }
        });
        return migrations;
    }
}
