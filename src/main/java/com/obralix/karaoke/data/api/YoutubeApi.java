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

import d.c.a_2;
import d.c.f;
import d.c.i;
import d.c.k;
import d.c.o;
import d.c.t;
import d.c.x;

import okhttp3.RequestBody;

/**
 * Every method carries its own full header list, and nothing is shared between them. A change to
 * the User-Agent or client-version string must be repeated in each method. Accept-Language is
 * always supplied by the caller.
 */
public interface YoutubeApi {
    /**
     * This anonymous search sends no identity-token or Cookie header. The body is read as an array
     * of SearchResponse, not a single object.
     */
    @f(a = "https://www.youtube.com/results")
    @k(a = {
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20190702",
            "Accept: */*"
    })
    j<SearchResponse[]> searchVideos(@i(a = "Accept-Language") String language,
                                                @t(a = "search_query") String searchQuery,
                                                @t(a = "pbj") int pbj);

    /**
     * Uses the same address and fixed headers as the anonymous overload, plus
     * X-Youtube-Identity-Token and Cookie. KaraokeApiImpl picks between the two overloads by login
     * state.
     */
    @f(a = "https://www.youtube.com/results")
    @k(a = {
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20190702",
            "Accept: */*"
    })
    j<SearchResponse[]> searchVideos(
            @i(a = "Accept-Language") String language,
            @i(a = "X-Youtube-Identity-Token") String xYoutubeIdToken,
            @i(a = "Cookie") String cookie,
            @t(a = "search_query") String searchQuery,
            @t(a = "pbj") int pbj
    );

    /**
     * The paging values ctoken, continuation and itct go out as query parameters beside the
     * original search_query and pbj. The reply is read as ContinuationResponse[], a different
     * shape from the first-page SearchResponse[].
     */
    @k(a = {
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20190702",
            "Accept: */*"
    })
    @o(a = "https://www.youtube.com/results")
    j<ContinuationResponse[]> searchVideosMore(@i(a = "Accept-Language") String language,
                                                          @t(a = "search_query") String searchQuery,
                                                          @t(a = "pbj") int pbj,
                                                          @t(a = "ctoken") String ctoken,
                                                          @t(a = "continuation") String continuation,
                                                          @t(a = "itct") String itct
    );

    /**
     * This is the logged-in form of the method above. The token and cookie come before
     * search_query in the parameter list, so positional callers must keep that order.
     */
    @k(a = {
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20190702",
            "Accept: */*"
    })
    @o(a = "https://www.youtube.com/results")
    j<ContinuationResponse[]> searchVideosMore(
            @i(a = "Accept-Language") String language,
            @i(a = "X-Youtube-Identity-Token") String xYoutubeIdToken,
            @i(a = "Cookie") String cookie,
            @t(a = "search_query") String searchQuery,
            @t(a = "pbj") int pbj,
            @t(a = "ctoken") String ctoken,
            @t(a = "continuation") String continuation,
            @t(a = "itct") String itct
    );


    /**
     * This anonymous watch call sends the video id as "v" and reads the reply as WatchResponse[].
     */
    @k(a = {
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20190702",
            "Accept: */*"
    })
    @f(a = "https://www.youtube.com/watch")
    j<WatchResponse[]> fetchWatchPage(
            @i(a = "Accept-Language") String language,
            @t(a = "v") String videoId,
            @t(a = "pbj") int pbj);

    /**
     * The logged-in form has its own name here, while the search pair above are overloads of one
     * name.
     */
    @k(a = {
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20190702",
            "Accept: */*"
    })
    @f(a = "https://www.youtube.com/watch")
    j<WatchResponse[]> fetchWatchPageWithLogin(
            @i(a = "Accept-Language") String language,
            @i(a = "X-Youtube-Identity-Token") String xYoutubeIdToken,
            @i(a = "Cookie") String cookie,
            @t(a = "v") String videoId,
            @t(a = "pbj") int pbj
    );


    /**
     * Content-Type is form-urlencoded, so data must already be form-encoded text; it is sent as
     * given. The target comes in through the url argument instead of being fixed on the method.
     */
    @k(a = {
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20190702",
            "Content-Type: application/x-www-form-urlencoded",
            "Accept: */*",
    })
    @o
    j<NextResponse> postFeedback(
            @i(a = "Accept-Language") String language,
            @x String url,
            @a_2 String data);


