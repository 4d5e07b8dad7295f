/*
 * Declares the app's network calls, each returning an RxJava Observable that emits either a parsed
 * response bean or the raw body as a String. Most calls take a language, an identity token and a
 * cookie together, so the implementation can choose between a signed-in request and an anonymous
 * one. Callers pass these values even where the chosen request leaves some of them out.
 * KaraokeApiImpl fulfils this contract by forwarding each call to a matching YoutubeApi request.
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

import okhttp3.RequestBody;

public interface KaraokeApi
{
	/**
	 * First page of search results; pbj is passed through as an int query parameter.
	 */
	Observable<SearchResponse[]> searchVideos(String language,
									 String xyoutubeIdentityToken,
									 String cookie,
									 String searchQuery,
									 int pbj);
	
	/**
	 * Next page of a search; ctoken, continuation and itct are forwarded unchanged as query
	 * parameters beside searchQuery and pbj.
	 */
	Observable<ContinuationResponse[]> searchVideosMore(String language,
											   String xyoutubeIdentityToken,
											   String cookie,
											   String searchQuery,
											   int pbj,
											   String ctoken,
											   String continuation,
											   String itct);
	
	/**
	 * Watch data for one video, selected by videoId.
	 */
	Observable<WatchResponse[]> fetchWatchPage(String language,
									  String xyoutubeIdentityToken,
									  String cookie,
									  String videoId, int pbj);
	
	/**
	 * Posts data as the request body to a full URL chosen by the caller.
	 */
	Observable<NextResponse> postFeedback(
			String language, String xyoutubeIdentityToken,
			String cookie, String url, String data);
	
	/**
	 * GET of any full URL, with no language, token or cookie.
	 */
	Observable<String> fetchPage(String url);
	
	/**
	 * Takes only a cookie; there is no identity token parameter for this call.
	 */
	Observable<String> fetchUploadPage(String language,
							  String cookie);
	
	Observable<String> sendYummy(String language,
						String xyoutubeIdentityToken,
						String cookie,
						String postBody);
	
	/**
	 * Response parsed as SessionStatusResponse, the same type that uploadVideo returns.
	 */
	Observable<SessionStatusResponse> startUploadSession(String language,
												String xyoutubeIdentityToken,
												String cookie, String data);
	
	/**
	 * The upload target is a full URL and data is a prebuilt OkHttp body; no token or cookie is
	 * taken.
	 */
	Observable<SessionStatusResponse> uploadVideo(String url,
										 String language, RequestBody data);
	
	Observable<CommentRepliesResponse[]> fetchComments(String language,
											  String xyoutubeIdentityToken,
											  String cookie,
											  String url, String data);
	
	/**
	 * In KaraokeApiImpl only language and postBody reach the request.
	 */
	Observable<VideoFeedbackResponse> fetchFeedbackList(String language,
											   String xyoutubeIdentityToken,
											   String cookie,
											   String postBody);
	
	Observable<String> editVideoMetadata(String language,
								String xyoutubeIdentityToken,
								String cookie,
								String postBody);
	
	Observable<CreateCommentResponse> createComment(String language,
										   String xyoutubeIdentityToken,
										   String cookie, String data);
	
	Observable<CreateReplyResponse> createCommentReply(String language,
											  String xyoutubeIdentityToken,
											  String cookie, String data);
	
	Observable<ApiStatusResponse> likeVideo(String language,
								   String xyoutubeIdentityToken,
								   String cookie,
								   String data);
	
	/**
	 * Takes authorization and key in place of the identity token, sent as an Authorization header
	 * and a key query parameter.
	 */
	Observable<ApiStatusResponse> deleteVideo(String language,
									 String authorization,
									 String cookie,
									 String key,
									 String data);

    /**
     * KaraokeApiImpl forwards this call without checking the login state.
     */
    Observable<String> fetchCreatorSuggestions(String language,
                                         String xyoutubeIdentityToken,
                                         String cookie,
                                         String postBody);

    // utils api
    Observable<MoreAppInfo> fetchMoreApps(String appId);
}
