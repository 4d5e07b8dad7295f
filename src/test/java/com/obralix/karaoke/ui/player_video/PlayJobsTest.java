/*
 * Drives the song player end to end under Robolectric: each test starts the app through AppHost
 * with the camera, microphone and storage permissions granted, taps the first Top chart row that
 * carries a Song tag, and then works the Prepare screen or the PlayerFragment it leads to. The
 * view helpers search only inside the fragment that R.id.player holds at that moment, so each
 * lookup follows whichever screen is showing. topPlayer reaches the TopPlayFragment nested in
 * PlayerFragment's child manager, where playing state, duration, position and errors are read.
 * Between clicks, AppHost.run gives posted work time before the next assertion, and runUntil polls
 * conditions that finish on their own schedule.
 */
package com.obralix.karaoke.ui.player_video;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obralix.karaoke.AppHost;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.ui.player_video.player.PlayerFragment;
import com.obralix.karaoke.ui.player_video.prepare.PrepareFragment;
import com.obralix.karaoke.ui.player_video.top_play.TopPlayFragment;
import com.obralix.karaoke.utils.AppStorage;
import com.obralix.karaokepro.R;
import com.thsoft.dragable.DraggablePanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.wysaid.camera.CameraInstance;
import org.wysaid.view.CameraRecordGLSurfaceView;

import java.io.IOException;
import java.util.concurrent.Callable;

