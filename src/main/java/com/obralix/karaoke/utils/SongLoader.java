/*
 * Searches YouTube for songs through the data manager and flattens the nested search and
 * continuation responses into SongList pages of Song rows. searchSongs picks the first-page or
 * continuation request from the LoadState, runs it on the io thread, and delivers to a
 * SongLoadCallback on the main thread. The page token returned with each list carries the
 * continuation and its click-tracking value, and the caller passes it back for LOADMORE. The
 * sign-in helpers check the stored account and cookies, and restart the app so that a new sign-in
 * takes effect.
 */
package com.obralix.karaoke.utils;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.data.beans.model.SongList;
import com.obralix.karaoke.data.beans.youtube.ContinuationResponse;
import com.obralix.karaoke.data.beans.youtube.SearchResponse;
import com.obralix.karaoke.data.beans.youtube.YoutubeAccount;
import com.obralix.karaoke.ui.callback.LoadState;
import com.obralix.karaoke.ui.custom.NoMoreItemsException;
import com.obralix.karaoke.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The YouTube sign-in state, and the song lists loaded from a YouTube search page by page.
 */
public class SongLoader {

    /**
     * Every search, first page or continuation, asks for results in this language.
     */
    private static final String LANGUAGE = "en-US";

    /**
     * The page token joins the search continuation and its click-tracking value with this.
     */
    private static final String TOKEN_SEPARATOR = "|";

    private SongLoader() {
    }

    /**
     * Signed in when the sign-in has stored the account and its cookies; signing out clears both.
     */
    public static boolean isLoggedIn() {
        // Uses the application instance, so it can be called without an activity.
        Context context = MyApplication.getInstance();
        return YoutubeAccount.load(context) != null && !TextUtils.isEmpty(CookieUtils.getAppCookies(context));
    }

    /**
     * Alias of isLoggedIn; all three sign-in checks always agree.
     */
    public static boolean isSignedIn() {
        return isLoggedIn();
    }

    public static boolean isAccountReady() {
        return isLoggedIn();
    }

