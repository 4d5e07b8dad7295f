/*
 * Maps SearchHistory entities to the search SQLite table through greenDAO, with an id, a keyword
 * text column and a creation time. Unlike the other DAOs, the Date is stored directly as epoch
 * milliseconds from getTime and rebuilt with new Date(long), with no converter. bindValues,
 * readEntity and Properties share the column order id, keyword, creation time. The entity's name
 * field is what fills the keyword column.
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
 * DAO for table "search".
*/
public class SearchDao extends AbstractDao<SearchHistory, Long> {
    /**
     * Must match the quoted table name in createTable.
     */
    public static final String TABLENAME = "search";

    /**
     * Properties of entity SearchHistory.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The Java property is keyword, but the database column is spelled keywork; raw SQL must
         * use the column spelling.
         */
        public final static Property keyword = new Property(1, String.class, "keyword", false, "keywork");
        /**
         * Stored as an INTEGER holding milliseconds since the epoch.
         */
        public final static Property createAt = new Property(2, java.util.Date.class, "createAt", false, "create_at");
    }


    public SearchDao(DaoConfig config, ModelSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when requested, so a repeated create does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without AUTOINCREMENT, SQLite picks the largest row id plus one, so the id of a deleted
        // highest row can be handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"search\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"keywork\" TEXT," + // 1: keyword
                "\"create_at\" INTEGER);"); // 2: createAt
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistory entity) {
        // Clearing resets every parameter to NULL, so skipped null fields do not keep the previous
        // entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The entity's name is what gets written into the keyword column.
        String keyword = entity.getName();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }
 
        java.util.Date createAt = entity.getDate();
        if (createAt != null) {
            // A Date 1.5 seconds after the epoch is stored as 1500 and read back as new
            // Date(1500).
            stmt.bindLong(3, createAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistory entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String keyword = entity.getName();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }
 
        java.util.Date createAt = entity.getDate();
        if (createAt != null) {
            stmt.bindLong(3, createAt.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id at the offset is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchHistory readEntity(Cursor cursor, int offset) {
        // The isNull check on column 2 keeps a missing time as null rather than building a Date
        // from a default value.
        SearchHistory entity = new SearchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // keyword
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)) // createAt
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchHistory entity, int offset) {
        // Refills an existing entity, setting the name and date fields directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.date = cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2));
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SearchHistory entity, long rowId) {
        // Copies the row id assigned by the insert back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SearchHistory entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchHistory entity) {
        // True once the entity has an id, either assigned before insert or copied back afterwards.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update and refresh operations on loaded SearchHistory rows.
        return true;
    }
    
}
