/*
 * Tests two rules below the player screens. StreamExtractor.extract picks the video and audio URLs
 * from watch page data. TopPlayPresenter.downloadMusic writes a backing track into the music
 * cache. Each test registers this object on the default EventBus and unregisters it afterwards,
 * collecting every Event whose type name starts with Download, so the download tests read the
 * progress, completion or error the presenter posts. page builds the two-entry watch response
 * array through Gson, with the player data in the second entry.
 */
package com.obralix.karaoke.ui.player_video;

import com.google.gson.Gson;
import com.obralix.karaoke.AppHost;
import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.beans.youtube.WatchResponse;
import com.obralix.karaoke.ui.player_video.top_play.PlaybackControl;
import com.obralix.karaoke.ui.player_video.top_play.TopPlayPresenter;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.obralix.karaoke.utils.ytextractor.ExtractorException;
import com.obralix.karaoke.utils.ytextractor.StreamExtractor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import standin.WebHostStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

/**
 * The rules playing rests on: which stream a watch page yields, and how a backing track is fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {
    /**
     * Filled by onEvent in posting order; JUnit makes a new instance per test, so the list starts
     * empty each time.
     */
    private final List<Event> events = new ArrayList<>();

    @Before
    public void start() throws Exception {
        AppHost.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Event event) {
        // The name prefix keeps DownloadProgress, DownloadCompleted and DownloadError and ignores
        // every other event on the bus.
        if (event.type.name().startsWith("Download")) events.add(event);
    }

    @Test
    public void theLookupTakesHdThenSdMuxedVideoAndTheM4aTrackSkippingCipheredFormats() throws Exception {
        StreamExtractor.Streams streams = StreamExtractor.extract(page("{playabilityStatus:{status:'OK'},streamingData:{"
                + "formats:[{itag:18,url:'sd',mimeType:'video/mp4'},{itag:22,url:'hd',mimeType:'video/mp4'},{itag:43,url:'webm',mimeType:'video/webm'}],"
                + "adaptiveFormats:[{itag:251,url:'opus',mimeType:'audio/webm'},{itag:139,url:'low',mimeType:'audio/mp4'},"
                + "{itag:140,url:'m4a',mimeType:'audio/mp4'}]}}"));
        assertEquals("hd", streams.videoUrl);
        assertEquals("m4a", streams.audioUrl);

        streams = StreamExtractor.extract(page("{streamingData:{formats:[{itag:18,url:'sd',mimeType:'video/mp4'},{itag:22,mimeType:'video/mp4'}],"
                + "adaptiveFormats:[{itag:140,mimeType:'audio/mp4'},{itag:139,url:'low',mimeType:'audio/mp4'}]}}"));
        assertEquals("sd", streams.videoUrl);
        assertEquals("low", streams.audioUrl);

        streams = StreamExtractor.extract(page("{streamingData:{adaptiveFormats:[{itag:139,url:'low',mimeType:'audio/mp4'}]}}"));
        assertEquals("low", streams.videoUrl);
        assertEquals("low", streams.audioUrl);
    }

    @Test
    public void theLookupFailsWithTheReasonOnUnplayableOrStreamlessPages() {
        assertLookupFails("Video unavailable", page("{playabilityStatus:{status:'ERROR',reason:'Video unavailable'}}"));
        assertLookupFails("No stream in the watch page", page("{playabilityStatus:{status:'OK'}}"));
        assertLookupFails("No playable stream", page("{streamingData:{formats:[{itag:22,mimeType:'video/mp4'}]}}"));
        assertLookupFails("No player data in the watch page", new WatchResponse[]{new WatchResponse()});
    }

    @Test
    public void theBackingTrackReplacesAStalePartialFileAndIsAnnouncedWhenComplete() throws Exception {
        File track = new File(KaraokeUtils.getMusicCacheDir(), "vid00000001.m4a");
        File partial = new File(track.getPath() + ".part");
        track.getParentFile().mkdirs();
        track.delete();
        Files.write(partial.toPath(), new byte[]{1, 2, 3});

        download(WebHostStandIn.mediaUrl("vid00000001"), "vid00000001");

        Event last = events.get(events.size() - 1);
        assertEquals(EventType.DownloadCompleted, last.type);
        // data[0] of a progress event is the percent: the first event carries 0, and the one just
        // before the completion carries 100.
        assertEquals(0, events.get(0).data[0]);
        assertEquals(100, events.get(events.size() - 2).data[0]);
        assertFalse(partial.exists());
        // In an MP4-family file, bytes 4 to 7 hold the box type ftyp, so a track written after the
        // three stale bytes would fail here.
        assertEquals("ftyp", new String(Files.readAllBytes(track.toPath()), 4, 4, "US-ASCII")); // an m4a from its start
    }

    @Test
    public void aFailedDownloadLeavesNoTrackAndAnnouncesTheError() throws Exception {
        File track = new File(KaraokeUtils.getMusicCacheDir(), "unknown1.m4a");

        download(WebHostStandIn.mediaUrl("unknown1"), "unknown1");

        assertEquals(1, events.size());
        assertEquals(EventType.DownloadError, events.get(0).type);
        assertEquals("Download failed: HTTP 404", events.get(0).data[0]);
        assertFalse(track.exists());
        assertFalse(new File(track.getPath() + ".part").exists());
    }

    /**
     * Builds a presenter on the application's data manager and starts downloadMusic. The host then
     * runs until the last collected event is not a progress event, so either completion or error
     * ends the wait; the test fails after 100 rounds without one.
     */
    private void download(String link, String id) throws Exception {
        new TopPlayPresenter<PlaybackControl>(MyApplication.getInstance().getDataManager(), new CompositeDisposable(),
                MyApplication.getInstance()).downloadMusic(link, id);
        for (int i = 0; i < 100; i++) {
            AppHost.run(0);
            if (!events.isEmpty() && events.get(events.size() - 1).type != EventType.DownloadProgress) return;
        }
        fail("no end of the download");
    }

    private static WatchResponse[] page(String playerResponse) {
        // Puts the player JSON second, after an entry holding only csn. Gson parses leniently
        // here, so the unquoted keys and single-quoted strings are accepted.
        return new Gson().fromJson("[{csn:'x'},{playerResponse:" + playerResponse + "}]", WatchResponse[].class);
    }

    private static void assertLookupFails(String reason, WatchResponse[] pages) {
        // Fails if extract returns at all, and compares the exception's message exactly.
        try {
            StreamExtractor.extract(pages);
            fail("found a stream");
        } catch (ExtractorException e) {
            assertEquals(reason, e.getMessage());
        }
    }
}
