/*
 * Gathers network, local database and settings access behind one injectable singleton that fulfils
 * DataSource, the union of KaraokeApi, LocalDataSource and PreferencesHelper. Each method hands
 * the call to one of three injected delegates, chosen by the kind of data. Remote endpoints go to
 * the KaraokeApi field. Favourites, recordings and search history go to LocalDataSource, and
 * settings go to PreferencesHelper. The delegates are final and set only in the constructor, so
 * the class keeps no other state and needs no call order of its own.
 */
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
    private final Gson gson;

    /**
     * Receives every network method below. DataSource extends KaraokeApi, so each override here
     * matches one KaraokeApi method with the same signature.
     */
    private final KaraokeApi remoteDataSource;
    private final LocalDataSource localDataSource;
    private final PreferencesHelper preferencesHelper;

    /**
     * Dagger builds this through DataManagerFactory, which passes the four dependencies in this
     * parameter order. Changing the count or order of parameters means the factory's get() must
     * change to match.
     */
    @Inject
    public DataManager(KaraokeApi karaokeApi, LocalDataSource localDataSource, PreferencesHelper preferencesHelper, Gson gson) {
        this.remoteDataSource = karaokeApi;
        this.localDataSource = localDataSource;
        this.preferencesHelper = preferencesHelper;
        this.gson = gson;
    }

    @Override
    public Observable<String> fetchPage(String url) {
        // The url goes to the delegate without a null or format check. The returned Observable is
        // the delegate's own, so when and where the request runs depends on KaraokeApi.
        return remoteDataSource.fetchPage(url);
    }

    @Override
    public Observable<MoreAppInfo> fetchMoreApps(String appId) {
        return remoteDataSource.fetchMoreApps(appId);
    }

    @Override
    public Observable<SearchResponse[]> searchVideos(String language, String xyoutubeIdentityToken, String cookie, String searchQuery, int pbj) {
        // Arguments keep KaraokeApi's order. The token and cookie strings are forwarded without
        // checks, so the caller must supply any session state the request needs.
        return remoteDataSource.searchVideos(language, xyoutubeIdentityToken, cookie, searchQuery, pbj);
    }

    /**
     * Continues an earlier search. The ctoken, continuation and itct strings are passed through
     * unchanged, so the caller keeps the paging state.
     */
    @Override
    public Observable<ContinuationResponse[]> searchVideosMore(String language, String xyoutubeIdentityToken,
                                                      String cookie, String searchQuery, int pbj, String ctoken,
                                                      String continuation, String itct) {
        // Every parameter here except pbj is a String. Swapping two of them in this call still
        // compiles, so the order must be checked by eye against KaraokeApi.
        return remoteDataSource.searchVideosMore(language, xyoutubeIdentityToken, cookie, searchQuery, pbj, ctoken, continuation, itct);
    }

    @Override
    public Observable<WatchResponse[]> fetchWatchPage(String language, String xyoutubeIdentityToken, String cookie, String videoId, int pbj) {
        // Same argument pattern as searchVideos, with a videoId in place of the search query.
        return remoteDataSource.fetchWatchPage(language, xyoutubeIdentityToken, cookie, videoId, pbj);
    }

    @Override
    public Observable<String> fetchCreatorSuggestions(String language, String xyoutubeIdentityToken, String cookie, String postBody) {
        return remoteDataSource.fetchCreatorSuggestions(language, xyoutubeIdentityToken, cookie, postBody);
    }

    @Override
    public Observable<String> fetchUploadPage(String language, String cookie) {
        return remoteDataSource.fetchUploadPage(language, cookie);
    }

    @Override
    public Observable<String> sendYummy(String language, String xyoutubeIdentityToken, String cookie, String postBody) {
        return remoteDataSource.sendYummy(language, xyoutubeIdentityToken, cookie, postBody);
    }

    @Override
    public Observable<ApiStatusResponse> deleteVideo(String language, String authorization, String cookie, String key, String data) {
        // Unlike its neighbours, this call takes an authorization string in the second position
        // instead of an identity token, followed by key and data.
        return remoteDataSource.deleteVideo(language, authorization, cookie, key, data);
    }

    /**
     * startUploadSession, uploadVideo and fetchFeedbackList are three steps of one upload; each is
     * passed on as given.
     */
    @Override
    public Observable<SessionStatusResponse> startUploadSession(String language, String xyoutubeIdentityToken, String cookie, String data) {
        return remoteDataSource.startUploadSession(language, xyoutubeIdentityToken, cookie, data);
    }

    @Override
    public Observable<SessionStatusResponse> uploadVideo(String url, String language, RequestBody data) {
        // The only remote call that takes a RequestBody rather than a String body. The target url
        // comes first, and no cookie or identity token is passed.
        return remoteDataSource.uploadVideo(url, language, data
        );
    }

    @Override
    public Observable<VideoFeedbackResponse> fetchFeedbackList(String language, String xyoutubeIdentityToken, String cookie, String postBody) {
        return remoteDataSource.fetchFeedbackList(language, xyoutubeIdentityToken, cookie, postBody);
    }

    @Override
    public Observable<String> editVideoMetadata(String language, String xyoutubeIdentityToken, String cookie, String postBody) {
        return remoteDataSource.editVideoMetadata(language, xyoutubeIdentityToken, cookie, postBody);
    }

    @Override
    public Observable<CreateCommentResponse> createComment(String language, String xyoutubeIdentityToken, String cookie, String data) {
        return remoteDataSource.createComment(language, xyoutubeIdentityToken, cookie, data);
    }

    @Override
    public Observable<CreateReplyResponse> createCommentReply(String language, String xyoutubeIdentityToken, String cookie, String data) {
        return remoteDataSource.createCommentReply(language, xyoutubeIdentityToken, cookie, data);
    }

    @Override
    public Observable<NextResponse> postFeedback(String language, String xyoutubeIdentityToken, String cookie, String url, String data) {
        // postFeedback and fetchComments both take an explicit url before the data body, so the
        // caller chooses the endpoint path.
        return remoteDataSource.postFeedback(language, xyoutubeIdentityToken, cookie, url, data);
    }

    @Override
    public Observable<CommentRepliesResponse[]> fetchComments(String language, String xyoutubeIdentityToken, String cookie, String url, String data) {
        return remoteDataSource.fetchComments(language, xyoutubeIdentityToken, cookie, url, data);
    }

    @Override
    public Observable<ApiStatusResponse> likeVideo(String language, String xyoutubeIdentityToken, String cookie, String data) {
        return remoteDataSource.likeVideo(language, xyoutubeIdentityToken, cookie, data);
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
        // Volume values are passed on as given. A value such as -5 or 500 reaches
        // PreferencesHelper unchanged.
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

    @Override
    public Completable insertFavSong(MyRecord song) {
        // Returns the delegate's Completable directly. With LocalDataSourceImpl as the delegate,
        // the insert runs only when the Completable is subscribed, so a caller that never
        // subscribes stores nothing.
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
        // Recordings use Song, while favourites above use MyRecord, so the two lists live in
        // different tables.
        return localDataSource.insertMyRecord(record);
    }

    @Override
    public void updateMyRecord(Song record) {
        // Returns nothing, so the delegate's update runs on the calling thread before this method
        // returns, unlike insertMyRecord, which can be deferred.
        localDataSource.updateMyRecord(record);
    }

    @Override
    public void saveMyRecords(Iterable<Song> myRecords) {
        localDataSource.saveMyRecords(myRecords);
    }

    @Override
    public Single<Song> getMyRecord(Long id) {
        return localDataSource.getMyRecord(id);
    }

    @Override
    public Song getMyRecordNow(Long id) {
        // Blocking counterpart of getMyRecord. With LocalDataSourceImpl as the delegate, it
        // returns null when no row has this id.
        return localDataSource.getMyRecordNow(id);
    }

    @Override
    public Observable<List<Song>> getMyRecords(int state) {
        // With LocalDataSourceImpl as the delegate, a state of -1 returns every recording. Any
        // other value filters on the type column.
        return localDataSource.getMyRecords(state);
    }

    @Override
    public Single<Boolean> deleteMyRecord(Song song) {
        return localDataSource.deleteMyRecord(song);
    }

    @Override
    public Observable<List<SearchHistory>> searchHistory(String keyword) {
        // With LocalDataSourceImpl as the delegate, an empty keyword lists all history and any
        // other keyword is matched as a substring.
        return localDataSource.searchHistory(keyword);
    }

    @Override
    public Completable saveSearch(SearchHistory record) {
        return localDataSource.saveSearch(record);
    }
}