    /**
     * Lets the web views keep the cookies a YouTube sign-in sets.
     */
    public static void init() {
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /**
     * Starts the app again from its main screen in a fresh task, so a changed sign-in applies
     * everywhere.
     */
    public static void restartApp(Context context) {
        // The app's own sign-in screen is missing; the stand-in writes the signed-in state it would.
        standin.SignInStandIn.signIn(context);
        // NEW_TASK lets a non-activity context start the activity, and together with CLEAR_TASK it
        // finishes the old screens before MainActivity starts.
        Intent intent = new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens YouTube's create-channel page; uploading needs a channel.
     */
    public static void openCreateChannel(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.youtube.com/create_channel"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no app to handle the link, nothing opens and the caller is not told.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no browser
        }
    }

    /**
     * Identical to searchSongs, as is load below.
     */
    public static void loadSongs(LoadState state, String query, String pageToken, SongLoadCallback callback) {
        searchSongs(state, query, pageToken, callback);
    }

    public static void load(LoadState state, String query, String pageToken, SongLoadCallback callback) {
        searchSongs(state, query, pageToken, callback);
    }

    /**
     * INIT and REFRESH load the first page of the search; LOADMORE loads the page after
     * pageToken, and fails with NoMoreItemsException when there is none. The result comes on the
     * main thread, its pageToken null after the last page.
     */
    @SuppressLint("CheckResult")
    public static void searchSongs(LoadState state, String query, String pageToken, SongLoadCallback callback) {
        Context context = MyApplication.getInstance();
        String identityToken = CookieUtils.getYtIdToken(context);
        String cookie = CookieUtils.getAppCookies(context);

        // A LOADMORE without a token means the last page was reached; the callback then gets
        // NoMoreItemsException at once, on the calling thread.
        if (state == LoadState.LOADMORE) {
            if (TextUtils.isEmpty(pageToken)) {
                callback.onError(new NoMoreItemsException());
                return;
            }
            // The separator is escaped because split takes a regex and a bare | would match
            // everywhere, and limit -1 keeps an empty trailing part. For example, "abc|" gives
            // ["abc", ""], so itct is empty, and a token without a separator also gives an empty
            // itct.
            String[] token = pageToken.split("\\" + TOKEN_SEPARATOR, -1);
            String continuation = token[0];
            String itct = token.length > 1 ? token[1] : "";
            // The query is sent again with the continuation, and the ContinuationResponse overload
            // of toSongList converts the result.
            MyApplication.getInstance().getDataManager()
                    .searchVideosMore(LANGUAGE, identityToken, cookie, query, 1, continuation, continuation, itct)
                    .map(SongLoader::toSongList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback::onSongListLoaded, callback::onError);
        } else {
            // The first page is converted by the SearchResponse overload of toSongList.
            MyApplication.getInstance().getDataManager()
                    .searchVideos(LANGUAGE, identityToken, cookie, query, 1)
                    .map(SongLoader::toSongList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback::onSongListLoaded, callback::onError);
        }
    }

    /**
     * Walks every response in the array, skipping any whose section list is missing at any level,
     * and collects each video item. Items without a videoRenderer or a videoId are skipped. Each
     * section that has a continuation overwrites pageToken, so the last one found wins; if there
     * is none, this method never sets it.
     */
    private static SongList toSongList(SearchResponse[] responses) {
        SongList songList = new SongList();
        songList.songs = new ArrayList<>();
        for (SearchResponse response : responses) {
            if (response == null || response.response == null || response.response.contents == null
                    || response.response.contents.twoColumnSearchResultsRenderer == null
                    || response.response.contents.twoColumnSearchResultsRenderer.primaryContents == null
                    || response.response.contents.twoColumnSearchResultsRenderer.primaryContents.sectionListRenderer == null
                    || response.response.contents.twoColumnSearchResultsRenderer.primaryContents.sectionListRenderer.contents == null)
                continue;
            for (SearchResponse.SectionItem section : response.response.contents.twoColumnSearchResultsRenderer.primaryContents.sectionListRenderer.contents) {
                SearchResponse.ItemSection items = section.itemSectionRenderer;
                if (items == null)
                    continue;
                if (items.contents != null) {
                    for (SearchResponse.ContentItem item : items.contents) {
                        SearchResponse.VideoItem video = item.videoRenderer;
                        if (video == null || video.videoId == null)
                            continue;
                        // The image is the last entry of the thumbnail list, and an empty or
                        // missing list gives null. Titles, owners and descriptions are their runs
                        // joined together.
                        songList.songs.add(toSong(video.videoId,
                                video.thumbnail == null || video.thumbnail.thumbnails == null || video.thumbnail.thumbnails.isEmpty()
                                        ? null : video.thumbnail.thumbnails.get(video.thumbnail.thumbnails.size() - 1).url,
                                video.title == null ? null : joinRuns(searchRuns(video.title.runs)),
                                video.ownerText == null ? null : joinRuns(searchRuns(video.ownerText.runs)),
                                video.descriptionSnippet == null ? null : joinRuns(searchRuns(video.descriptionSnippet.runs)),
                                video.lengthText == null ? null : video.lengthText.simpleText,
                                video.viewCountText == null ? null : video.viewCountText.simpleText));
                    }
                }
                // Only the first continuation of a section is read.
                if (items.continuations != null && !items.continuations.isEmpty() && items.continuations.get(0).nextContinuationData != null) {
                    SearchResponse.Continuation next = items.continuations.get(0).nextContinuationData;
                    songList.pageToken = toPageToken(next.continuation, next.clickTrackingParams);
                }
            }
        }
        return songList;
    }

    /**
     * The same walk over continuation responses, whose items sit directly in
     * itemSectionContinuation rather than inside a section list.
     */
    private static SongList toSongList(ContinuationResponse[] responses) {
        SongList songList = new SongList();
        songList.songs = new ArrayList<>();
        for (ContinuationResponse response : responses) {
            if (response == null || response.response == null || response.response.continuationContents == null
                    || response.response.continuationContents.itemSectionContinuation == null)
                continue;
            ContinuationResponse.ItemSection items = response.response.continuationContents.itemSectionContinuation;
            if (items.contents != null) {
                for (ContinuationResponse.ContentItem item : items.contents) {
                    ContinuationResponse.VideoItem video = item.videoRenderer;
                    if (video == null || video.videoId == null)
                        continue;
                    songList.songs.add(toSong(video.videoId,
                            video.thumbnail == null || video.thumbnail.thumbnails == null || video.thumbnail.thumbnails.isEmpty()
                                    ? null : video.thumbnail.thumbnails.get(video.thumbnail.thumbnails.size() - 1).url,
                            video.title == null ? null : joinRuns(continuationRuns(video.title.runs)),
                            video.ownerText == null ? null : joinRuns(continuationRuns(video.ownerText.runs)),
                            video.descriptionSnippet == null ? null : joinRuns(continuationRuns(video.descriptionSnippet.runs)),
                            video.lengthText == null ? null : video.lengthText.simpleText,
                            video.viewCountText == null ? null : video.viewCountText.simpleText));
                }
            }
            if (items.continuations != null && !items.continuations.isEmpty() && items.continuations.get(0).nextContinuationData != null) {
                ContinuationResponse.Continuation next = items.continuations.get(0).nextContinuationData;
                songList.pageToken = toPageToken(next.continuation, next.clickTrackingParams);
            }
        }
        return songList;
    }

    /**
     * Fields as the song rows read them: videoTitle the title, channelTitle the channel, videoThumb
     * the thumbnail, videoDescript the description, duration the length ("3:45"), viewCount the view
     * count.
     * likeCount -1: a search result has no like count.
     */
    private static Song toSong(String videoId, String thumbnail, String title, String owner, String description, String length, String viewCount) {
        Song song = new Song();
        song.videoId = videoId;
        song.videoThumb = thumbnail;
        // Missing text fields become empty strings, so the rows never see null; only videoThumb
        // can stay null.
        song.videoTitle = title == null ? "" : title;
        song.channelTitle = owner == null ? "" : owner;
        song.videoDescript = description == null ? "" : description;
        song.duration = length == null ? "" : length;
        // Every non-digit is dropped, so "1,234,567 views" becomes 1234567, and text with no
        // digits gives 0.
        String views = viewCount == null ? "" : viewCount.replaceAll("[^0-9]", "");
        song.viewCount = views.isEmpty() ? 0 : KaraokeUtils.parseLongOrZero(views);
        song.likeCount = -1;
        return song;
    }

    /**
     * An empty or null continuation yields null and ends paging. A null click-tracking value
     * becomes empty, so "abc" with null gives "abc|".
     */
    private static String toPageToken(String continuation, String clickTrackingParams) {
        if (TextUtils.isEmpty(continuation))
            return null;
        return continuation + TOKEN_SEPARATOR + (clickTrackingParams == null ? "" : clickTrackingParams);
    }

    /**
     * Returns an empty list when runs is null, so joinRuns then yields an empty string.
     */
    private static List<String> searchRuns(List<SearchResponse.TextRun> runs) {
        List<String> texts = new ArrayList<>();
        if (runs != null) {
            for (SearchResponse.TextRun run : runs) {
                texts.add(run.text);
            }
        }
        return texts;
    }

    /**
     * The same for continuation runs, which use their own TextRun class.
     */
    private static List<String> continuationRuns(List<ContinuationResponse.TextRun> runs) {
        List<String> texts = new ArrayList<>();
        if (runs != null) {
            for (ContinuationResponse.TextRun run : runs) {
                texts.add(run.text);
            }
        }
        return texts;
    }

    /**
     * Joins with no separator and skips null parts: "Hello", null, " world" gives "Hello world".
     */
    private static String joinRuns(List<String> texts) {
        StringBuilder text = new StringBuilder();
        for (String part : texts) {
            if (part != null) text.append(part);
        }
        return text.toString();
    }

    /**
     * onSongLoaded reports one song whose details changed after its list was delivered.
     */
    public abstract static class SongLoadCallback {
        /**
         * Has an empty default, so subclasses override it only when they need per-song updates.
         */
        public void onSongLoaded(Song song) {
        }

        /**
         * Called on the main thread with each page.
         */
        public abstract void onSongListLoaded(SongList songList);

        /**
         * Receives network and parsing errors on the main thread, and NoMoreItemsException on the
         * calling thread.
         */
        public abstract void onError(Throwable e);
    }
}
