/*
 * Adapts YoutubeApi to KaraokeApi by choosing, on each call, a signed-in request, an anonymous
 * one, or a refusal. Search, search paging, the watch page, feedback posting and comment fetching
 * fall back to anonymous variants that drop the token and cookie. Upload, delete, like, comment
 * and reply creation, metadata editing, the upload page, the feedback list and sendYummy all
 * require a session. fetchPage, fetchMoreApps and fetchCreatorSuggestions forward their arguments
 * without any login check. The only state is the YoutubeApi held in a field, so the login decision
 * comes entirely from SongLoader.
 */
package com.obralix.karaoke.data.api;

import io.reactivex.Observable;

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
import com.obralix.karaoke.utils.SongLoader;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Each call is routed to the matching YoutubeApi method by SongLoader.isLoggedIn(), read when the
 * method is called, not later. Account-only calls made while logged out hand a SIGNIN Event to
 * EventBus.getDefault(). They then return Observable.error of a "No Login" Exception without touching
 * YoutubeApi.
 */
@Singleton
public class KaraokeApiImpl implements KaraokeApi
{

	/**
	 * The Retrofit-backed request interface that every call below is delegated to; it is set once
	 * in the constructor.
	 */
	private YoutubeApi api;

	@Inject
	public KaraokeApiImpl (YoutubeApi api)
	{
		this.api = api;
	}

	@Override
	public Observable<String> fetchPage (String url)
	{
		// Forwarded with no login check, so it behaves the same whether or not the user is signed
		// in.
		return api.fetchPage(url);
	}
	
	@Override
	public Observable<SearchResponse[]> searchVideos(String language,
										  String xyoutubeIdentityToken,
										  String cookie,
										  String searchQuery,
										  int pbj)
	{
		// Signed-in requests add the identity token and cookie as headers; because Retrofit omits
		// null @Header values, a null cookie simply leaves that header out.
		if (SongLoader.isLoggedIn()) {
			return api.searchVideos(language, xyoutubeIdentityToken, cookie, searchQuery, pbj);
		} else {
			// The three-argument overload sends no identity token or cookie, so the results are
			// anonymous.
			return api.searchVideos(language, searchQuery, pbj);
		}
	}

	@Override
	public Observable<ContinuationResponse[]> searchVideosMore(String language,
												   String xyoutubeIdentityToken,
												   String cookie,
												   String searchQuery,
												   int pbj,
												   String ctoken,
												   String continuation,
												   String itct)
	{
		if (SongLoader.isLoggedIn()) {
			return api.searchVideosMore(language, xyoutubeIdentityToken, cookie, searchQuery, pbj, ctoken, continuation, itct);
		} else {
			// The anonymous paging overload still forwards the three paging tokens unchanged.
			return api.searchVideosMore(language, searchQuery, pbj, ctoken, continuation, itct);
		}
	}

	@Override
	public Observable<MoreAppInfo> fetchMoreApps (String appId) {
		// Forwarded with no login check; the request uses a path relative to the Retrofit base
		// URL.
		return api.fetchMoreApps(appId);
	}

	@Override
	public Observable<WatchResponse[]> fetchWatchPage (String language,
											String xyoutubeIdentityToken,
											String cookie,
											String videoId, int pbj)
	{

		if (SongLoader.isLoggedIn()) {
			// The signed-in variant here has a different name, fetchWatchPageWithLogin, rather
			// than being an overload.
			return api.fetchWatchPageWithLogin(language, xyoutubeIdentityToken, cookie, videoId, pbj);
		} else {
			return api.fetchWatchPage(language, videoId, pbj);
		}
	}
	
	@Override
	public Observable<String> fetchCreatorSuggestions(String language,
                                               String xyoutubeIdentityToken,
                                               String cookie,
                                               String postBody)
	{
		// No login check here, unlike the other account calls, so the token and cookie go out as
		// given even while the user is logged out.
		return api.fetchCreatorSuggestions(language, xyoutubeIdentityToken, cookie, postBody);
	}

	@Override
	public Observable<String> fetchUploadPage(String language, String cookie)
	{
		if (SongLoader.isLoggedIn()) {
			// Only the cookie is forwarded; the YoutubeApi request takes no identity token.
			return api.fetchUploadPage(language, cookie);
		} else {
			// The event is posted when this method runs, not when the Observable is subscribed, so
			// the sign-in request fires even if the returned Observable is never subscribed.
			EventBus.getDefault().post(new Event(EventType.SIGNIN, true));
			// The error is delivered to onError at subscription; no network request is built.
			return Observable.error(new Exception("No Login"));
		}
	}
	
	@Override
	public Observable<String> sendYummy(String language,
								 String xyoutubeIdentityToken,
								 String cookie,
								 String postBody)
	{
		if (SongLoader.isLoggedIn()) {
			return api.sendYummy(language, xyoutubeIdentityToken, cookie, postBody);
		} else {
			EventBus.getDefault().post(new Event(EventType.SIGNIN, true));
			return Observable.error(new Exception("No Login"));
		}
		
	}

