/*
 * Checks the rules the media merges keep: FfmpegCommands' argument lists, the output they give
 * when run by a real ffmpeg, progress read from ffmpeg's time lines, and how merges end when
 * ffmpeg fails or a logout cancels. Inputs are made with ffmpeg's lavfi sources in the app's cache
 * dir. make appends the output path, and run adds "-y -loglevel error", requires exit code 0 and
 * returns that path. probe reads stream or format fields back through ffprobe. The service tests
 * start merges through the services' static start methods, drive work with AppHost.run or
 * runUntilWorkDone, and then check toasts, files and stored records.
 */
package com.obralix.karaoke.services.merge;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obralix.karaoke.AppHost;
import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.settings.FfmpegCommands;
import com.obralix.karaoke.ui.main.MergeProgressView;
import com.obralix.karaokepro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the merges rest on: the ffmpeg commands (volumes, durations, channels), the progress read from
 * ffmpeg's output, a merge whose ffmpeg fails, and a merge that a logout cancels.
 */
@RunWith(RobolectricTestRunner.class)
public class MergeRulesTest {
    /**
     * Every made, merged and probed file goes to the cache dir; "-y" in run lets a file of the
     * same name be overwritten.
     */
    private File dir;

    @Before
    public void startHost() throws Exception {
        AppHost.start();
        dir = RuntimeEnvironment.getApplication().getCacheDir();
    }

    @Test
    public void durationsAreGivenInSecondsAndEachVolumeGoesWithItsOwnInput() {
        // Milliseconds become seconds: 90500 gives "90.5", while 0 and negative values give "0".
        assertEquals("90.5", FfmpegCommands.formatDuration(90500));
        assertEquals("0", FfmpegCommands.formatDuration(0));
        assertEquals("0", FfmpegCommands.formatDuration(-1));
        List<String> command = Arrays.asList(FfmpegCommands.buildCombineAudioCommand("track", 0.5f, "voice", 0.25f, "out"));
        // The filter is the argument after -filter_complex. Each volume is offset by one, so the
        // track's 0.5 becomes volume=1.5 on [a0] and the voice's 0.25 becomes volume=1.25 on [a1];
        // the output path is last.
        String filter = command.get(command.indexOf("-filter_complex") + 1);
        assertEquals("track", command.get(command.indexOf("-i") + 1));
        assertTrue(filter.contains("[0:a]") && filter.contains("volume=1.5[a0]") && filter.contains("volume=1.25[a1]"));
        assertEquals("out", command.get(command.size() - 1));
    }

    @Test
    public void theCommandsMakeStereoMediaOfTheRightLength() throws Exception {
        // The track runs 3 s and the voice and camera run 2 s, which lets the length checks tell
        // which input sets the output's length.
        String track = make("track.m4a", "-f", "lavfi", "-i", "sine=frequency=440:duration=3", "-ac", "2");
        String voice = make("voice.m4a", "-f", "lavfi", "-i", "sine=frequency=660:duration=2", "-ac", "2");
        String camera = make("camera.mp4", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=15", "-t", "2", "-pix_fmt", "yuv420p");

        // The mix is stereo mp3 and about as long as the 2 s voice, not the 3 s track.
        String mp3 = run(FfmpegCommands.buildCombineAudioCommand(track, 0.5f, voice, 0.5f, dir + "/mix.mp3"));
        assertEquals("mp3\n2", probe(mp3, "stream=codec_name,channels"));
        assertEquals(2, Double.parseDouble(probe(mp3, "format=duration")), 0.2);

        // The 1500 ms argument cuts the merged take to 1.5 s, shorter than every input, and it
        // keeps a stereo audio stream next to the video.
        String mp4 = run(FfmpegCommands.buildMergeAudioWithVideoCommand(track, 0.5f, voice, 0.5f, camera, 1500, dir + "/take.mp4"));
        assertEquals("video\naudio\n2", probe(mp4, "stream=codec_type,channels"));
        assertEquals(1.5, Double.parseDouble(probe(mp4, "format=duration")), 0.2);

        // A single red frame is looped over the 2 s mp3, giving a video and an audio stream about
        // as long as the audio.
        String avi = run(FfmpegCommands.buildImageLoopVideoCommand(make("cover.png", "-f", "lavfi", "-i",
                "color=red:size=64x64", "-frames:v", "1"), mp3, dir + "/upload.avi"));
        assertEquals("video\naudio", probe(avi, "stream=codec_type"));
        assertEquals(2, Double.parseDouble(probe(avi, "format=duration")), 0.3);
    }

    @Test
    public void ffmpegTimeLinesGiveAPercentOfTheAudioThatOnlyGrowsAndTheOverlayShowsIt() throws Exception {
        MergeProgressView overlay = new MergeProgressView(RuntimeEnvironment.getApplication());
        // The service is created without a merge running; mergeType and audioDuration (in ms) are
        // set by hand, so the percent is worked out against 200000.
        CombineTwoAudioService service = Robolectric.buildService(CombineTwoAudioService.class).create().get();
        service.mergeType = MergeType.AUDIO;
        service.audioDuration = 200000;

        // time=00:01:40.50 is 100500 ms of 200000, which gives 50.
        service.parseProgressLine("size=     256kB time=00:01:40.50 bitrate= 20.9kbits/s speed=52.1x");
        assertEquals(50, service.progress);
        // An earlier time (20 s would be 10) and a line without a time leave progress at 50.
        service.parseProgressLine("size=     256kB time=00:00:20.00 bitrate= 20.9kbits/s speed=52.1x");
        service.parseProgressLine("Stream mapping:");
        assertEquals(50, service.progress);
        // The overlay's update reaches it through the main looper, so the looper is idled before
        // checking its text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Audio: 50%", ((TextView) overlay.findViewById(R.id.tv_audio_progress)).getText().toString());

        // With a 50 ms duration, 200 s would be far above 100, and progress stays at 50.
        service.audioDuration = 50;
        service.parseProgressLine("size=     256kB time=00:03:20.00 bitrate= 20.9kbits/s speed=52.1x");
        assertEquals(50, service.progress);
        // Reaching 100 hides the overlay.
        service.updateProgress(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void aMergeWhoseFfmpegFailsEndsWithItsMessageAndStoresNoTake() throws Exception {
        // The voice path names no file, so ffmpeg fails on the missing input.
        String track = make("track.m4a", "-f", "lavfi", "-i", "sine=duration=1");
        File out = new File(dir, "failed.mp3");
        CombineTwoAudioService.startTwoAudioMerge(RuntimeEnvironment.getApplication(), "failed", "", dir + "/no-voice.m4a",
                track, 50, 50, out.getPath());
        long start = System.currentTimeMillis();
        AppHost.runUntilWorkDone(20000);

        // The merge must end well inside the 20 s that runUntilWorkDone allows.
        assertTrue("the merge ends", System.currentTimeMillis() - start < 20000);
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.s_error_merge_file)));
        assertFalse(out.exists());
        // The failed merge leaves no output file and no stored record.
        assertTrue(MyApplication.getInstance().getDataManager().getMyRecords(-1).blockingFirst().isEmpty());
    }

