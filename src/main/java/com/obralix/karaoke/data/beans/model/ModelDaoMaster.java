/*
 * Sets up the greenDAO schema at version 2 for four DAOs. createAllTables runs each DAO's table
 * creation, and OpenHelper calls it with plain CREATE TABLE when the database file is first made.
 * The constructor registers the same four DAO classes, which puts their configs into daoConfigMap.
 * newSession passes that shared map and the database to a ModelSession, which builds its DAOs from
 * copies of those configs. OpenHelper stays abstract, so a subclass must supply onUpgrade.
 */
package com.obralix.karaoke.data.beans.model;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class ModelDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database tables using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS to every statement; with false, calling this on a
        // database that already holds any of these tables throws.
        FavSongDao.createTable(db, ifNotExists);
        MyRecordDao.createTable(db, ifNotExists);
        SearchDao.createTable(db, ifNotExists);
        VideoModelDao.createTable(db, ifNotExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Passing SCHEMA_VERSION lets the platform call onCreate for a new file and the
            // subclass's onUpgrade when a stored version is lower.
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    public ModelDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Every DAO registered here must also be looked up in ModelSession's constructor, which
        // fails on a class missing from this map.
        registerDaoClass(FavSongDao.class);
        registerDaoClass(MyRecordDao.class);
        registerDaoClass(SearchDao.class);
        registerDaoClass(VideoModelDao.class);
    }

    public ModelSession newSession() {
        // With Session scope, loading the same key twice within one session returns the same
        // object; the overload below lets callers choose another scope type.
        return new ModelSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
    }

    public ModelSession newSession(IdentityScopeType type) {
        return new ModelSession(this.db, type, this.daoConfigMap);
    }
}