    /**
     * This is the logged-in form of postFeedback, with the same form-urlencoded rule for data.
     */
    @k(a = {
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20190702",
            "Content-Type: application/x-www-form-urlencoded",
            "Accept: */*"
    })
    @o
    j<NextResponse> postFeedbackWithLogin(
            @i(a = "Accept-Language") String language,
            @i(a = "X-Youtube-Identity-Token") String xYoutubeIdToken,
            @i(a = "Cookie") String cookie,
            @x String url,
            @a_2 String data);


    /**
     * This is the only method with octet-stream content and without the X-YouTube-Client-Name and
     * Client-Version headers. It returns the same SessionStatusResponse type as
     * startUploadSession.
     */
    @k(a = {
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "Content-Type: application/octet-stream",
            "Accept: */*"
    })
    @o
    j<SessionStatusResponse> uploadVideo(@x String url, @i(a = "Accept-Language") String language, @a_2 RequestBody body);


    /**
     * There is no anonymous form, so the token and cookie are always sent. The endpoint name is
     * fixed in the query string of the address.
     */
    @k(a = {
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "X-YouTube-Client-Name: 1",
            "Content-Type: application/x-www-form-urlencoded",
            "X-YouTube-Client-Version: 2.20190702",
            "Accept: */*"
    })
    @o(a = "https://www.youtube.com/service_ajax?name=likeEndpoint")
    j<ApiStatusResponse> likeVideo(
            @i(a = "Accept-Language") String language,
            @i(a = "X-Youtube-Identity-Token") String xYoutubeIdToken,
            @i(a = "Cookie") String cookie,
            @a_2 String data);

    /**
     * Only the User-Agent is fixed here. Only the cookie is sent, with no identity token, and the
     * page comes back as raw text.
     */
    @k(a = "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36")
    @f(a = "https://www.youtube.com/upload")
    j<String> fetchUploadPage(@i(a = "Accept-Language") String language, @i(a = "Cookie") String cookie);


    /**
     * In this anonymous comment fetch, both the address and the form body come from the caller.
     */
    @k(a = {
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20190702",
            "Content-Type: application/x-www-form-urlencoded",
            "Accept: */*"
    })
    @o
    j<CommentRepliesResponse[]> fetchComments(
            @i(a = "Accept-Language") String language,
            @x String url,
            @a_2 String data);

    /**
     * This is the logged-in form of fetchComments: the same fixed headers plus the token and
     * cookie.
     */
    @k(a = {
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20190702",
            "Content-Type: application/x-www-form-urlencoded","Accept: */*"})
    @o
    j<CommentRepliesResponse[]> fetchCommentsWithLogin(
            @i(a = "Accept-Language") String language,
            @i(a = "X-Youtube-Identity-Token") String xYoutubeIdToken,
            @i(a = "Cookie") String cookie,
            @x String url,
            @a_2 String data);

    /**
     * The reply is parsed as CreateCommentResponse; data must be form-encoded.
     */
    @k(a = {
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20190702",
            "Content-Type: application/x-www-form-urlencoded",
            "Accept: */*"
    })
    @o(a = "https://www.youtube.com/service_ajax?name=createCommentEndpoint")
    j<CreateCommentResponse> createComment(
            @i(a = "Accept-Language") String language,
            @i(a = "X-Youtube-Identity-Token") String xYoutubeIdToken,
            @i(a = "Cookie") String cookie,
            @a_2 String data);

    /**
     * This works like createComment, but at the reply endpoint and parsed as CreateReplyResponse.
     */
    @k(a = {
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20190702",
            "Content-Type: application/x-www-form-urlencoded",
            "Accept: */*"
    })
    @o(a = "https://www.youtube.com/service_ajax?name=createCommentReplyEndpoint")
    j<CreateReplyResponse> createCommentReply(
            @i(a = "Accept-Language") String language,
            @i(a = "X-Youtube-Identity-Token") String xYoutubeIdToken,
            @i(a = "Cookie") String cookie,
            @a_2 String data);

