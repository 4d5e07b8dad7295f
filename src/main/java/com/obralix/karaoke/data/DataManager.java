package com.obralix.karaoke.data;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import com.google.gson.Gson;
import com.obralix.karaoke.data.api.KaraokeApi;
import com.obralix.karaoke.data.beans.youtube.ApiStatusResponse;
import com.obralix.karaoke.data.beans.youtube.CommentRepliesResponse;
import com.obralix.karaoke.data.beans.youtube.ContinuationResponse;
import com.obralix.karaoke.data.beans.youtube.CreateCommentResponse;
import com.obralix.karaoke.data.beans.youtube.CreateReplyResponse;
import com.obralix.karaoke.data.beans.youtube.NextResponse;
import com.obralix.karaoke.data.beans.youtube.SearchResponse;
import com.obralix.karaoke.data.beans.youtube.SessionStatusResponse;
import com.obralix.karaoke.data.beans.youtube.VideoFeedbackResponse;
import com.obralix.karaoke.data.beans.youtube.WatchResponse;
import com.obralix.karaoke.data.beans.model.MoreAppInfo;
import com.obralix.karaoke.data.beans.model.MyRecord;
import com.obralix.karaoke.data.beans.model.SearchHistory;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.data.local.LocalDataSource;
import com.obralix.karaoke.data.preferences.PreferencesHelper;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.RequestBody;

/**
 * Single entry point for the app's data. Network calls go to KaraokeApi, stored songs and search
 * history go to LocalDataSource, and user settings go to PreferencesHelper. Every method passes
 * its arguments straight through with no caching, retries or transformation, so the actual
 * behaviour lives in those delegates.
 */
@Singleton
public class DataManager implements DataSource {
    private static final String TAG = "a";
    private final Gson gson;

    private final KaraokeApi remoteDataSource;
    private final LocalDataSource localDataSource;
    private final PreferencesHelper preferencesHelper;

    /**
     * DataManagerFactory builds this with the same four dependencies in the same order.
     */
    @Inject
    public DataManager(KaraokeApi karaokeApi, LocalDataSource localDataSource, PreferencesHelper preferencesHelper, Gson gson) {
        this.remoteDataSource = karaokeApi;
        this.localDataSource = localDataSource;
        this.preferencesHelper = preferencesHelper;
        this.gson = gson;
    }

    @Override
    public Observable<String> fetchPage(String pageName) {
        return remoteDataSource.fetchPage(pageName);
    }

    @Override
    public Observable<MoreAppInfo> fetchMoreApps(String language) {
        return remoteDataSource.fetchMoreApps(language);
    }

    /**
     * Arguments are forwarded by position, so callers must follow KaraokeApi's parameter order.
     * Nothing is validated or defaulted here.
     */
    @Override
    public Observable<SearchResponse[]> searchVideos(String sessionCookie, String clientApiKey, String clientId, String clientSecret, int query) {
        return remoteDataSource.searchVideos(sessionCookie, clientApiKey, clientId, clientSecret, query);
    }

    /**
     * Continues an earlier search. The page number and continuation strings are passed through
     * unchanged, so the caller keeps the paging state.
     */
    @Override
    public Observable<ContinuationResponse[]> searchVideosMore(String sessionCookie, String clientApiKey,
                                                      String hl, String gl, int page, String queryHeader,
                                                      String nextParam, String continuationQuery) {
        return remoteDataSource.searchVideosMore(sessionCookie, clientApiKey, hl, gl, page, queryHeader, nextParam, continuationQuery);
    }

    @Override
    public Observable<WatchResponse[]> fetchWatchPage(String url, String id, String userAgent, String contentType, int nextParam) {
        return remoteDataSource.fetchWatchPage(url, id, userAgent, contentType, nextParam);
    }

    @Override
    public Observable<String> fetchCreatorSuggestions(String url, String sessionCookie, String key, String authorization) {
        return remoteDataSource.fetchCreatorSuggestions(url, sessionCookie, key, authorization);
    }

    @Override
    public Observable<String> fetchUploadPage(String url, String accessToken) {
        return remoteDataSource.fetchUploadPage(url, accessToken);
    }

    @Override
    public Observable<String> sendYummy(String url, String sessionCookie, String clientName, String clientVersion) {
        return remoteDataSource.sendYummy(url, sessionCookie, clientName, clientVersion);
    }

    @Override
    public Observable<ApiStatusResponse> deleteVideo(String url, String accessKey, String contentType, String content, String accessToken) {
        return remoteDataSource.deleteVideo(url, accessKey, contentType, content, accessToken);
    }

    /**
     * startUploadSession, uploadVideo and fetchFeedbackList are all keyed by the same videoId and
     * sessionToken pair.
     */
    @Override
    public Observable<SessionStatusResponse> startUploadSession(String videoId, String sessionToken, String uploadHeader, String cookieHeader) {
        return remoteDataSource.startUploadSession(videoId, sessionToken, uploadHeader, cookieHeader);
    }

