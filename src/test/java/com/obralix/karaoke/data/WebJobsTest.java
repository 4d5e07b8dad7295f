/*
 * Runs the app's network jobs through MyApplication's DataSource and SongLoader against the
 * WebHostStandIn that AppHost.start returns, and checks each request and the beans parsed from its
 * answer. Most helpers build request URLs and form bodies from a fetched WatchResponse, using its
 * xsrfToken, csn and continuation tokens. So a test fetches the watch page before it lists
 * comments, replies, writes or likes, and reuses that page for every later body. Tests that write
 * call SignInStandIn.signIn first. The signed-out test registers on EventBus only around its
 * writes so that it can count the SIGNIN events they post. Uploads make a real file with ffmpeg
 * from the PATH, store it as a record, start UploadYouTubeService and wait on
 * AppHost.runUntilWorkDone.
 */
package com.obralix.karaoke.data;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.obralix.karaoke.AppHost;
import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.data.beans.model.SongList;
import com.obralix.karaoke.data.beans.youtube.CommentRepliesResponse;
import com.obralix.karaoke.data.beans.youtube.CreateCommentResponse;
import com.obralix.karaoke.data.beans.youtube.CreateReplyResponse;
import com.obralix.karaoke.data.beans.youtube.NextResponse;
import com.obralix.karaoke.data.beans.youtube.WatchResponse;
import com.obralix.karaoke.services.upload.UploadYouTubeService;
import com.obralix.karaoke.ui.callback.LoadState;
import com.obralix.karaoke.ui.custom.NoMoreItemsException;
import com.obralix.karaoke.utils.CookieUtils;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaoke.utils.SongLoader;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.utility.UtilsLib;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.SignInStandIn;
import standin.WebHostStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web jobs through MyApplication's DataSource and SongLoader against the web stand-in, each request and its
 * parsing as the screens and services of the app make them.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    /**
     * comments() and replies() append ctoken, continuation and itct query parameters to these base
     * endpoints; the reply check at the first use of REPLIES expects the response endpoint URL to
     * start with the same path.
     */
    private static final String COMMENTS = "https://www.youtube.com/comment_service_ajax?action_get_comments=1&pbj=1";
    private static final String REPLIES = "https://www.youtube.com/comment_service_ajax?action_get_comment_replies=1&pbj=1";

    /**
     * Set anew before each test; assertions read its catalogue (find), its comments map and its
     * like state, and tests flip hasChannel on it to make uploads fail.
     */
    private WebHostStandIn web;
    private Application app;
    /**
     * Filled by onEvent only while this test object is registered on EventBus; order and
     * duplicates are kept, so Collections.frequency can count repeats.
     */
    private final List<EventType> events = new ArrayList<>();

    @Subscribe
    public void onEvent(Event event) {
        events.add(event.type);
    }

    @Before
    public void start() throws Exception {
        web = AppHost.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Every request in these tests goes through this DataSource, reached by casting the
     * Robolectric application to MyApplication.
     */
    private DataSource data() {
        return ((MyApplication) app).getDataManager();
    }

    /**
     * Read from CookieUtils on every call rather than kept in a field, so requests made after
     * SignInStandIn.signIn carry the signed-in values.
     */
    private String token() {
        return CookieUtils.getYtIdToken(app);
    }

    private String cookie() {
        return CookieUtils.getAppCookies(app);
    }

    /** SongLoader as the song lists call it; the answer comes on the main thread. */
    private Object load(LoadState state, String query, String pageToken) throws Exception {
        // out holds either the SongList or the Throwable, whichever callback fires first; null
        // means neither has fired yet.
        AtomicReference<Object> out = new AtomicReference<>();
        SongLoader.searchSongs(state, query, pageToken, new SongLoader.SongLoadCallback() {
            @Override
            public void onSongListLoaded(SongList songList) {
                out.set(songList);
            }

            @Override
            public void onError(Throwable e) {
                out.set(e);
            }
        });
        // The answer is delivered on the main thread, so the main looper is idled each round; 400
        // rounds of 25 ms give about ten seconds before giving up and returning null.
        for (int i = 0; i < 400 && out.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return out.get();
    }

    /** The watch page parts the comment and favourites screens read. */
    private static WatchResponse watch(WatchResponse[] page) {
        // fetchWatchPage answers with several parts, and only the one carrying playerResponse also
        // carries the fields the tests read; null when no part has it.
        for (WatchResponse w : page) if (w.playerResponse != null) return w;
        return null;
    }

    private static WatchResponse.ToggleButtonRenderer likeButton(WatchResponse w) {
        // First content, first top-level button: a missing link along this chain throws
        // NullPointerException. isToggled is the user's like, and toggledText holds the count as
        // it reads when liked.
        return w.response.contents.twoColumnWatchNextResults.results.results.contents.get(0)
                .videoPrimaryInfoRenderer.videoActions.menuRenderer.topLevelButtons.get(0).toggleButtonRenderer;
    }

    private NextResponse comments(String videoId, WatchResponse w) {
        // The ctoken is the first continuation of the third content's itemSectionRenderer; it is
        // sent as both ctoken and continuation, and blockingFirst waits for the first emitted
        // answer.
        String ctoken = w.response.contents.twoColumnWatchNextResults.results.results.contents.get(2)
                .itemSectionRenderer.continuations.get(0).nextContinuationData.continuation;
        return data().postFeedback("en-US", token(), cookie(), COMMENTS + "&ctoken=" + ctoken + "&continuation=" + ctoken
                + "&itct=itct", "session_token=" + w.xsrfToken).blockingFirst();
    }

    private List<CommentRepliesResponse.CommentItem> replies(NextResponse.CommentThreadRenderer thread, String xsrf) {
        // Uses the thread's first reply continuation, with its clickTrackingParams as itct; the
        // first answer part that has a response gives the reply list, and null comes back when no
        // part has one.
        NextResponse.NextContinuationData next = thread.replies.commentRepliesRenderer.continuations.get(0).nextContinuationData;
        for (CommentRepliesResponse r : data().fetchComments("en-US", token(), cookie(), REPLIES + "&ctoken=" + next.continuation
                + "&continuation=" + next.continuation + "&itct=" + next.clickTrackingParams, "session_token=" + xsrf).blockingFirst())
            if (r.response != null) {
                assertTrue(r.endpoint.urlEndpoint.url.startsWith("/comment_service_ajax?action_get_comment_replies=1"));
                return r.response.continuationContents.commentRepliesContinuation.contents;
            }
        return null;
    }

    private static String sej(String itct, String endpoint) {
        // Builds the sej form field as JSON. For example sej("x", "\"likeEndpoint\":{...}") yields
        // sej={"clickTrackingParams":"x","commandMetadata":{...},"likeEndpoint":{...}}, so
        // endpoint must be one JSON member without surrounding braces.
        return "sej={\"clickTrackingParams\":\"" + itct + "\",\"commandMetadata\":{\"webCommandMetadata\":{\"url\":\"/service_ajax\","
                + "\"sendPost\":true}}," + endpoint + "}";
    }

    private String commentBody(String text, String itct, String endpoint, WatchResponse w) {
        // text is inserted without URL encoding, and botguard_response takes whatever token a
        // freshly constructed Song holds.
        return "comment_text=" + text + "&botguard_response=" + new Song().token + "&" + sej(itct, endpoint) + "&csn=" + w.csn
                + "&session_token=" + w.xsrfToken;
    }

    private String likeBody(String rating, String videoId, WatchResponse w) {
        // Sends the opposite of the given rating: "INDIFFERENT" sends status LIKE, and any other
        // value (such as "LIKE") sends INDIFFERENT; csn and session_token come from the watch page
        // w.
        return sej("itct", "\"likeEndpoint\":{\"status\":\"" + (rating.equals("INDIFFERENT") ? "LIKE" : "INDIFFERENT")
                + "\",\"target\":{\"videoId\":\"" + videoId + "\"}}") + "&csn=" + w.csn + "&session_token=" + w.xsrfToken;
    }

    @Test
    public void searchGivesSongsPageByPageUntilNoMore() throws Exception {
        // The first page holds 5 songs, and the first song checks every field SongLoader parses,
        // including the thumbnail URL the host builds for its id.
        SongList first = (SongList) load(LoadState.INIT, "karaoke", null);
        assertEquals(5, first.songs.size());
        Song song = first.songs.get(0);
        assertEquals("vid00000000", song.videoId);
        assertEquals("Yesterday Karaoke", song.videoTitle);
        assertEquals("Sing Along Band", song.channelTitle);
        assertEquals(WebHostStandIn.imageUrl("vid00000000"), song.videoThumb);
        assertEquals("2:30", song.duration);
        assertEquals(1000, song.viewCount);

        // Each next page is asked with the previous page's pageToken. The third page has 2 songs
        // and a null token, and asking LOADMORE with that null token ends in onError with
        // NoMoreItemsException.
        SongList second = (SongList) load(LoadState.LOADMORE, "karaoke", first.pageToken);
        assertEquals("Country Roads Karaoke", second.songs.get(0).videoTitle);
        SongList last = (SongList) load(LoadState.LOADMORE, "karaoke", second.pageToken);
        assertEquals(2, last.songs.size());
        assertNull(last.pageToken);
        assertTrue(load(LoadState.LOADMORE, "karaoke", last.pageToken) instanceof NoMoreItemsException);
    }

    @Test
    public void suggestionsComeForATypedPrefix() throws Exception {
        String json = data().fetchPage("http://suggestqueries.google.com/complete/search?client=firefox&ds=yt&q="
                + Uri.encode("imag")).blockingFirst();
        // The suggestion answer is a JSON array whose element 1 is the array of suggestion
        // strings; for the prefix "imag" it holds two.
        JSONArray suggestions = (JSONArray) new JSONArray(json).get(1);
        assertEquals(2, suggestions.length());
        assertEquals("Imagine Karaoke", suggestions.getString(0));
    }

    @Test
    public void watchPageGivesTheSongsDetailsAndLikeState() {
        WatchResponse w = watch(data().fetchWatchPage("en-US", token(), cookie(), "vid00000012", 1).blockingFirst());
        assertEquals("vid00000012", w.playerResponse.videoDetails.videoId);
        assertEquals("Yesterday Lyric", w.playerResponse.videoDetails.title);
        assertEquals("Lyric Channel", w.playerResponse.videoDetails.author);
        assertEquals("03:54", KaraokeUtils.formatDuration(w.playerResponse.videoDetails.lengthSeconds));
        assertFalse(likeButton(w).isToggled);
        // While the video is not liked, the toggled text shows the count with the user's like
        // added, so the host's stored likes equal that number minus one.
        assertEquals(web.find("vid00000012").likes, KaraokeUtils.parseLongOrZero(likeButton(w).toggledText.simpleText) - 1);
    }

    @Test
    public void commentsAreListedRepliedToAddedAndTheVideoLikedAndUnliked() {
        // Writing comments and likes needs the signed-in cookies and token; the signed-out test
        // below shows the same calls refused.
        SignInStandIn.signIn(app);
        String id = "vid00000004";
        WatchResponse w = watch(data().fetchWatchPage("en-US", token(), cookie(), id, 1).blockingFirst());
        NextResponse list = comments(id, w);
        NextResponse.CommentThreadRenderer first = list.response.continuationContents.itemSectionContinuation.contents.get(0).commentThreadRenderer;
        assertEquals(5, list.response.continuationContents.itemSectionContinuation.contents.size());
        assertEquals("Fan 0", first.comment.commentRenderer.authorText.simpleText);
        // Before any reply is added, the first thread has 2 replies; the reply made later in this
        // test lands at index 2.
        assertEquals(2, replies(first, w.xsrfToken).size());

        // The create command sits in the comment list's header; its clickTrackingParams is sent
        // with "=" appended.
        NextResponse.CreateCommentCommand create = list.response.continuationContents.itemSectionContinuation.header
                .commentsHeaderRenderer.createRenderer.commentSimpleboxRenderer.submitButton.buttonRenderer.serviceEndpoint;
        CreateCommentResponse added = data().createComment("en-US", token(), cookie(), commentBody("Great song", create.clickTrackingParams + "=",
                "\"createCommentEndpoint\":{\"createCommentParams\":\"" + create.createCommentEndpoint.createCommentParams + "\"}", w)).blockingFirst();
        assertEquals("Great song", added.data.actions.get(0).createCommentAction.contents.commentThreadRenderer.comment.commentRenderer.contentText.runs.get(0).text);
        // A fresh listing puts the new comment first.
        assertEquals("Great song", comments(id, w).response.continuationContents.itemSectionContinuation.contents.get(0)
                .commentThreadRenderer.comment.commentRenderer.contentText.runs.get(0).text);

        // The reply command is reached through the first comment's reply button dialog, and its
        // createReplyParams name that thread.
        NextResponse.ReplyCommand reply = first.comment.commentRenderer.actionButtons.commentActionButtonsRenderer.replyButton.buttonRenderer
                .navigationEndpoint.createCommentReplyDialogEndpoint.dialog.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint;
        CreateReplyResponse replied = data().createCommentReply("en-US", token(), cookie(), commentBody("Thanks", reply.clickTrackingParams,
                "\"createCommentReplyEndpoint\":{\"createReplyParams\":\"" + reply.createCommentReplyEndpoint.createReplyParams + "\"}", w)).blockingFirst();
        assertEquals("SUCCESS", replied.code);
        assertEquals("Thanks", replies(first, w.xsrfToken).get(2).commentRenderer.contentText.runs.get(0).text);

        // The video starts not liked, so the first likeBody sends LIKE and the refetched page
        // shows it toggled; the second sends INDIFFERENT and the toggle clears. Both reuse the
        // first page's csn and xsrfToken.
        assertEquals("SUCCESS", data().likeVideo("en-US", token(), cookie(), likeBody("INDIFFERENT", id, w)).blockingFirst().code);
        assertTrue(likeButton(watch(data().fetchWatchPage("en-US", token(), cookie(), id, 1).blockingFirst())).isToggled);
        assertEquals("SUCCESS", data().likeVideo("en-US", token(), cookie(), likeBody("LIKE", id, w)).blockingFirst().code);
        assertFalse(likeButton(watch(data().fetchWatchPage("en-US", token(), cookie(), id, 1).blockingFirst())).isToggled);
    }

    @Test
    public void signedOutCommentsRepliesAndLikesAreRefusedWithASignInEvent() {
        // No signIn here, yet the comment list still loads; only the three writes below are
        // refused.
        String id = "vid00000005";
        WatchResponse w = watch(data().fetchWatchPage("en-US", token(), cookie(), id, 1).blockingFirst());
        assertEquals(5, comments(id, w).response.continuationContents.itemSectionContinuation.contents.size());
        // The host's stored count is taken before the writes, so it can show that no refused
        // comment was stored.
        int stored = web.comments.get(id).size();
        EventBus.getDefault().register(this);
        try {
            // Each refused write errors with the message "No Login" and posts one SIGNIN event,
            // giving three in all.
            data().createComment("en-US", token(), cookie(), commentBody("Hi", "itct=",
                    "\"createCommentEndpoint\":{\"createCommentParams\":\"" + id + "\"}", w)).test().assertErrorMessage("No Login");
            data().createCommentReply("en-US", token(), cookie(), commentBody("Hi", "itct",
                    "\"createCommentReplyEndpoint\":{\"createReplyParams\":\"" + id + "." + id + "c0\"}", w)).test().assertErrorMessage("No Login");
            data().likeVideo("en-US", token(), cookie(), likeBody("INDIFFERENT", id, w)).test().assertErrorMessage("No Login");
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(3, java.util.Collections.frequency(events, EventType.SIGNIN));
        // Nothing reached the host: the comment count is unchanged and the video is still not
        // liked.
        assertEquals(stored, web.comments.get(id).size());
        assertFalse(web.find(id).liked);
    }

    /** A take as the record screen uploads it: saved, set waiting (state 0), the service started, the state saved. */
    private Song upload(String title) throws Exception {
        File file = new File(app.getFilesDir(), "take.mp4");
        // Writes a one-second 64x64 test pattern video into the files dir; a non-zero ffmpeg exit
        // fails the test.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=64x64:duration=1",
                file.getAbsolutePath()).start();
        assertEquals(0, p.waitFor());
        Song record = new Song();
        record.videoTitle = title;
        record.localPath = file.getAbsolutePath();
        // The record is stored before the upload starts, and the service is started with its
        // songId.
        assertTrue(data().insertMyRecord(record).blockingGet());
        record.state = 0;
        UploadYouTubeService.startUpload(app, record.songId);
        data().updateMyRecord(record);
        // Waits up to 60 seconds for the upload work, then rereads the record, because the service
        // writes the result state and videoId to the store rather than to this object.
        AppHost.runUntilWorkDone(60000);
        return data().getMyRecordNow(record.songId);
    }

    @Test
    public void uploadChainEndsWithTheVideosIdAndDeleteForgetsIt() throws Exception {
        SignInStandIn.signIn(app);
        Song done = upload("My take");
        // State 2 is what a finished upload leaves; the no-channel test below ends at -1.
        assertEquals(2, done.state);
        assertEquals("My take", done.videoTitle);
        WebHostStandIn.Video video = web.find(done.videoId);
        // The host's copy has the same byte length as the local take, so the whole file was sent.
        assertEquals(new File(app.getFilesDir(), "take.mp4").length(), video.file.length());

        long timestamp = System.currentTimeMillis() / 1000;
        Map<String, String> cookies = CookieUtils.getCookieMap(app);
        assertTrue(data().deleteVideo("en-US", "SAPISIDHASH " + timestamp + "_" + UtilsLib.encryptSHA1(timestamp + " "
                        + cookies.get("SAPISID") + " https://studio.youtube.com"), cookie(), "YOUR_API_KEY",
                "{\"videoId\":\"" + done.videoId + "\"}").blockingFirst().success);
        // After the delete, the host no longer finds the video by id.
        assertNull(web.find(done.videoId));
    }

    @Test
    public void uploadWithoutAChannelFailsAndAsksToCreateOne() throws Exception {
        SignInStandIn.signIn(app);
        // Without a channel the upload fails; hasChannel is set back in finally so that it is
        // restored even when the assertion fails.
        web.hasChannel = false;
        EventBus.getDefault().register(this);
        try {
            assertEquals(-1, upload("No channel take").state);
        } finally {
            web.hasChannel = true;
            EventBus.getDefault().unregister(this);
        }
        // A failed upload for want of a channel posts createChannel, which asks the user to make
        // one.
        assertTrue(events.contains(EventType.createChannel));
    }

    @Test
    public void moreAppsNamesTheStorePage() {
        assertEquals("details?id=com.example.karaokepropro", data().fetchMoreApps(app.getPackageName()).blockingFirst().moreApp);
    }

    @Test
    public void cookieMapSplitsAtTheFirstEqualsAndSkipsPartsWithout() {
        // "HttpOnly" has no '=' and is skipped; "SAPISID=ab/cd=" splits at its first '=', so the
        // value keeps its trailing '=', and the map holds 2 entries.
        CookieUtils.setAppCookies(app, "SID=s1; HttpOnly; SAPISID=ab/cd=");
        Map<String, String> cookies = CookieUtils.getCookieMap(app);
        assertEquals(2, cookies.size());
        assertEquals("ab/cd=", cookies.get("SAPISID"));
    }
}
