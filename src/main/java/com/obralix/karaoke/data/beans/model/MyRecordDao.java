/*
 * Maps VideoItem entities to the 16-column my_record SQLite table through greenDAO. createTable
 * and dropTable manage the schema, the bindValues overloads write an entity into statement
 * parameters 1 to 16, and the readEntity overloads rebuild or refill an entity from a cursor at an
 * offset. Columns backed by primitives (type, state and the view, like and comment counts) are NOT
 * NULL, are always bound and are read without null checks. The other columns are nullable TEXT,
 * skipped when null and read through isNull. Properties, createTable, bindValues and readEntity
 * all assume the same column order.
 */
package com.obralix.karaoke.data.beans.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "my_record".
*/
public class MyRecordDao extends AbstractDao<VideoItem, Long> {
    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "my_record";

    /**
     * Properties of entity VideoItem.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor offset, and the bind index is the ordinal plus one.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property describe = new Property(2, String.class, "describe", false, "DESCRIBE");
        public final static Property path = new Property(3, String.class, "path", false, "PATH");
        public final static Property pathImageVideo = new Property(4, String.class, "pathImageVideo", false, "PATH_IMAGE_VIDEO");
        /**
         * The type is int rather than Integer, which is why its column is declared NOT NULL.
         */
        public final static Property type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property state = new Property(6, int.class, "state", false, "STATE");
        public final static Property ytId = new Property(7, String.class, "ytId", false, "YT_ID");
        public final static Property accountUpload = new Property(8, String.class, "accountUpload", false, "ACCOUNT_UPLOAD");
        public final static Property thumbnailUrl = new Property(9, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property titleVideo = new Property(10, String.class, "titleVideo", false, "TITLE_VIDEO");
        public final static Property duration = new Property(11, String.class, "duration", false, "DURATION");
        /**
         * The type is a primitive long, matching the NOT NULL VIEW_COUNT column.
         */
        public final static Property viewCount = new Property(12, long.class, "viewCount", false, "VIEW_COUNT");
        public final static Property md5 = new Property(13, String.class, "md5", false, "MD5");
        public final static Property likeCount = new Property(14, long.class, "likeCount", false, "LIKE_COUNT");
        public final static Property commentCount = new Property(15, long.class, "commentCount", false, "COMMENT_COUNT");
    }