    /**
     * The RequestBody is handed over untouched, so its content type and length are whatever the
     * caller built.
     */
    @Override
    public Observable<SessionStatusResponse> uploadVideo(String videoId, String sessionToken, RequestBody nextParamRequestBody) {
        return remoteDataSource.uploadVideo(videoId, sessionToken, nextParamRequestBody
        );
    }

    @Override
    public Observable<VideoFeedbackResponse> fetchFeedbackList(String videoId, String sessionToken, String uploadHeader, String device) {
        return remoteDataSource.fetchFeedbackList(videoId, sessionToken, uploadHeader, device);
    }

    @Override
    public Observable<String> editVideoMetadata(String url, String sessionCookie, String clientApiKey, String nextParam) {
        return remoteDataSource.editVideoMetadata(url, sessionCookie, clientApiKey, nextParam);
    }

    @Override
    public Observable<CreateCommentResponse> createComment(String url, String sort, String key, String continuation) {
        return remoteDataSource.createComment(url, sort, key, continuation);
    }

    @Override
    public Observable<CreateReplyResponse> createCommentReply(String url, String id, String userAgent, String validName) {
        return remoteDataSource.createCommentReply(url, id, userAgent, validName);
    }

    @Override
    public Observable<NextResponse> postFeedback(String url, String query, String cookie, String userAgent, String content) {
        return remoteDataSource.postFeedback(url, query, cookie, userAgent, content);
    }

    @Override
    public Observable<CommentRepliesResponse[]> fetchComments(String nextParam, String nextParamRequestBody, String url, String id, String userAgent) {
        return remoteDataSource.fetchComments(nextParam, nextParamRequestBody, url, id, userAgent);
    }

    @Override
    public Observable<ApiStatusResponse> likeVideo(String query, String authorization, String contentType, String validName) {
        return remoteDataSource.likeVideo(query, authorization, contentType, validName);
    }

    /**
     * The settings accessors below read and write PreferencesHelper directly. No range checks happen
     * here, so volumes, quality and camera values are stored exactly as given.
     */
    @Override
    public void setShowDialogAgain(boolean showDialogAgain) {
        preferencesHelper.setShowDialogAgain(showDialogAgain);
    }

    @Override
    public boolean isShowDialogAgain() {
        return preferencesHelper.isShowDialogAgain();
    }

    @Override
    public void setMusicVolume(int progress) {
        preferencesHelper.setMusicVolume(progress);
    }

    @Override
    public int getMusicVolume() {
        return preferencesHelper.getMusicVolume();
    }

    @Override
    public void setMicVolume(int progress) {
        preferencesHelper.setMicVolume(progress);
    }

    @Override
    public int getMicVolume() {
        return preferencesHelper.getMicVolume();
    }

    @Override
    public void setVideoQuality(int videoQuality) {
        preferencesHelper.setVideoQuality(videoQuality);
    }

    @Override
    public int getVideoQuality() {
        return preferencesHelper.getVideoQuality();
    }

    @Override
    public void setCamera(int typeCamera) {
        preferencesHelper.setCamera(typeCamera);
    }

    @Override
    public int getCamera() {
        return preferencesHelper.getCamera();
    }

    /**
     * Favourites are stored as MyRecord and looked up by a songId string. Recordings further down
     * use Song and a Long id instead.
     */
    @Override
    public Completable insertFavSong(MyRecord song) {
        return localDataSource.insertFavSong(song);
    }

    @Override
    public Completable deleteFavSong(String songId) {
        return localDataSource.deleteFavSong(songId);
    }

    @Override
    public Observable<Boolean> isFavSong(String songId) {
        return localDataSource.isFavSong(songId);
    }

    @Override
    public Observable<List<MyRecord>> getFavSongs() {
        return localDataSource.getFavSongs();
    }

    @Override
    public Single<Boolean> insertMyRecord(Song record) {
        return localDataSource.insertMyRecord(record);
    }

    @Override
    public void updateMyRecord(Song record) {
        localDataSource.updateMyRecord(record);
    }

    @Override
    public void saveMyRecords(Iterable<Song> myRecords) {
        localDataSource.saveMyRecords(myRecords);
    }

    /**
     * getMyRecordNow below returns the Song directly instead of wrapping it, and it can return
     * null.
     */
    @Override
    public Single<Song> getMyRecord(Long id) {
        return localDataSource.getMyRecord(id);
    }

    @Override
    public Song getMyRecordNow(Long id) {
        return localDataSource.getMyRecordNow(id);
    }

    /**
     * A state of -1 returns every record; any other value filters on the type column.
     */
    @Override
    public Observable<List<Song>> getMyRecords(int state) {
        return localDataSource.getMyRecords(state);
    }

    @Override
    public Single<Boolean> deleteMyRecord(Song song) {
        return localDataSource.deleteMyRecord(song);
    }

    /**
     * An empty or null keyword returns all history entries.
     */
    @Override
    public Observable<List<SearchHistory>> searchHistory(String keyword) {
        return localDataSource.searchHistory(keyword);
    }

    /**
     * A blank name is ignored, and a name that already exists only has its date refreshed, so
     * history holds one entry per name.
     */
    @Override
    public Completable saveSearch(SearchHistory record) {
        return localDataSource.saveSearch(record);
    }
}
