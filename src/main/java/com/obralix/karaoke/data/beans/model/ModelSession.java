/*
 * Builds one DAO per table for a single session from the master's shared configs, giving each DAO
 * its own identity scope of the requested type. The steps run in a fixed order: each config is
 * copied and scoped first, then each DAO is built from its config and this session, and then the
 * DAOs are registered under entity classes. The base session's generic insert, update, delete and
 * load calls pick a DAO through those registrations. The DAO fields are final and set once here,
 * so every getter returns the same instance for the life of the session.
 */
package com.obralix.karaoke.data.beans.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class ModelSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs, each scoped in the constructor so that identity
     * caches are not shared with other sessions.
     */
    private final DaoConfig favSongConfig;
    private final DaoConfig myRecordConfig;
    private final DaoConfig searchConfig;
    private final DaoConfig videoModelConfig;

    private final FavSongDao favSongDao;
    private final MyRecordDao myRecordDao;
    private final SearchDao searchDao;
    private final VideoModelDao videoModelDao;

    public ModelSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each config is taken from the map via clone() and then given type. A DAO class missing from
        // the map throws NullPointerException here.
        favSongConfig = daoConfigMap.get(FavSongDao.class).clone();
        favSongConfig.initIdentityScope(type);
        myRecordConfig = daoConfigMap.get(MyRecordDao.class).clone();
        myRecordConfig.initIdentityScope(type);
        searchConfig = daoConfigMap.get(SearchDao.class).clone();
        searchConfig.initIdentityScope(type);
        videoModelConfig = daoConfigMap.get(VideoModelDao.class).clone();
        videoModelConfig.initIdentityScope(type);

        // DAOs are built only after their configs are scoped, because each DAO takes its identity
        // scope from the config it is given.
        favSongDao = new FavSongDao(favSongConfig, this);
        myRecordDao = new MyRecordDao(myRecordConfig, this);
        searchDao = new SearchDao(searchConfig, this);
        videoModelDao = new VideoModelDao(videoModelConfig, this);

        // The base session chooses a DAO by the runtime class of the entity passed to its generic
        // methods, so these pairs decide which DAO handles each entity type.
        registerDao(MyRecord.class, favSongDao);
        registerDao(VideoItem.class, myRecordDao);
        registerDao(SearchHistory.class, searchDao);
        registerDao(Song.class, videoModelDao);
    }

    public FavSongDao getFavSongDao() {
        return favSongDao;
    }

    public SearchDao getSearchDao() {
        return searchDao;
    }

    public VideoModelDao getVideoModelDao() {
        return videoModelDao;
    }
}
