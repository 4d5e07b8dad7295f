package com.obralix.karaoke.data.api;

import a.b.j;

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

/**
 * There is one signature per operation. Every YouTube call accepts the identity token and cookie,
 * and the implementation decides whether they are sent, so callers need not branch on login state.
 */
public interface KaraokeApi
{
	j<SearchResponse[]> searchVideos(String language,
									 String xyoutubeIdentityToken,
									 String cookie,
									 String searchQuery,
									 int pbj);
	
	j<ContinuationResponse[]> searchVideosMore(String language,
											   String xyoutubeIdentityToken,
											   String cookie,
											   String searchQuery,
											   int pbj,
											   String ctoken,
											   String continuation,
											   String itct);
	
	j<WatchResponse[]> fetchWatchPage(String language,
									  String xyoutubeIdentityToken,
									  String cookie,
									  String videoId, int pbj);
	
	j<NextResponse> postFeedback(
			String language, String xyoutubeIdentityToken,
			String cookie, String url, String data);
	
	/**
	 * Neither language, token nor cookie is taken here; the address alone is passed on.
	 */
	j<String> fetchPage(String url);
	
	j<String> fetchUploadPage(String language,
							  String cookie);
	
	j<String> sendYummy(String language,
						String xyoutubeIdentityToken,
						String cookie,
						String postBody);
	
	j<SessionStatusResponse> startUploadSession(String language,
												String xyoutubeIdentityToken,
												String cookie, String data);
	
	/**
	 * The argument order differs from the rest: url comes before language, matching
	 * YoutubeApi.uploadVideo.
	 */
	j<SessionStatusResponse> uploadVideo(String url,
										 String language, RequestBody data);
	
	j<CommentRepliesResponse[]> fetchComments(String language,
											  String xyoutubeIdentityToken,
											  String cookie,
											  String url, String data);
	
	j<VideoFeedbackResponse> fetchFeedbackList(String language,
											   String xyoutubeIdentityToken,
											   String cookie,
											   String postBody);
	
	j<String> editVideoMetadata(String language,
								String xyoutubeIdentityToken,
								String cookie,
								String postBody);
	
	j<CreateCommentResponse> createComment(String language,
										   String xyoutubeIdentityToken,
										   String cookie, String data);
	
	j<CreateReplyResponse> createCommentReply(String language,
											  String xyoutubeIdentityToken,
											  String cookie, String data);
	
	j<ApiStatusResponse> likeVideo(String language,
								   String xyoutubeIdentityToken,
								   String cookie,
								   String data);
	
	/**
	 * This method takes an Authorization value and a key instead of an identity token. They reach
	 * a different header and a query parameter, not the ones the other calls use.
	 */
	j<ApiStatusResponse> deleteVideo(String language,
									 String Authorization,
									 String Cookie,
									 String key,
									 String data);

    /**
     * Unlike most write calls, the implementation of this one sends the request whatever the login
     * state.
     */
    j<String> fetchCreatorSuggestions(String language,
                                         String xyoutubeIdentityToken,
                                         String cookie,
                                         String postBody);

    // utils api
    j<MoreAppInfo> fetchMoreApps(String appId);
}
