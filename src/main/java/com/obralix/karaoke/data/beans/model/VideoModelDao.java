/*
 * Maps Song entities to rows of the video_model table for greenDAO. createTable defines fifteen
 * columns, the two bindValues methods write an entity into an insert or update statement, and
 * readKey and the readEntity methods turn a cursor row back into a Song. Every path uses the same
 * column order: positions 0 to 14 in Properties and in cursor reads, and 1 to 15 in statement
 * bindings. Adding or moving a column therefore means changing all of them together. After an
 * insert, updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.obralix.karaoke.data.beans.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class VideoModelDao extends AbstractDao<Song, Long> {

    /**
     * DaoConfig reads this field to build its statements, while createTable writes the name
     * literally, so the two must change together.
     */
    public static final String TABLENAME = "video_model";

    public VideoModelDao(DaoConfig config, ModelSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists){
        // true yields CREATE TABLE IF NOT EXISTS "video_model" (...), which does nothing when the
        // table is present; false makes a second call throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY AUTOINCREMENT _id gives a NULL key on insert a fresh rowid that
        // SQLite never reuses. The NOT NULL columns match the primitive getters, which always bind
        // a value.
        db.execSQL("CREATE TABLE " + constraint + "\"video_model\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"YOUTUBE_ID\" TEXT," +
                "\"VIEW_COUNT\" INTEGER NOT NULL ," +
                "\"COMMENT_COUNT\" INTEGER NOT NULL ," +
                "\"LIKE_COUNT\" INTEGER NOT NULL ," +
                "\"CHANNEL_TITLE\" TEXT," +
                "\"VIDEO_THUMB\" TEXT," +
                "\"LOCAL_PATH\" TEXT," +
                "\"MD5\" TEXT," +
                "\"STATE\" INTEGER NOT NULL ," +
                "\"TYPE\" INTEGER NOT NULL ," +
                "\"PATH_IMAGE_VIDEO\" TEXT," +
                "\"VIDEO_TITLE\" TEXT," +
                "\"VIDEO_DESCRIPT\" TEXT," +
                "\"DURATION\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Song entity) {
        // The statement is reused between entities, and a null field skips its bind, so without
        // this clear that column would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getSongId();
        // A null id leaves parameter 1 unbound, so SQLite receives NULL and assigns the key
        // itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String youtubeId = entity.getVideoId();
        if (youtubeId != null) {
            stmt.bindString(2, youtubeId);
        }
        // Primitive values always bind and so satisfy the NOT NULL columns; for example, a Song
        // with 120 views writes 120 into VIEW_COUNT.
        stmt.bindLong(3, entity.getViewCount());
        stmt.bindLong(4, entity.getCommentCount());
        stmt.bindLong(5, entity.getLikeCount());

        String channelTitle = entity.getChannelTitle();
        if (channelTitle != null) {
            stmt.bindString(6, channelTitle);
        }

        String videoThumb = entity.getVideoThumb();
        if (videoThumb != null) {
            stmt.bindString(7, videoThumb);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(8, localPath);
        }

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(9, md5);
        }
        // state and type are ints widened to long here and read back with getInt in readEntity.
        stmt.bindLong(10, entity.getState());
        stmt.bindLong(11, entity.getType());

        String pathImageVideo = entity.getPathImageVideo();
        if (pathImageVideo != null) {
            stmt.bindString(12, pathImageVideo);
        }

        String videoTitle = entity.getVideoTitle();
        if (videoTitle != null) {
            stmt.bindString(13, videoTitle);
        }

        String videoDescript = entity.getVideoDescript();
        if (videoDescript != null) {
            stmt.bindString(14, videoDescript);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(15, duration);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Song entity) {
        stmt.clearBindings();

        Long id = entity.getSongId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String youtubeId = entity.getVideoId();
        if (youtubeId != null) {
            stmt.bindString(2, youtubeId);
        }
        stmt.bindLong(3, entity.getViewCount());
        stmt.bindLong(4, entity.getCommentCount());
        stmt.bindLong(5, entity.getLikeCount());

        String channelTitle = entity.getChannelTitle();
        if (channelTitle != null) {
            stmt.bindString(6, channelTitle);
        }

        String videoThumb = entity.getVideoThumb();
        if (videoThumb != null) {
            stmt.bindString(7, videoThumb);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(8, localPath);
        }

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(9, md5);
        }
        stmt.bindLong(10, entity.getState());
        stmt.bindLong(11, entity.getType());

        String pathImageVideo = entity.getPathImageVideo();
        if (pathImageVideo != null) {
            stmt.bindString(12, pathImageVideo);
        }

        String videoTitle = entity.getVideoTitle();
        if (videoTitle != null) {
            stmt.bindString(13, videoTitle);
        }

        String videoDescript = entity.getVideoDescript();
        if (videoDescript != null) {
            stmt.bindString(14, videoDescript);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(15, duration);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor and is nonzero when other
        // columns come first; column 0 is _id, and NULL maps to a null key.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override
    public Song readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 14. A NULL text column becomes a null String, and the
        // primitive columns are read directly because NOT NULL guarantees a value.
        Song entity = new Song(
                cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // youtubeId
                cursor.getLong(offset + 2), // viewCount
                cursor.getLong(offset + 3), // commentCount
                cursor.getLong(offset + 4), // likeCount
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // channelTitle
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // videoThumb
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // localPath
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // md5
                cursor.getInt(offset + 9), // state
                cursor.getInt(offset + 10), // type
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pathImageVideo
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // videoTitle
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // videoDescript
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // duration
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Song entity, int offset) {
        entity.setSongId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.videoId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.viewCount = cursor.getLong(offset + 2);
        entity.commentCount = cursor.getLong(offset + 3);
        entity.likeCount = cursor.getLong(offset + 4);
        entity.channelTitle = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.videoThumb = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.localPath = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.md5 = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.state = cursor.getInt(offset + 9);
        entity.type = cursor.getInt(offset + 10);
        entity.pathImageVideo = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.videoTitle = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.videoDescript = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.duration = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
    }

    @Override
    protected final Long updateKeyAfterInsert(Song entity, long rowId) {
        // Example: inserting a Song with a null id that SQLite stores as row 7 sets its id to 7
        // and returns 7 as the key.
        entity.setSongId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Song entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getSongId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Song entity) {
        // Unlike getKey, this dereferences entity, so entity must not be null; it returns false
        // when no id is set, as for a Song not yet inserted.
        return entity.getSongId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that the in-place readEntity above is supported, which refresh relies on.
        return true;
    }

    /**
     * Column metadata for building queries, for example
     * queryBuilder().where(Properties.youtubeId.eq(id)). Each ordinal equals the cursor index used
     * in readEntity and is one less than the bind index.
     */
    public static class Properties {
        /**
         * The only property marked as the primary key; it is stored in the _id column.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property youtubeId = new Property(1, String.class, "youtubeId", false, "YOUTUBE_ID");
        public final static Property viewCount = new Property(2, long.class, "viewCount", false, "VIEW_COUNT");
        public final static Property commentCount = new Property(3, long.class, "commentCount", false, "COMMENT_COUNT");
        public final static Property likeCount = new Property(4, long.class, "likeCount", false, "LIKE_COUNT");
        public final static Property channelTitle = new Property(5, String.class, "channelTitle", false, "CHANNEL_TITLE");
        public final static Property videoThumb = new Property(6, String.class, "videoThumb", false, "VIDEO_THUMB");
        public final static Property localPath = new Property(7, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property md5 = new Property(8, String.class, "md5", false, "MD5");
        public final static Property state = new Property(9, int.class, "state", false, "STATE");
        public final static Property type = new Property(10, int.class, "type", false, "TYPE");
        public final static Property pathImageVideo = new Property(11, String.class, "pathImageVideo", false, "PATH_IMAGE_VIDEO");
        public final static Property videoTitle = new Property(12, String.class, "videoTitle", false, "VIDEO_TITLE");
        public final static Property videoDescript = new Property(13, String.class, "videoDescript", false, "VIDEO_DESCRIPT");
        public final static Property duration = new Property(14, String.class, "duration", false, "DURATION");
    }
}
