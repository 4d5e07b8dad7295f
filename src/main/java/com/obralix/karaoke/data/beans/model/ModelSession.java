package com.obralix.karaoke.data.beans.model;

import java.util.Map;

/**
 * Builds one DAO per table, all on the same database and with the same type applied to their
 * configs.
 */
public class ModelSession extends org.greenrobot.a.c_2 {

    private final org.greenrobot.a.c.a_2 favSongConfig;
    private final org.greenrobot.a.c.a_2 myRecordConfig;
    private final org.greenrobot.a.c.a_2 searchConfig;
    private final org.greenrobot.a.c.a_2 videoModelConfig;

    private final FavSongDao favSongDao;
    private final MyRecordDao myRecordDao;
    private final SearchDao searchDao;
    private final VideoModelDao videoModelDao;

    public ModelSession(org.greenrobot.a.a.a_2 db, org.greenrobot.a.b.d_2 type, Map<Class<? extends org.greenrobot.a.a_2<?, ?>>, org.greenrobot.a.c.a_2>
            daoConfigMap) {
        super(db);

        // Each config is taken from the map via a() and then given type. A DAO class missing from
        // the map throws NullPointerException here.
        favSongConfig = daoConfigMap.get(FavSongDao.class).a();
        favSongConfig.a(type);
        myRecordConfig = daoConfigMap.get(MyRecordDao.class).a();
        myRecordConfig.a(type);
        searchConfig = daoConfigMap.get(SearchDao.class).a();
        searchConfig.a(type);
        videoModelConfig = daoConfigMap.get(VideoModelDao.class).a();
        videoModelConfig.a(type);

        // The DAOs are built only after their configs are prepared, because each constructor
        // receives its config.
        favSongDao = new FavSongDao(favSongConfig, this);
        myRecordDao = new MyRecordDao(myRecordConfig, this);
        searchDao = new SearchDao(searchConfig, this);
        videoModelDao = new VideoModelDao(videoModelConfig, this);

        // Pairs entity classes with DAOs. Song goes with videoModelDao, matching the Song type
        // that VideoModelDao casts to.
        a(MyRecord.class, favSongDao);
        a(VideoItem.class, myRecordDao);
        a(SearchHistory.class, searchDao);
        a(Song.class, videoModelDao);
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
