/*
 * Describes each HTTP request for Retrofit: the target URL, the fixed headers, and which arguments
 * become headers, query parameters, the URL or the body. Most YouTube operations come in pairs, an
 * anonymous request and one that adds X-Youtube-Identity-Token and Cookie headers, and
 * KaraokeApiImpl chooses between them. Every request except fetchPage and fetchMoreApps carries a
 * fixed desktop-browser User-Agent, and most also carry client name and version headers. Absolute
 * URLs in the annotations override the Retrofit base URL, while fetchMoreApps uses a relative path
 * that resolves against it. String bodies and String or array responses depend on converters
 * registered where this interface is built.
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

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import okhttp3.RequestBody;

public interface YoutubeApi {
    /**
     * Anonymous search: the query and pbj become query parameters, and pbj is written as its
     * decimal text.
     */
    @GET("https://www.youtube.com/results")
    @Headers({
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20190702",
            "Accept: */*"
    })
    Observable<SearchResponse[]> searchVideos(@Header("Accept-Language") String language,
                                                @Query("search_query") String searchQuery,
                                                @Query("pbj") int pbj);

    /**
     * Same path and fixed headers as the previous method; Retrofit tells the two apart only by
     * their Java parameter lists, so the order of the arguments matters.
     */
    @GET("https://www.youtube.com/results")
    @Headers({
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20190702",
            "Accept: */*"
    })
    Observable<SearchResponse[]> searchVideos(
            @Header("Accept-Language") String language,
            @Header("X-Youtube-Identity-Token") String xYoutubeIdToken,
            @Header("Cookie") String cookie,
            @Query("search_query") String searchQuery,
            @Query("pbj") int pbj
    );

    @Headers({
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20190702",
            "Accept: */*"
    })
    @POST("https://www.youtube.com/results")
    Observable<ContinuationResponse[]> searchVideosMore(@Header("Accept-Language") String language,
                                                          @Query("search_query") String searchQuery,
                                                          @Query("pbj") int pbj,
                                                          @Query("ctoken") String ctoken,
                                                          @Query("continuation") String continuation,
                                                          @Query("itct") String itct
    );

    /**
     * Signed-in twin of the paging request; it takes the same query parameters after the two extra
     * headers.
     */
    @Headers({
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20190702",
            "Accept: */*"
    })
    @POST("https://www.youtube.com/results")
    Observable<ContinuationResponse[]> searchVideosMore(
            @Header("Accept-Language") String language,
            @Header("X-Youtube-Identity-Token") String xYoutubeIdToken,
            @Header("Cookie") String cookie,
            @Query("search_query") String searchQuery,
            @Query("pbj") int pbj,
            @Query("ctoken") String ctoken,
            @Query("continuation") String continuation,
            @Query("itct") String itct
    );


    /**
     * Watch data selected by the v query parameter, with no identity headers.
     */
    @Headers({
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20190702",
            "Accept: */*"
    })
    @GET("https://www.youtube.com/watch")
    Observable<WatchResponse[]> fetchWatchPage(
            @Header("Accept-Language") String language,
            @Query("v") String videoId,
            @Query("pbj") int pbj);

    /**
     * Named separately rather than overloaded, which is the name KaraokeApiImpl calls when signed
     * in.
     */
    @Headers({
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20190702",
            "Accept: */*"
    })
    @GET("https://www.youtube.com/watch")
    Observable<WatchResponse[]> fetchWatchPageWithLogin(
            @Header("Accept-Language") String language,
            @Header("X-Youtube-Identity-Token") String xYoutubeIdToken,
            @Header("Cookie") String cookie,
            @Query("v") String videoId,
            @Query("pbj") int pbj
    );


    @Headers({
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20190702",
            "Content-Type: application/x-www-form-urlencoded",
            "Accept: */*",
    })
    @POST
    Observable<NextResponse> postFeedback(
            @Header("Accept-Language") String language,
            @Url String url,
            @Body String data);


    /**
     * Same as postFeedback plus the identity token and cookie headers.
     */
    @Headers({
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20190702",
            "Content-Type: application/x-www-form-urlencoded",
            "Accept: */*"
    })
    @POST
    Observable<NextResponse> postFeedbackWithLogin(
            @Header("Accept-Language") String language,
            @Header("X-Youtube-Identity-Token") String xYoutubeIdToken,
            @Header("Cookie") String cookie,
            @Url String url,
            @Body String data);


    /**
     * Takes a full URL and a prebuilt OkHttp body, declared as octet-stream; it sends no client
     * name, version, token or cookie headers.
     */
    @Headers({
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "Content-Type: application/octet-stream",
            "Accept: */*"
    })
    @POST
    Observable<SessionStatusResponse> uploadVideo(@Url String url, @Header("Accept-Language") String language, @Body RequestBody body);


    /**
     * Fixed endpoint named by its query string; the form-urlencoded body is passed through
     * unchanged from KaraokeApiImpl.likeVideo.
     */
    @Headers({
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "X-YouTube-Client-Name: 1",
            "Content-Type: application/x-www-form-urlencoded",
            "X-YouTube-Client-Version: 2.20190702",
            "Accept: */*"
    })
    @POST("https://www.youtube.com/service_ajax?name=likeEndpoint")
    Observable<ApiStatusResponse> likeVideo(
            @Header("Accept-Language") String language,
            @Header("X-Youtube-Identity-Token") String xYoutubeIdToken,
            @Header("Cookie") String cookie,
            @Body String data);

    /**
     * Sends only the User-Agent, language and cookie, with no client headers or identity token,
     * and returns the body as a String.
     */
    @Headers("User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36")
    @GET("https://www.youtube.com/upload")
    Observable<String> fetchUploadPage(@Header("Accept-Language") String language, @Header("Cookie") String cookie);


    /**
     * Anonymous comment fetch to a caller-chosen URL with a form body, parsed as an array of
     * CommentRepliesResponse.
     */
    @Headers({
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20190702",
            "Content-Type: application/x-www-form-urlencoded",
            "Accept: */*"
    })
    @POST
    Observable<CommentRepliesResponse[]> fetchComments(
            @Header("Accept-Language") String language,
            @Url String url,
            @Body String data);

    /**
     * Signed-in comment fetch; apart from the two identity headers it matches fetchComments.
     */
    @Headers({
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20190702",
            "Content-Type: application/x-www-form-urlencoded","Accept: */*"})
    @POST
    Observable<CommentRepliesResponse[]> fetchCommentsWithLogin(
            @Header("Accept-Language") String language,
            @Header("X-Youtube-Identity-Token") String xYoutubeIdToken,
            @Header("Cookie") String cookie,
            @Url String url,
            @Body String data);

    /**
     * Fixed createCommentEndpoint; the form body comes unchanged from
     * KaraokeApiImpl.createComment.
     */
    @Headers({
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20190702",
            "Content-Type: application/x-www-form-urlencoded",
            "Accept: */*"
    })
    @POST("https://www.youtube.com/service_ajax?name=createCommentEndpoint")
    Observable<CreateCommentResponse> createComment(
            @Header("Accept-Language") String language,
            @Header("X-Youtube-Identity-Token") String xYoutubeIdToken,
            @Header("Cookie") String cookie,
            @Body String data);

    /**
     * Same shape as createComment but a different endpoint name and response type.
     */
    @Headers({
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "X-YouTube-Client-Name: 1",
            "X-YouTube-Client-Version: 2.20190702",
            "Content-Type: application/x-www-form-urlencoded",
            "Accept: */*"
    })
    @POST("https://www.youtube.com/service_ajax?name=createCommentReplyEndpoint")
    Observable<CreateReplyResponse> createCommentReply(
            @Header("Accept-Language") String language,
            @Header("X-Youtube-Identity-Token") String xYoutubeIdToken,
            @Header("Cookie") String cookie,
            @Body String data);

    /**
     * Returns the raw response text as a String rather than a parsed bean.
     */
    @Headers({
            "X-YouTube-Client-Name: 1",
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "Content-Type: application/x-www-form-urlencoded",
            "X-YouTube-Client-Version: 2.20190702",
            "Accept: */*"
    })
    @POST("https://www.youtube.com/metadata_ajax?action_edit_video=1")
    Observable<String> editVideoMetadata(
            @Header("Accept-Language") String language,
            @Header("X-Youtube-Identity-Token") String xYoutubeIdToken,
            @Header("Cookie") String cookie,
            @Body String data);

    /**
     * A different host with a JSON body and only the language header; no client headers, token or
     * cookie are sent.
     */
    @Headers({
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "Content-Type: application/json",
            "Accept: */*"
    })
    @POST("https://www.googleapis.com/videofeedback/v1/feedback/list")
    Observable<VideoFeedbackResponse> fetchFeedbackList(@Header("Accept-Language") String language, @Body String data);


    /**
     * Sends a JSON body with an x-origin header, an Authorization header and a key query parameter
     * added to the fixed alt=json query, instead of the identity-token scheme used elsewhere.
     */
    @Headers({
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "x-origin: https://studio.youtube.com",
            "Content-Type: application/json",
            "Accept: */*"
    })
    @POST("https://studio.youtube.com/youtubei/v1/video/delete?alt=json")

    Observable<ApiStatusResponse> deleteVideo(
            @Header("Accept-Language") String language,
            @Header("Authorization") String authorization,
            @Header("Cookie") String cookie,
            @Query("key") String key,
            @Body String data);

    /**
     * Form-urlencoded POST whose response is kept as a raw String.
     */
    @Headers({
            "X-YouTube-Client-Name: 1",
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "Content-Type: application/x-www-form-urlencoded",
            "X-YouTube-Client-Version: 2.20190702",
            "Accept: */*"
    })
    @POST("https://www.youtube.com/yummy_ajax")
    Observable<String> sendYummy(
            @Header("Accept-Language") String language,
            @Header("X-Youtube-Identity-Token") String xYoutubeIdToken,
            @Header("Cookie") String cookie,
            @Body String data);

    /**
     * The only request whose X-YouTube-Client-Version value differs from the rest, so changes to
     * the shared header list need to account for it.
     */
    @Headers({
            "X-YouTube-Client-Name: 1",
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "Content-Type: application/x-www-form-urlencoded",
            "X-YouTube-Client-Version: 2.20190711",
            "Accept: */*"
    })
    @POST("https://www.youtube.com/creator_suggestions_ajax?action_video_rules=1&location=LOCATION_UPLOAD")
    Observable<String> fetchCreatorSuggestions(@Header("Accept-Language") String language,
                                         @Header("X-Youtube-Identity-Token") String xYoutubeIdToken,
                                         @Header("Cookie") String cookie,
                                         @Body String data);

    /**
     * Form body to the upload host; the result is parsed as SessionStatusResponse, the same type
     * uploadVideo returns.
     */
    @Headers({
            "X-YouTube-Client-Name: 1",
            "User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36",
            "Content-Type: application/x-www-form-urlencoded",
            "X-YouTube-Client-Version: 2.20190702",
            "Accept: */*"
    })
    @POST("https://upload.youtube.com/upload/rupio?authuser=0")
    Observable<SessionStatusResponse> startUploadSession(@Header("Accept-Language") String language,
                                                       @Header("X-Youtube-Identity-Token") String xYoutubeIdToken,
                                                       @Header("Cookie") String cookie,
                                                       @Body String data);
    /**
     * No fixed headers, so the request carries only what the underlying OkHttp client adds; the
     * body is returned as a String.
     */
    @GET
    Observable<String> fetchPage(@Url String url);

    /**
     * Relative path resolved against the Retrofit base URL, unlike every YouTube request above;
     * appId becomes the app_id query parameter.
     */
    @GET("moreapp.php")
    Observable<MoreAppInfo> fetchMoreApps(@Query("app_id") String appId);
}
