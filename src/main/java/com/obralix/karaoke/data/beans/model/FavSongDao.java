/*
 * Maps MyRecord entities to rows of the fav_song SQLite table through greenDAO. createTable builds
 * the schema, the two bindValues overloads copy an entity into statement parameters 1 to 3, and
 * readKey and both readEntity overloads read a row back from a cursor starting at a column offset.
 * The column order (id, video id, creation time) is shared by Properties, createTable, bindValues
 * and readEntity, so all four must change together. The creation Date goes through
 * createAtConverter both when written and when read. After an insert, updateKeyAfterInsert copies
 * SQLite's row id back into the entity.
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
 * DAO for table "fav_song".
*/
public class FavSongDao extends AbstractDao<MyRecord, Long> {
    /**
     * Must match the quoted table name used in createTable.
     */
    public static final String TABLENAME = "fav_song";

    /**
     * Properties of entity MyRecord.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor column offset, and the bind index is the ordinal plus one, so
         * id is cursor column 0 and statement parameter 1.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property videoId = new Property(1, String.class, "video_id", false, "video_id");
        /**
         * Declared as Long because the column holds the converter's long result, while the entity
         * exposes a Date.
         */
        public final static Property createAt = new Property(2, Long.class, "createAt", false, "CREATE_AT");
    }

    /**
     * createAt is written through convertToDatabaseValue and read through convertToEntityProperty,
     * so the stored INTEGER is whatever this converter produces, and convertToEntityProperty must
     * reverse it.
     */
    private final MyRecord.DateConverter createAtConverter = new MyRecord.DateConverter();


    /**
     * The config carries the table and column metadata, and the session links this DAO to the
     * other DAOs of the same database.
     */
    public FavSongDao(DaoConfig config, ModelSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is a no-op on an existing table; with false, CREATE
        // fails if fav_song already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"fav_song\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"video_id\" TEXT," + // 1: videoId
                "\"CREATE_AT\" INTEGER);"); // 2: createAt
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyRecord entity) {
        // The statement is reused across entities, and null fields are skipped rather than bound.
        // Clearing first resets every parameter to NULL, so a previous entity's video id cannot
        // leak into a row whose video id is null.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }
 
        java.util.Date createAt = entity.getDate();
        if (createAt != null) {
            // A null date leaves CREATE_AT as NULL, and readEntity maps NULL back to null without
            // calling the converter.
            stmt.bindLong(3, createAtConverter.convertToDatabaseValue(createAt));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyRecord entity) {
        // Same binding as the DatabaseStatement overload, for the Android SQLiteStatement path;
        // keep the two in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }
 
        java.util.Date createAt = entity.getDate();
        if (createAt != null) {
            stmt.bindLong(3, createAtConverter.convertToDatabaseValue(createAt));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start partway through a row. With offset 3, for
        // example, the key is read from cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyRecord readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so SQL NULL becomes Java null instead of
        // whatever getLong or getString return for NULL.
        MyRecord entity = new MyRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // videoId
            cursor.isNull(offset + 2) ? null : createAtConverter.convertToEntityProperty(cursor.getLong(offset + 2)) // createAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MyRecord entity, int offset) {
        // Refills an existing entity in place using the same column layout and null handling as
        // the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : createAtConverter.convertToEntityProperty(cursor.getLong(offset + 2)));
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MyRecord entity, long rowId) {
        // rowId is the row id SQLite returned for the insert, which equals _id for an INTEGER
        // PRIMARY KEY column.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MyRecord entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MyRecord entity) {
        // True once an id is set, for example after updateKeyAfterInsert has run.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits update and refresh operations on loaded entities.
        return true;
    }
    
}