	@Override
	public Observable<ApiStatusResponse> deleteVideo(String language,
								   String authorization,
								   String cookie,
								   String key,
								   String data)
	{
		if (SongLoader.isLoggedIn()) {
			// authorization and key pass straight through to the Authorization header and key
			// query parameter; no identity token is involved.
			return api.deleteVideo(language, authorization, cookie, key, data);
		} else {
			EventBus.getDefault().post(new Event(EventType.SIGNIN, true));
			return Observable.error(new Exception("No Login"));
		}
		
	}


	@Override
	public Observable<SessionStatusResponse> startUploadSession(String language, String xyoutubeIdentityToken, String cookie, String data) {
		if (SongLoader.isLoggedIn()) {
			return api.startUploadSession(language, xyoutubeIdentityToken, cookie, data);
		} else {
			EventBus.getDefault().post(new Event(EventType.SIGNIN, true));
			return Observable.error(new Exception("No Login"));
		}
	}

	@Override
	public Observable<SessionStatusResponse> uploadVideo(String url, String language, RequestBody data) {
		if (SongLoader.isLoggedIn()) {
			// Only the URL, language and body are sent; the login check is the only use of the
			// session here.
			return api.uploadVideo(url, language, data);
		} else {
			EventBus.getDefault().post(new Event(EventType.SIGNIN, true));
			return Observable.error(new Exception("No Login"));
		}
	}
	
	@Override
	public Observable<VideoFeedbackResponse> fetchFeedbackList(String language,
														String xyoutubeIdentityToken,
														String cookie,
														String postBody)
	{
		if (SongLoader.isLoggedIn()) {
			// xyoutubeIdentityToken and cookie are accepted but not passed on; the request carries
			// only the language header and the body.
			return api.fetchFeedbackList(language, postBody);
		} else {
			EventBus.getDefault().post(new Event(EventType.SIGNIN, true));
			return Observable.error(new Exception("No Login"));
		}
	}
	
	@Override
	public Observable<String> editVideoMetadata(String language,
										 String xyoutubeIdentityToken,
										 String cookie,
										 String data)
	{
		if (SongLoader.isLoggedIn()) {
			return api.editVideoMetadata(language, xyoutubeIdentityToken, cookie, data);
		} else {
			EventBus.getDefault().post(new Event(EventType.SIGNIN, true));
			return Observable.error(new Exception("No Login"));
		}
		
	}
	
	@Override
	public Observable<NextResponse> postFeedback(
			String language, String xyoutubeIdentityToken,
			String cookie, String url, String data)
	{
		if (SongLoader.isLoggedIn()) {
			// Both branches post to the caller's URL; only the signed-in one adds the token and
			// cookie headers.
			return api.postFeedbackWithLogin(language, xyoutubeIdentityToken, cookie, url, data);
		} else {
			return api.postFeedback(language, url, data);
		}
		
	}
	
	@Override
	public Observable<CommentRepliesResponse[]> fetchComments(String language,
													   String xyoutubeIdentityToken,
													   String cookie,
													   String url,
													   String data)
	{
		if (SongLoader.isLoggedIn()) {
			return api.fetchCommentsWithLogin(language, xyoutubeIdentityToken, cookie, url, data);
		} else {
			// Logged out, comments are fetched anonymously rather than refused, unlike
			// createComment below.
			return api.fetchComments(language, url, data);
		}
		
	}
	
	@Override
	public Observable<CreateCommentResponse> createComment(String language,
													String xyoutubeIdentityToken,
													String cookie,
													String data)
	{
		if (SongLoader.isLoggedIn()) {
			return api.createComment(language, xyoutubeIdentityToken, cookie, data);
		} else {
			EventBus.getDefault().post(new Event(EventType.SIGNIN, true));
			return Observable.error(new Exception("No Login"));
		}
	}
	
	@Override
	public Observable<CreateReplyResponse> createCommentReply(String language,
													   String xyoutubeIdentityToken,
													   String cookie,
													   String data)
	{
		if (SongLoader.isLoggedIn()) {
			return api.createCommentReply(language, xyoutubeIdentityToken, cookie, data);
		} else {
			EventBus.getDefault().post(new Event(EventType.SIGNIN, true));
			return Observable.error(new Exception("No Login"));
		}
	}
	
	@Override
	public Observable<ApiStatusResponse> likeVideo(String language,
												String xyoutubeIdentityToken,
												String cookie,
												String data)
	{
		if (SongLoader.isLoggedIn()) {
			// Same guard as the other write calls: signed in goes to the likeEndpoint request,
			// otherwise SIGNIN plus an error.
			return api.likeVideo(language, xyoutubeIdentityToken, cookie, data);
		} else {
			EventBus.getDefault().post(new Event(EventType.SIGNIN, true));
			return Observable.error(new Exception("No Login"));
		}
	
	}

}
