package com.obralix.karaoke.data.beans.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps the "video_model" table to Song. The column order in createTable, the bind indexes, the
 * cursor offsets in readEntity and the ordinals in Properties must all stay in step.
 */
public class VideoModelDao extends org.greenrobot.a.a_2 {

    public static final String TABLENAME = "video_model";

    /**
     * These overrides cast their entity to Song, so any other type throws ClassCastException.
     */
    @Override
    protected Object a(Object entity, long rowId) {
        return attachKey((Song) entity, rowId);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Song) entity);
    }

    @Override
    protected void a(org.greenrobot.a.a.c_2 stmt, Object entity) {
        bindValues(stmt, (Song) entity);
    }

    @Override
    public boolean a(Object entity) {
        return hasKey((Song) entity);
    }

    @Override
    public Object b(Object entity) {
        return getKey((Song) entity);
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    public VideoModelDao(org.greenrobot.a.c.a_2 config, ModelSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, a repeat call leaves an existing table alone. With false, the
     * statement fails if the table is already there.
     */
    public static void createTable(org.greenrobot.a.a.a_2 db, boolean ifNotExists){
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.a("CREATE TABLE " + constraint + "\"video_model\" (" +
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

    /**
     * Bind indexes are 1-based. Column n in createTable is bind index n and cursor offset n-1 in
     * readEntity, e.g. VIEW_COUNT is index 3 and offset 2.
     */
    protected final void bindValues(org.greenrobot.a.a.c_2 stmt, Song entity) {
        // The statement can be reused, and a null field skips its bind. Without this clear, that
        // slot would keep the previous row's value instead of NULL.
        stmt.c();

        Long id = entity.getSongId();
        // A null id leaves _id unbound, so SQLite assigns the AUTOINCREMENT key.
        if (id != null) {
            stmt.a(1, id);
        }

        String youtubeId = entity.getVideoId();
        if (youtubeId != null) {
            stmt.a(2, youtubeId);
        }
        // Primitive getters are always bound, which matches the NOT NULL numeric columns.
        stmt.a(3, entity.getFileSize());
        stmt.a(4, entity.getLastModified());
        stmt.a(5, entity.getDurationMs());

        String channelTitle = entity.getTitle();
        if (channelTitle != null) {
            stmt.a(6, channelTitle);
        }

        String videoThumb = entity.getArtist();
        if (videoThumb != null) {
            stmt.a(7, videoThumb);
        }

        String localPath = entity.getThumbnailUrl();
        if (localPath != null) {
            stmt.a(8, localPath);
        }

        String md5 = entity.getShareUrl();
        if (md5 != null) {
            stmt.a(9, md5);
        }
        stmt.a(10, entity.getWidth());
        stmt.a(11, entity.getHeight());

        String pathImageVideo = entity.getAlbum();
        if (pathImageVideo != null) {
            stmt.a(12, pathImageVideo);
        }

        String videoTitle = entity.getGenre();
        if (videoTitle != null) {
            stmt.a(13, videoTitle);
        }

        String videoDescript = entity.getLanguage();
        if (videoDescript != null) {
            stmt.a(14, videoDescript);
        }

        String duration = entity.getLyrics();
        if (duration != null) {
            stmt.a(15, duration);
        }
    }

    /**
     * Same mapping as the overload above, for android's SQLiteStatement. When adding a column,
     * change both methods together.
     */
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
        stmt.bindLong(3, entity.getFileSize());
        stmt.bindLong(4, entity.getLastModified());
        stmt.bindLong(5, entity.getDurationMs());

        String channelTitle = entity.getTitle();
        if (channelTitle != null) {
            stmt.bindString(6, channelTitle);
        }

        String videoThumb = entity.getArtist();
        if (videoThumb != null) {
            stmt.bindString(7, videoThumb);
        }

        String localPath = entity.getThumbnailUrl();
        if (localPath != null) {
            stmt.bindString(8, localPath);
        }

        String md5 = entity.getShareUrl();
        if (md5 != null) {
            stmt.bindString(9, md5);
        }
        stmt.bindLong(10, entity.getWidth());
        stmt.bindLong(11, entity.getHeight());

        String pathImageVideo = entity.getAlbum();
        if (pathImageVideo != null) {
            stmt.bindString(12, pathImageVideo);
        }

        String videoTitle = entity.getGenre();
        if (videoTitle != null) {
            stmt.bindString(13, videoTitle);
        }

        String videoDescript = entity.getLanguage();
        if (videoDescript != null) {
            stmt.bindString(14, videoDescript);
        }

        String duration = entity.getLyrics();
        if (duration != null) {
            stmt.bindString(15, duration);
        }
    }

    /**
     * offset is where this table's first column sits in the cursor row, so _id is read at offset +
     * 0.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    /**
     * Only _id and the TEXT columns are checked for NULL. The NOT NULL numeric columns are read
     * directly.
     */
    public Song readEntity(Cursor cursor, int offset) {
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

    /**
     * Stores rowId as the entity's id and returns that same value.
     */
    protected final Long attachKey(Song entity, long rowId) {
        entity.setSongId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key instead of throwing.
     */
    public Long getKey(Song entity) {
        if (entity != null) {
            return entity.getSongId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, a null entity throws NullPointerException here.
     */
    public boolean hasKey(Song entity) {
        return entity.getSongId() != null;
    }

    @Override
    protected final boolean a() {
        return true;
    }

    /**
     * Ordinals 0 to 14 match readEntity's offsets and the column names in createTable. Only id
     * passes true, and _id is the PRIMARY KEY column.
     */
    public static class Properties {
        public final static org.greenrobot.a.g id = new org.greenrobot.a.g(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.a.g youtubeId = new org.greenrobot.a.g(1, String.class, "youtubeId", false, "YOUTUBE_ID");
        public final static org.greenrobot.a.g viewCount = new org.greenrobot.a.g(2, long.class, "viewCount", false, "VIEW_COUNT");
        public final static org.greenrobot.a.g commentCount = new org.greenrobot.a.g(3, long.class, "commentCount", false, "COMMENT_COUNT");
        public final static org.greenrobot.a.g likeCount = new org.greenrobot.a.g(4, long.class, "likeCount", false, "LIKE_COUNT");
        public final static org.greenrobot.a.g channelTitle = new org.greenrobot.a.g(5, String.class, "channelTitle", false, "CHANNEL_TITLE");
        public final static org.greenrobot.a.g videoThumb = new org.greenrobot.a.g(6, String.class, "videoThumb", false, "VIDEO_THUMB");
        public final static org.greenrobot.a.g localPath = new org.greenrobot.a.g(7, String.class, "localPath", false, "LOCAL_PATH");
        public final static org.greenrobot.a.g md5 = new org.greenrobot.a.g(8, String.class, "md5", false, "MD5");
        public final static org.greenrobot.a.g state = new org.greenrobot.a.g(9, int.class, "state", false, "STATE");
        public final static org.greenrobot.a.g type = new org.greenrobot.a.g(10, int.class, "type", false, "TYPE");
        public final static org.greenrobot.a.g pathImageVideo = new org.greenrobot.a.g(11, String.class, "pathImageVideo", false, "PATH_IMAGE_VIDEO");
        public final static org.greenrobot.a.g videoTitle = new org.greenrobot.a.g(12, String.class, "videoTitle", false, "VIDEO_TITLE");
        public final static org.greenrobot.a.g videoDescript = new org.greenrobot.a.g(13, String.class, "videoDescript", false, "VIDEO_DESCRIPT");
        public final static org.greenrobot.a.g duration = new org.greenrobot.a.g(14, String.class, "duration", false, "DURATION");
    }
}
