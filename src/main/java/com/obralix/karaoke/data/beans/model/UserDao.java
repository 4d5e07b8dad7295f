/*
 * Maps User entities to the "user" SQLite table through the greenrobot DAO base class, with
 * columns _id, name, account, access_token and icon. The untyped base callbacks cast their
 * argument to User and forward to the typed bindValues, readKey, readEntity, getKey and hasKey
 * methods. One column order is shared by the Properties ordinals, the CREATE TABLE statement, the
 * 1-based bind indexes and the 0-based cursor offsets, so all four must change together.
 */
package com.obralix.karaoke.data.beans.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

public class UserDao extends org.greenrobot.a.a_2 {

    /**
     * Must match the quoted table name used in createTable.
     */
    public static final String TABLENAME = "user";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key (true) and maps to column _id; each ordinal equals
         * the cursor offset read in readEntity.
         */
        public final static org.greenrobot.a.g Id = new org.greenrobot.a.g(0, long.class, "id", true, "_id");
        public final static org.greenrobot.a.g Name = new org.greenrobot.a.g(1, String.class, "name", false, "name");
        public final static org.greenrobot.a.g Account = new org.greenrobot.a.g(2, String.class, "account", false, "account");
        public final static org.greenrobot.a.g AccessToken = new org.greenrobot.a.g(3, String.class, "access_token", false, "access_token");
        public final static org.greenrobot.a.g Icon = new org.greenrobot.a.g(4, int.class, "icon", false, "icon");
    }


    public UserDao(org.greenrobot.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    // Untyped DAO callbacks delegating to the typed methods below
    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((User) entity, rowId);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (User) entity);
    }

    @Override
    protected void a(org.greenrobot.a.a.c_2 stmt, Object entity) {
        bindValues(stmt, (User) entity);
    }

    @Override
    public boolean a(Object entity) {
        return hasKey((User) entity);
    }

    @Override
    public Object b(Object entity) {
        return getKey((User) entity);
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.a.a.a_2 db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so it does not fail
        // when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.a("CREATE TABLE " + constraint + "\"user\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"account\" TEXT," + // 2: account
                "\"access_token\" TEXT," + // 3: accessToken
                "\"icon\" INTEGER NOT NULL );"); // 4: icon
    }

    /**
     * Mirrors the SQLiteStatement overload below through the wrapper statement type, using the
     * same indexes 1 to 5.
     */
    protected final void bindValues(org.greenrobot.a.a.c_2 stmt, User entity) {
        stmt.c();
        stmt.a(1, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.a(2, name);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.a(3, account);
        }

        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.a(4, accessToken);
        }
        // Id and icon are primitives and are always bound, matching their NOT NULL columns.
        stmt.a(5, entity.getIcon());
    }

    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Clearing first matters because null strings are skipped below: a skipped parameter then
        // stays NULL instead of keeping the previous row's value in a reused statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }

        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(4, accessToken);
        }
        stmt.bindLong(5, entity.getIcon());
    }

    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's range, at offset + 0.
        return cursor.getLong(offset + 0);
    }

    /**
     * The offset lets the entity start partway into a wider row, so with offset 3 the name is read
     * from column 4; NULL text columns become null fields.
     */
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User( //
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // account
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // accessToken
                cursor.getInt(offset + 4) // icon
        );
        return entity;
    }

    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Writes the row id from the insert back into the entity, so an insert returning row 7
        // leaves the User with id 7.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(User entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    public boolean hasKey(User entity) {
        // Always throws, so a caller must not rely on hasKey for User.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean a() {
        return true;
    }

}