    /**
     * The config supplies table metadata, and the session groups this DAO with the others.
     */
    public MyRecordDao(DaoConfig config, ModelSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when requested; otherwise CREATE fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL appears only on columns whose entity fields are primitives, so an insert always
        // supplies them.
        db.execSQL("CREATE TABLE " + constraint + "\"my_record\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"DESCRIBE\" TEXT," + // 2: describe
                "\"PATH\" TEXT," + // 3: path
                "\"PATH_IMAGE_VIDEO\" TEXT," + // 4: pathImageVideo
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"STATE\" INTEGER NOT NULL ," + // 6: state
                "\"YT_ID\" TEXT," + // 7: ytId
                "\"ACCOUNT_UPLOAD\" TEXT," + // 8: accountUpload
                "\"THUMBNAIL_URL\" TEXT," + // 9: thumbnailUrl
                "\"TITLE_VIDEO\" TEXT," + // 10: titleVideo
                "\"DURATION\" TEXT," + // 11: duration
                "\"VIEW_COUNT\" INTEGER NOT NULL ," + // 12: viewCount
                "\"MD5\" TEXT," + // 13: md5
                "\"LIKE_COUNT\" INTEGER NOT NULL ," + // 14: likeCount
                "\"COMMENT_COUNT\" INTEGER NOT NULL );"); // 15: commentCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent fails. Dropping removes every
        // stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"my_record\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoItem entity) {
        // Clearing first matters because null strings are skipped. A cleared parameter binds NULL,
        // so an earlier entity's text cannot carry over.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns it on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String describe = entity.getDescribe();
        if (describe != null) {
            stmt.bindString(3, describe);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
 
        String pathImageVideo = entity.getPathImageVideo();
        if (pathImageVideo != null) {
            stmt.bindString(5, pathImageVideo);
        }
        // Primitive fields cannot be null, so they are bound unconditionally, which satisfies the
        // NOT NULL columns.
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getState());
 
        String ytId = entity.getYtId();
        if (ytId != null) {
            stmt.bindString(8, ytId);
        }
 
        String accountUpload = entity.getAccountUpload();
        if (accountUpload != null) {
            stmt.bindString(9, accountUpload);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(10, thumbnailUrl);
        }
 
        String titleVideo = entity.getTitleVideo();
        if (titleVideo != null) {
            stmt.bindString(11, titleVideo);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(12, duration);
        }
        // viewCount is always bound, at index 13, which is ordinal 12 plus one.
        stmt.bindLong(13, entity.getViewCount());
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(14, md5);
        }
        // The last parameter, 16, equals the column count, so every column gets a value or NULL.
        stmt.bindLong(15, entity.getLikeCount());
        stmt.bindLong(16, entity.getCommentCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoItem entity) {
        // Mirrors the DatabaseStatement overload for SQLiteStatement; any column change must be
        // made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String describe = entity.getDescribe();
        if (describe != null) {
            stmt.bindString(3, describe);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
 
        String pathImageVideo = entity.getPathImageVideo();
        if (pathImageVideo != null) {
            stmt.bindString(5, pathImageVideo);
        }
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getState());
 
        String ytId = entity.getYtId();
        if (ytId != null) {
            stmt.bindString(8, ytId);
        }
 
        String accountUpload = entity.getAccountUpload();
        if (accountUpload != null) {
            stmt.bindString(9, accountUpload);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(10, thumbnailUrl);
        }
 
        String titleVideo = entity.getTitleVideo();
        if (titleVideo != null) {
            stmt.bindString(11, titleVideo);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(12, duration);
        }
        stmt.bindLong(13, entity.getViewCount());
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(14, md5);
        }
        stmt.bindLong(15, entity.getLikeCount());
        stmt.bindLong(16, entity.getCommentCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, at the given offset, returning null for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoItem readEntity(Cursor cursor, int offset) {
        // The argument order must match the VideoItem constructor's parameter order exactly.
        // Primitive columns go straight through getInt or getLong because their NOT NULL
        // constraint rules out NULL.
        VideoItem entity = new VideoItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // describe
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // path
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pathImageVideo
            cursor.getInt(offset + 5), // type
            cursor.getInt(offset + 6), // state
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ytId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // accountUpload
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // thumbnailUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // titleVideo
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // duration
            cursor.getLong(offset + 12), // viewCount
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // md5
            cursor.getLong(offset + 14), // likeCount
            cursor.getLong(offset + 15) // commentCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoItem entity, int offset) {
        // Overwrites an existing entity's fields from the same column layout. Apart from the id,
        // fields are assigned directly instead of through setters.
        entity.setId(cursor.getLong(offset + 0));
        entity.title = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.describe = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.path = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.pathImageVideo = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        // No isNull check is needed because TYPE is NOT NULL; the same holds for STATE and the
        // three count columns.
        entity.type = cursor.getInt(offset + 5);
        entity.state = cursor.getInt(offset + 6);
        entity.ytId = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.accountUpload = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.thumbnailUrl = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.titleVideo = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.duration = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        // Read as a long, matching the primitive field and the NOT NULL column.
        entity.viewCount = cursor.getLong(offset + 12);
        entity.md5 = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.likeCount = cursor.getLong(offset + 14);
        entity.commentCount = cursor.getLong(offset + 15);
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VideoItem entity, long rowId) {
        // Stores the row id SQLite assigned, so later updates and deletes can find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VideoItem entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoItem entity) {
        // Distinguishes entities that already have a stored id from those not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Permits update and refresh on loaded VideoItem entities.
        return true;
    }
    
}
