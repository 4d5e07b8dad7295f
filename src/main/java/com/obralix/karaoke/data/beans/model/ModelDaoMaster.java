package com.obralix.karaoke.data.beans.model;

import android.content.Context;
import android.util.Log;

/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class ModelDaoMaster extends org.greenrobot.a.b_2 {
    /**
     * This value is given both to OpenHelper and to the superclass. Bumping it needs matching
     * table changes in the DAOs' createTable methods.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database tables using DAOs. */
    public static void createAllTables(org.greenrobot.a.a.a_2 db, boolean ifNotExists) {
        // ifNotExists is passed through to each DAO unchanged. Tables are created in the order
        // listed here.
        FavSongDao.createTable(db, ifNotExists);
        MyRecordDao.createTable(db, ifNotExists);
        SearchDao.createTable(db, ifNotExists);
        VideoModelDao.createTable(db, ifNotExists);
    }

    public static abstract class OpenHelper extends org.greenrobot.a.a.b_2 {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void a(org.greenrobot.a.a.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false means this path expects none of the tables to exist yet; an existing
            // one makes creation fail.
            createAllTables(db, false);
        }
    }

    public ModelDaoMaster(org.greenrobot.a.a.a_2 db) {
        super(db, SCHEMA_VERSION);
        a(FavSongDao.class);
        a(MyRecordDao.class);
        a(SearchDao.class);
        a(VideoModelDao.class);
    }

    public ModelSession newSession() {
        return new ModelSession(this.a, org.greenrobot.a.b.d_2.Session, this.c);
    }
}
