/*
 * Runs recording as a user does, from the app's start. startApp pauses Choreographer frames,
 * launches MainActivity and closes the first dialog. record taps a Top chart song and a record
 * button and waits through the countdown. The exit dialog, the file name dialog and the My Records
 * tabs are then driven by clicks on views found by id or by shown text. Outputs are checked on
 * disk with the external ffprobe and ffmpeg tools, which must be on the path of the machine
 * running the tests. resumeFrames unpauses frames after each test.
 */
package com.obralix.karaoke.ui.player_video;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obralix.karaoke.AppHost;
import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.ui.custom.CircularSeekBar;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.ui.player_video.player.PlayerFragment;
import com.obralix.karaoke.ui.wrapper.WrapperFragment;
import com.obralix.karaoke.utils.AppStorage;
import com.obralix.karaoke.utils.FileChecksum;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaokepro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.SignInStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recording a take from the Prepare screen, the exit-recording dialog, and the image + audio merge before an
 * upload, run from the app's start as a user runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {
    /**
     * Set by startApp; each test calls startApp itself, so settings or stored records can be
     * written before launch.
     */
    private MainActivity activity;

    @Before
    public void startHost() throws Exception {
        // Only grants permissions; the app is launched later, so tests can prepare data first.
        AppHost.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void resumeFrames() {
        ShadowChoreographer.setPaused(false);
    }

    private void startApp() throws Exception {
        ShadowChoreographer.setPaused(true); // frames at the display's pace, so the countdown can be watched
        activity = AppHost.launch().get();
        // The low-spec notice this host gets at start, closed as a user closes it.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.action_got_it)).performClick();
    }

    @Test
    public void recordAudioIsMixedWithTheTrackIntoAnMp3InMyRecords() throws Exception {
        startApp();
        record(R.id.btnRecordAudio);
        exitDialogAtSongEnd().findViewById(R.id.btn_stop_and_save).performClick();
        name("my take").performClick();
        // 2 s after the record screen closes, its close-out dismisses whatever dialog shows. A song's merge on a
        // device outlasts that, so the take's notice comes after: the merge work waits here till then.
        for (int i = 0; player() != null; i++) {
            assertTrue(i < 100);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        // 2100 ms is past the 2 s close-out with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(2100, TimeUnit.MILLISECONDS);
        AppHost.runUntilWorkDone(60000);

        // The name "my take" is saved as my_take.mp3, with the space turned into an underscore.
        File mp3 = new File(AppStorage.rootPath + "/Record/Music/my_take.mp3");
        // With nw=1:nk=1 ffprobe prints each value alone on a line, so codec then channels come as
        // mp3 and 2.
        assertEquals("mp3\n2", probe(mp3, "stream=codec_name,channels"));
        assertTrue(Double.parseDouble(probe(mp3, "format=duration")) > 3);
        assertEquals(0, new File(KaraokeUtils.getRecordAudioDir()).list().length);
        assertNotNull(withText(decor(), "Audio (1)"));

        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.action_play_now)).performClick();
        AppHost.run(1000);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.extended) instanceof WrapperFragment);
    }

    @Test
    public void recordVideoIsMergedWithVoiceAndTrackIntoAnMp4InMyRecords() throws Exception {
        MyApplication.getInstance().getDataManager().setVideoQuality(1);
        startApp();
        record(R.id.btnRecordVideo);
        exitDialogAtSongEnd().findViewById(R.id.btn_stop_and_save).performClick();
        name("my video").performClick();
        AppHost.runUntilWorkDone(60000);

        File mp4 = new File(AppStorage.rootPath + "/Record/Video/my_video.mp4");
        // Values come per stream in order: the video stream gives its type and width, the audio
        // stream its type and channels.
        assertEquals("video\n640\naudio\n2", probe(mp4, "stream=codec_type,width,channels"));
        assertTrue(Double.parseDouble(probe(mp4, "format=duration")) > 3);
        assertNotNull(withText(decor(), "Video (1)"));
    }

    @Test
    public void exitDialogContinuesRecordsAgainPreparesAgainStopsAndRefusesBadNames() throws Exception {
        startApp();
        File takes = new File(KaraokeUtils.getRecordAudioDir());
        record(R.id.btnRecordAudio);
        PlayerFragment player = player();

        exitDialogOnBack().findViewById(R.id.btn_continue_recording).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertSame(player, player());
        assertTrue(recording());

        exitDialogOnBack().findViewById(R.id.btn_record_again).performClick();
        // A new PlayerFragment instance shows that the recording restarted instead of resuming.
        runUntil(() -> recording() && player() != player);
        assertEquals(0, takes.list().length);

        exitDialogOnBack().findViewById(R.id.btn_prepare_again).performClick();
        runUntil(() -> activity.findViewById(R.id.btnRecordAudio) != null);
        assertEquals(0, takes.list().length);
        click(R.id.btnRecordAudio);
        runUntil(this::recording);

        exitDialogOnBack().findViewById(R.id.btn_stop_and_save).performClick();
        name("").performClick();
        assertEquals(activity.getString(R.string.s_filename_empty), ShadowToast.getTextOfLatestToast());
        // The string is 101 NUL characters turned into 'a', a name the dialog refuses as too long.
        name(new String(new char[101]).replace('\0', 'a')).performClick();
        assertEquals(activity.getString(R.string.s_filename_length_too_long), ShadowToast.getTextOfLatestToast());
        // Cancel on the name dialog closes the player without writing a take.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.action_cancel)).performClick();
        runUntil(() -> player() == null);
        assertEquals(0, takes.list().length);

        record(R.id.btnRecordAudio);
        exitDialogOnBack().findViewById(R.id.btn_stop_without_saving).performClick();
        runUntil(() -> player() == null);
        assertEquals(0, takes.list().length);
        // Record/Music stays empty too, so neither way out wrote a final file.
        assertEquals(0, new File(AppStorage.rootPath + "/Record/Music").list().length);
    }

    @Test
    public void theMusicDialFollowsTheVolumeKeysAgainAfterItIsDragged() throws Exception {
        startApp();
        record(R.id.btnRecordAudio);
        CircularSeekBar dial = activity.findViewById(R.id.btnVolumeMusic);
        // The touch lands at the dial's full width and half its height, the right edge of its
        // circle.
        AppHost.touch(dial, dial.getWidth(), dial.getHeight() / 2f, false);
        AppHost.run(2000);
        // The volume keys take the music stream to its top, and the system announces the new setting.
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        activity.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music_speaker"), null);
        AppHost.run(100);
        assertEquals(100, dial.getProgress());
    }

    @Test
    public void anAudioTakeIsMergedWithAnImageBeforeItsUploadAndTheMergeCanBeCancelled() throws Exception {
        File take = new File(AppStorage.rootPath + "/Record/Music/long_take.mp3");
        take.getParentFile().mkdirs();
        new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=duration=120", "-ac", "2",
                "-c:a", "libmp3lame", take.getPath()).inheritIO().start().waitFor();
        Song song = new Song();
        song.videoTitle = "long_take";
        song.localPath = take.getPath();
        song.type = 1;
        song.md5 = FileChecksum.md5(take);
        MyApplication.getInstance().getDataManager().insertMyRecord(song).blockingGet();
        SignInStandIn.signIn(RuntimeEnvironment.getApplication());
        startApp();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(3).select();
        AppHost.run(500);
        File avi = new File(activity.getCacheDir(), "long_take_combine_with_image.avi");

        click(R.id.mShareOrUpload);
        // Cancel is pressed only once the avi exists, so it lands during the merge and must also
        // remove the partial file.
        runUntil(avi::exists);
        click(R.id.btnCancel);
        AppHost.runUntilWorkDone(30000);
        assertFalse(avi.exists());
        // stored reads record 1, which is where this test expects its single insert to be.
        assertEquals(-1, stored().state);
        assertNull(stored().videoId);

        click(R.id.mShareOrUpload);
        AppHost.runUntilWorkDone(60000);
        assertEquals(avi.getPath(), stored().pathImageVideo);
        assertEquals(120, Double.parseDouble(probe(avi, "format=duration")), 1);
        assertNotNull(stored().videoId);
    }

    // ---------------------------------------------------------------- the user's steps

    /** Opens a song from the top chart and records from its Prepare screen: a countdown from 3, then the take. */
    private void record(int button) throws Exception {
        runUntil(() -> AppHost.findTagged(decor(), Song.class) != null);
        AppHost.findTagged(decor(), Song.class).performClick();
        runUntil(() -> activity.findViewById(button) != null);
        click(button);
        // Seeing 3 while textRecording is still hidden shows that the countdown runs before the
        // take starts.
        runUntil(() -> activity.findViewById(R.id.tv_count_start) != null
                && "3".contentEquals(((TextView) activity.findViewById(R.id.tv_count_start)).getText()));
        assertFalse(recording());
        runUntil(this::recording);
    }

    /**
     * Recording means textRecording is present and visible; it is false once the player is gone.
     */
    private boolean recording() {
        View rec = activity.findViewById(R.id.textRecording);
        return rec != null && rec.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns null both when R.id.player is empty and when it holds a fragment of another type.
     */
    private PlayerFragment player() {
        Object f = activity.getSupportFragmentManager().findFragmentById(R.id.player);
        return f instanceof PlayerFragment ? (PlayerFragment) f : null;
    }

    private Dialog exitDialogAtSongEnd() throws Exception {
        // Serves both the song's end and back, since both open the same dialog. The expected list
        // is in the dialog's view order, because shownTexts walks it depth-first.
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_stop_and_save) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Its title and its five choices, and no message or button of an earlier dialog.
        List<String> shown = new ArrayList<>();
        for (int text : new int[]{R.string.s_info, R.string.s_continue_recording, R.string.s_prepare_again,
                R.string.s_record_again, R.string.s_stop_without_saving, R.string.s_stop_and_save})
            shown.add(activity.getString(text));
        assertEquals(shown, shownTexts(dialog.getWindow().getDecorView(), new ArrayList<>()));
        return dialog;
    }

    private Dialog exitDialogOnBack() throws Exception {
        // Back during a take opens the same exit dialog as the song's end.
        activity.onBackPressed();
        return exitDialogAtSongEnd();
    }

    /** Types the name into the file name dialog and returns its OK button. */
    private View name(String name) throws Exception {
        // The name dialog opens after the exit dialog's choice, so the test waits until the latest
        // dialog has edFilename; the caller clicks OK so it can check the toast that follows.
        runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.edFilename) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edFilename)).setText(name);
        return withText(dialog.getWindow().getDecorView(), activity.getString(R.string.action_ok));
    }

    private void click(int id) throws Exception {
        // Fails at the missing id before clicking, then gives the click 200 ms.
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        AppHost.run(200);
    }

    private Song stored() {
        // Reads the record synchronously, after the upload work has changed it.
        return MyApplication.getInstance().getDataManager().getMyRecordNow(1L);
    }

    /**
     * Polls in 1 ms steps against a 30 s wall-clock limit; a condition that is already true
     * returns without running anything.
     */
    private static void runUntil(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            AppHost.run(1);
        }
    }

    // ---------------------------------------------------------------- looking at views and files

    private View decor() {
        return activity.getWindow().getDecorView();
    }

    /**
     * Depth-first, returning the first TextView (Button included, as it extends TextView) whose
     * text equals text, or null.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    private static List<String> shownTexts(View v, List<String> out) {
        // Only views for which isShown is true are added, meaning they and all their ancestors are
        // visible.
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shownTexts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /**
     * Joins ffprobe's output lines with \n and no trailing newline. Standard output is read to its
     * end before waitFor, so a long output cannot stall the process on a full pipe.
     */
    private static String probe(File file, String entries) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "default=nw=1:nk=1",
                file.getPath()).start();
        StringBuilder out = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String line; (line = reader.readLine()) != null; ) out.append(out.length() > 0 ? "\n" : "").append(line);
        p.waitFor();
        return out.toString();
    }
}