    @Test
    public void aLogoutCancelsAnImageMergeInProgress() throws Exception {
        // A 640x480 cover over 900 s of audio keeps the image merge running long enough to cancel
        // it halfway.
        String cover = make("big.png", "-f", "lavfi", "-i", "color=red:size=640x480", "-frames:v", "1");
        String audio = make("long.m4a", "-f", "lavfi", "-i", "sine=duration=900:sample_rate=8000");
        // A stored take in state 0 is what the merge marks when it ends, so its state can be read
        // afterwards.
        Song take = new Song();
        take.videoTitle = "long take";
        MyApplication.getInstance().getDataManager().insertMyRecord(take).blockingGet();
        take.state = 0;
        MyApplication.getInstance().getDataManager().updateMyRecord(take);
        File out = new File(dir, "long.avi");
        CombineImageWithAudioService.startImageMerge(RuntimeEnvironment.getApplication(), take.songId, audio, cover, out.getPath());
        // After 1.5 s the output file exists, so ffmpeg is writing when the cancel comes.
        AppHost.run(1500);
        assertTrue(out.exists());

        MediaMergingService.cancelMergeFromLogout(RuntimeEnvironment.getApplication());
        long start = System.currentTimeMillis();
        AppHost.runUntilWorkDone(60000);
        // Up to 60 s is allowed, but the cancel must end the merge within 10 s, remove its output
        // and leave the take at -1.
        assertTrue("the merge stops", System.currentTimeMillis() - start < 10000);
        assertFalse(out.exists());
        assertEquals(-1, MyApplication.getInstance().getDataManager().getMyRecordNow(take.songId).state);
    }

    private String make(String name, String... input) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(input));
        command.add(dir + "/" + name);
        return run(command.toArray(new String[0]));
    }

    /** Runs a command as the app's ffmpeg does and returns its output path. */
    private static String run(String[] command) throws Exception {
        List<String> line = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        line.addAll(Arrays.asList(command));
        // inheritIO shows ffmpeg's own errors in the test output; the returned path is the
        // command's last argument, which is the output file.
        assertEquals(0, new ProcessBuilder(line).inheritIO().start().waitFor());
        return command[command.length - 1];
    }

    private static String probe(String file, String entries) throws Exception {
        // nw=1:nk=1 prints bare values, one per line.
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "default=nw=1:nk=1",
                file).start();
        StringBuilder out = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
        // Lines are joined with "\n" and no trailing newline, so codec_name,channels reads for
        // example "mp3\n2".
        for (String l; (l = reader.readLine()) != null; ) out.append(out.length() > 0 ? "\n" : "").append(l);
        p.waitFor();
        return out.toString();
    }
}