import standin.WebHostStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Prepare and play a song, from the app's start: a tap on a Top chart row, the Prepare screen, Play.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {
    /**
     * Returned by AppHost.start; one test takes a video out of its catalogue and puts it back.
     */
    private WebHostStandIn web;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // Grants are given after the host starts but before AppHost.launch, and get() hands back
        // the launched MainActivity.
        web = AppHost.start();
        // The user has granted what the Prepare screen asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = AppHost.launch().get();
    }

    @Test
    public void prepareShowsThePreviewTheHeadsetWarningEffectsAndCameraSwitch() throws Exception {
        Song song = tapFirstSong();
        assertTrue(player() instanceof PrepareFragment);
        assertEquals(song.videoTitle, ((TextView) view(R.id.title)).getText().toString());
        CameraRecordGLSurfaceView camera = activity.getVideoView();
        assertSame(view(R.id.layout_camera_preview), camera.getParent());
        assertTrue(CameraInstance.getInstance().isCameraOpened());

        // The message shows while no headset is plugged; plugHeadset(1) hides it and
        // plugHeadset(0) brings it back, so the view tracks the broadcast's state extra both ways.
        assertEquals(View.VISIBLE, view(R.id.message).getVisibility());
        plugHeadset(1);
        assertEquals(View.GONE, view(R.id.message).getVisibility());
        plugHeadset(0);
        assertEquals(View.VISIBLE, view(R.id.message).getVisibility());

        ViewGroup effects = (ViewGroup) view(R.id.footer_select_fragment_effect_ll);
        // Clicking the child at index 2 must give a filter config built from the fixed beautify
        // prefix and the 480 by 640 size, followed by AppStorage.effectConfigs[2]; only that child
        // is then selected, and child 0 loses its selection.
        effects.getChildAt(2).performClick();
        assertEquals("@beautify face 1 480 640 " + AppStorage.effectConfigs[2], camera.getFilterConfig());
        assertTrue(effects.getChildAt(2).isSelected());
        assertFalse(effects.getChildAt(0).isSelected());

        // The facing is read before the click, so the assertion checks a flip rather than a fixed
        // side.
        boolean rear = camera.isCameraBackForward();
        view(R.id.v_camera_camswitch).performClick();
        AppHost.run(100);
        assertEquals(!rear, camera.isCameraBackForward());

        view(R.id.btnClose).performClick();
        AppHost.run(300);
        // CameraInstance is reached through getInstance, so a camera left open by Prepare would
        // still show as open here.
        assertNull(player());
        assertFalse(CameraInstance.getInstance().isCameraOpened());
    }

    @Test
    public void playLoadsAndPlaysTheSongInTheDraggablePanel() throws Exception {
        tapFirstSong();
        view(R.id.btnPlay).performClick();
        AppHost.run(300);
        PlayerFragment player = (PlayerFragment) player();
        TopPlayFragment top = topPlayer(player);
        // Loading ends on its own time, so the test polls for it instead of waiting a fixed span.
        runUntil(top::isPlaying);
        assertEquals(4000, top.getDuration());

        // tvPlay toggles: this click pauses, and the click after the seek resumes playback.
        view(R.id.tvPlay).performClick();
        AppHost.run(100);
        assertFalse(top.isPlaying());

        SeekBar seek = find(top.getView(), SeekBar.class);
        // The seek bar is hidden with the other controls; tapping videoSurface brings it up, since
        // a touch on a hidden bar would not reach it.
        if (!seek.isShown()) view(R.id.videoSurface).performClick();
        // A touch at the middle of the bar seeks to half of 4000 ms, so the position is expected
        // at 2000 within 150 ms.
        AppHost.touch(seek, seek.getWidth() / 2f, seek.getHeight() / 2f, true);
        AppHost.run(100);
        assertEquals(2000, top.getCurrentPosition(), 150);
        view(R.id.tvPlay).performClick();
        AppHost.run(100);
        assertTrue(top.isPlaying());

        DraggablePanel panel = (DraggablePanel) view(R.id.draggable_panel);
        view(R.id.btnMin).performClick();
        AppHost.run(500);
        assertFalse(panel.isMaximized());
        assertFalse(player.isPanelExpanded());
        // Child 1 of the DraggablePanel is the docked view. getRight and getBottom ignore
        // translation, so the translation is added, and the touch lands 10 px inside the docked
        // view's bottom-right corner to bring the panel back to maximised.
        View small = panel.getChildAt(1);
        AppHost.touch(panel, small.getRight() + small.getTranslationX() - 10, small.getBottom() + small.getTranslationY() - 10, false);
        AppHost.run(500);
        assertTrue(panel.isMaximized());

        if (!seek.isShown()) view(R.id.videoSurface).performClick();
        ViewGroup bar = (ViewGroup) seek.getParent();
        // The full-screen button is taken as the last child of the seek bar's parent.
        View fullScreen = bar.getChildAt(bar.getChildCount() - 1);
        fullScreen.performClick();
        // Entering full screen requests sensor landscape and hides the toolbar.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.GONE, view(R.id.toolbar).getVisibility());
        Thread.sleep(1600); // the app takes no second full-screen change within 1.5 s
        AppHost.run(100);
        if (!seek.isShown()) view(R.id.videoSurface).performClick();
        int[] at = new int[2];
        // The button's place in the window plus half its size gives the point at its centre for a
        // touch through the decor view.
        fullScreen.getLocationInWindow(at);
        // The window's root hands a finger's touch to the activity, which dispatches it by the views' order.
        AppHost.touch(activity.getWindow().getDecorView(), at[0] + fullScreen.getWidth() / 2f, at[1] + fullScreen.getHeight() / 2f, false);
        AppHost.run(100);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, view(R.id.toolbar).getVisibility());
        Thread.sleep(1600);
        // Full screen is entered again so back can be checked to leave it: back restores portrait
        // and the toolbar, and the same PlayerFragment stays in R.id.player.
        fullScreen.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        Thread.sleep(1600);
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, view(R.id.toolbar).getVisibility());
        assertSame(player, player());

        view(R.id.btnClose).performClick();
        AppHost.run(300);
        // Close leads back to the Prepare screen rather than out of the player, and playback
        // stops.
        assertTrue(player() instanceof PrepareFragment);
        assertFalse(top.isPlaying());
        top.handlerThread.join(1000); // the closed player's media thread ends
        assertFalse(top.handlerThread.isAlive());
    }

    @Test
    public void aSongWithoutAStreamShowsTheErrorAndDoesNotCrash() throws Exception {
        Song song = tapFirstSong();
        WebHostStandIn.Video gone = web.find(song.videoId);
        int at = web.catalogue.indexOf(gone);
        web.catalogue.remove(gone);
        try {
            view(R.id.btnPlay).performClick();
            runUntil(() -> activity.getString(R.string.s_stream_not_found).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            web.catalogue.add(at, gone);
        }
        assertFalse(topPlayer((PlayerFragment) player()).isPlaying());
        view(R.id.btnClose).performClick();
        AppHost.run(300);
        assertTrue(player() instanceof PrepareFragment);
    }

    @Test
    public void aStreamThatCannotBeOpenedShowsAsAnErrorInsteadOfLoadingOnAndOn() throws Exception {
        Song song = tapFirstSong();
        ShadowMediaPlayer.addException(DataSource.toDataSource(WebHostStandIn.mediaUrl(song.videoId)), new IOException("unreachable"));
        view(R.id.btnPlay).performClick();
        AppHost.run(300);
        TopPlayFragment top = topPlayer((PlayerFragment) player());
        runUntil(top::hasError);
        AppHost.run(100);
        assertEquals(View.GONE, view(R.id.loading).getVisibility());
        assertFalse(top.isPlaying());
    }

    /**
     * Finds the first view in the window tagged with a Song, the Top chart row, and clicks it. It
     * waits 500 ms for the Prepare screen and returns that row's Song.
     */
    private Song tapFirstSong() throws Exception {
        View row = AppHost.findTagged(activity.getWindow().getDecorView(), Song.class);
        row.performClick();
        AppHost.run(500);
        return (Song) row.getTag();
    }

    /**
     * Gives Prepare, the player, or null once closed, whichever R.id.player holds now.
     */
    private Fragment player() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.player);
    }

    /**
     * Searches only the player fragment's own view; it throws a NullPointerException when no
     * fragment is shown.
     */
    private View view(int id) {
        return player().getView().findViewById(id);
    }

    /**
     * Returns null when the PlayerFragment has no TopPlayFragment child yet.
     */
    private static TopPlayFragment topPlayer(PlayerFragment player) {
        for (Fragment f : player.getChildFragmentManager().getFragments())
            if (f instanceof TopPlayFragment) return (TopPlayFragment) f;
        return null;
    }

    private void plugHeadset(int state) throws Exception {
        // A sticky broadcast, so a receiver registered later still gets the last state; microphone
        // 1 marks a headset with a mic.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state).putExtra("microphone", 1));
        AppHost.run(100);
    }

    /**
     * Runs AppHost.run(0) until done is true or 300 rounds pass, then asserts done, so a condition
     * that never holds fails instead of hanging.
     */
    private static void runUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) AppHost.run(0);
        assertTrue(done.call());
    }

    /**
     * Depth-first in child order: it returns v itself when v matches, else the first match below
     * it, or null when nothing in the tree matches.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        return null;
    }
}