    /**
     * The result is raw text, not a parsed type, so callers must read it themselves.
     */
    @k(a = {
            "X-YouTube-Client-Name: 1",
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "Content-Type: application/x-www-form-urlencoded",
            "X-YouTube-Client-Version: 2.20190702",
            "Accept: */*"
    })
    @o(a = "https://www.youtube.com/metadata_ajax?action_edit_video=1")
    j<String> editVideoMetadata(
            @i(a = "Accept-Language") String language,
            @i(a = "X-Youtube-Identity-Token") String xYoutubeIdToken,
            @i(a = "Cookie") String cookie,
            @a_2 String data);

    /**
     * The body is JSON, not form-encoded. No token or cookie parameter exists here, so only
     * language and the body go out.
     */
    @k(a = {
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "Content-Type: application/json",
            "Accept: */*"
    })
    @o(a = "https://www.googleapis.com/videofeedback/v1/feedback/list")
    j<VideoFeedbackResponse> fetchFeedbackList(@i(a = "Accept-Language") String language, @a_2 String data);


    /**
     * This method authorizes through the Authorization header and the "key" query parameter, not
     * X-Youtube-Identity-Token. It also fixes an x-origin header, and the body is JSON.
     */
    @k(a = {
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "x-origin: https://studio.youtube.com",
            "Content-Type: application/json",
            "Accept: */*"
    })
    @o(a = "https://studio.youtube.com/youtubei/v1/video/delete?alt=json")

    j<ApiStatusResponse> deleteVideo(
            @i(a = "Accept-Language") String language,
            @i(a = "Authorization") String Authorization,
            @i(a = "Cookie") String Cookie,
            @t(a = "key") String key,
            @a_2 String data);

    /**
     * The reply comes back as raw text; data must be form-encoded.
     */
    @k(a = {
            "X-YouTube-Client-Name: 1",
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "Content-Type: application/x-www-form-urlencoded",
            "X-YouTube-Client-Version: 2.20190702",
            "Accept: */*"
    })
    @o(a = "https://www.youtube.com/yummy_ajax")
    j<String> sendYummy(
            @i(a = "Accept-Language") String language,
            @i(a = "X-Youtube-Identity-Token") String xYoutubeIdToken,
            @i(a = "Cookie") String cookie,
            @a_2 String data);

    /**
     * The X-YouTube-Client-Version value on this method differs from the one on every other method
     * in this interface.
     */
    @k(a = {
            "X-YouTube-Client-Name: 1",
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "Content-Type: application/x-www-form-urlencoded",
            "X-YouTube-Client-Version: 2.20190711",
            "Accept: */*"
    })
    @o(a = "https://www.youtube.com/creator_suggestions_ajax?action_video_rules=1&location=LOCATION_UPLOAD")
    j<String> fetchCreatorSuggestions(@i(a = "Accept-Language") String language,
                                         @i(a = "X-Youtube-Identity-Token") String xYoutubeIdToken,
                                         @i(a = "Cookie") String cookieis,
                                         @a_2 String data);

    /**
     * The session-start address is fixed, including its query string. The reply is parsed as
     * SessionStatusResponse.
     */
    @k(a = {
            "X-YouTube-Client-Name: 1",
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "Content-Type: application/x-www-form-urlencoded",
            "X-YouTube-Client-Version: 2.20190702",
            "Accept: */*"
    })
    @o(a = "https://upload.youtube.com/upload/rupio?authuser=0")
    j<SessionStatusResponse> startUploadSession(@i(a = "Accept-Language") String language,
                                                       @i(a = "X-Youtube-Identity-Token") String xYoutubeIdToken,
                                                       @i(a = "Cookie") String cookieis,
                                                       @a_2 String data);
    /**
     * This method takes any address and returns the body as text. None of the fixed headers used
     * elsewhere in this interface are attached.
     */
    @f
    j<String> fetchPage(@x String url);

    /**
     * This is the only relative path in the interface; every other method has an absolute address
     * or takes one as an argument.
     */
    @f(a = "moreapp.php")
    j<MoreAppInfo> fetchMoreApps(@t(a = "app_id") String appId);
}
