/*
 * Robolectric checks that drive the main screen the way a user would, from launch to exit. Each
 * check may seed the shared data source, then launches MainActivity through AppHost and acts on
 * real views: tab selections, row clicks and dialog buttons. After each action it calls
 * AppHost.run so queued asynchronous work settles before it asserts on fragments, stored data,
 * started intents or the static record settings. The web host is started and permissions granted
 * before every check, and startApp must run before any helper that reads activity. Helpers search
 * fragments through nested child managers, scroll rows into view, and find views by their exact
 * text.
 */
package com.obralix.karaoke.ui.main;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdView;
import com.obralix.karaoke.AppHost;
import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.DataSource;
import com.obralix.karaoke.data.beans.ItemSetting;
import com.obralix.karaoke.data.beans.ItemSongA;
import com.obralix.karaoke.data.beans.model.MyRecord;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.ui.base.AbsRecyclerFragment;
import com.obralix.karaoke.ui.base.ItemAdapter;
import com.obralix.karaoke.ui.main.browse.CategoryListFragment;
import com.obralix.karaoke.ui.main.browse.SongListFragment;
import com.obralix.karaoke.ui.main.favorite.FavoriteFragment;
import com.obralix.karaoke.ui.main.favorites.FavoritesFragment;
import com.obralix.karaoke.ui.main.my_record.MyRecordFragment;
import com.obralix.karaoke.ui.main.setting.SettingFragment;
import com.obralix.karaoke.ui.main.setting.VolumeSettingFragment;
import com.obralix.karaoke.ui.player_video.prepare.PrepareFragment;
import com.obralix.karaoke.ui.search.dialog.SearchDialogFragment;
import com.obralix.karaoke.ui.wrapper.WrapperFragment;
import com.obralix.karaoke.utils.DialogExitFragment;
import com.obralix.karaoke.utils.RecordSettings;
import com.obralix.karaoke.utils.FileChecksum;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaoke.utils.SongLoader;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.obralix.karaokepro.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import standin.WebHostStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's jobs, run from the start as a user runs them: the tabs, the overlay, the settings and the
 * back key.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken from the application instance when the object is built, so data seeded through it
     * before startApp is what the launched screens read.
     */
    private final DataSource data = MyApplication.getInstance().getDataManager();
    private WebHostStandIn web;
    /**
     * Kept so that restartApp, and the records check that leaves mid-reload, can drive the
     * activity's lifecycle directly.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startHost() throws Exception {
        // Runs before every check and before any launch, so the screens load their content from a
        // host that is already up.
        web = AppHost.start();
        // Granted on the shadow application before launch, so permission checks made during
        // startup already see all three.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    private void startApp() throws Exception {
        // Sets activity, which every fragment, tab and row helper below reads; calling them before
        // this would dereference null.
        controller = AppHost.launch();
        activity = controller.get();
    }

    private void restartApp() throws Exception {
        // The old activity goes through pause, stop and destroy before the new launch, so whatever
        // it registered is released first; the settings check relies on this when it counts
        // content observers.
        controller.pause().stop().destroy();
        startApp();
    }

    private <T extends Fragment> T find(Class<T> type) {
        // Searches the whole activity tree, including fragments nested inside pagers and overlays.
        return find(activity.getSupportFragmentManager(), type);
    }

    /**
     * Depth-first in manager order: each fragment is tested before its children, so the first
     * match found wins. Fragments without a host are not descended into. Returns null when nothing
     * of the type exists, and callers then fail on their next dereference.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T child = f.getHost() == null ? null : find(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    /**
     * Selects the tab by index and waits 1000 ms for its fragment to be created and loaded, then
     * looks up the fragment by type rather than by position.
     */
    private <T extends Fragment> T openTab(int index, Class<T> type) throws Exception {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(index).select();
        AppHost.run(1000);
        return find(type);
    }

    /** The row at position, scrolled into view. */
    private static View row(RecyclerView list, int position) throws Exception {
        // Scrolling first makes the holder get bound; findViewHolderForAdapterPosition returns
        // null for a position that is not laid out, and reading itemView would then throw.
        // Scrolling to the last loaded row is also what makes the paged lists fetch their next
        // page.
        list.scrollToPosition(position);
        AppHost.run(300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The song titles a list shows. */
    public static List<String> songs(AbsRecyclerFragment list) {
        // Counts only song items and skips any other row kind in the adapter, so the size is the
        // number of songs shown.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (list.getAdapter().getItem(i) instanceof ItemSongA)
                titles.add(((ItemSongA) list.getAdapter().getItem(i)).getSong().videoTitle);
        return titles;
    }

    private static View withText(View view, CharSequence text) {
        // Exact, whole-text match, depth-first; the first matching view is returned, or null if
        // none matches.
        if (view instanceof TextView && text.toString().contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    private static Dialog dialog() {
        // Only the most recent dialog is considered, and a dismissed one reads as null, so checks
        // see only what is on screen now.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Taps the button with the given text in the dialog on screen. */
    private void tap(Dialog dialog, int text) throws Exception {
        // If no view carries the text, withText returns null and the click throws, which fails the
        // check at the tap.
        withText(dialog.getWindow().getDecorView(), app.getText(text)).performClick();
        AppHost.run(500);
    }

    private Intent nextStarted() {
        // Each call removes one intent from the queue of started activities; the loops that call
        // it until null clear what the launch itself started.
        return shadowOf(app).getNextStartedActivity();
    }

    private boolean isFavourite(String videoId) {
        // Blocks for the first emission, which gives the current favourite state of that video.
        return data.isFavSong(videoId).blockingFirst();
    }

    @Test
    public void topChartPagesTogglesAFavouriteAndOpensPrepare() throws Exception {
        startApp();
        FavoriteFragment top = find(FavoriteFragment.class);
        // The first page holds five songs; scrolling to row 4, the last loaded one, pulls in the
        // next five.
        assertEquals(5, songs(top).size());
        row(top.getRecyclerView(), 4);
        AppHost.run(500);
        assertEquals(10, songs(top).size());
        assertEquals("Someone Like You Karaoke", songs(top).get(9));

        // find reaches the favourites list without opening its tab, so that list already exists
        // and is updated by this tap; the second tap on the same row removes the favourite again.
        row(top.getRecyclerView(), 0).findViewById(R.id.btnFavorites).performClick();
        AppHost.run(500);
        assertTrue(isFavourite("vid00000000"));
        assertEquals(1, songs(find(FavoritesFragment.class)).size());
        row(top.getRecyclerView(), 0).findViewById(R.id.btnFavorites).performClick();
        AppHost.run(500);
        assertFalse(isFavourite("vid00000000"));

        row(top.getRecyclerView(), 1).performClick();
        AppHost.run(500);
        // Tapping a song row opens PrepareFragment in the player container, with the video id
        // passed in its arguments under "id".
        Fragment player = activity.getSupportFragmentManager().findFragmentById(R.id.player);
        assertTrue(player instanceof PrepareFragment);
        assertEquals("vid00000001", player.getArguments().getString("id"));
    }

    @Test
    public void aCategoryOpensItsPagedSongListInTheOverlayWithItsOwnSearch() throws Exception {
        startApp();
        CategoryListFragment categories = openTab(1, CategoryListFragment.class);
        row(categories.getRecyclerView(), 0).performClick();
        AppHost.run(1000);

        // A category opens in the extended container as a WrapperFragment; its "type" argument 0
        // and its title, the category name, are checked.
        WrapperFragment overlay = (WrapperFragment) activity.getSupportFragmentManager().findFragmentById(R.id.extended);
        assertEquals(0, overlay.getArguments().getInt("type"));
        assertEquals("Pop", ((TextView) overlay.getView().findViewById(R.id.title)).getText().toString());
        SongListFragment songList = find(overlay.getChildFragmentManager(), SongListFragment.class);
        // "Karaoke Pop": the songs of Pop Hits first, then the other karaoke songs.
        assertEquals(java.util.Arrays.asList("Someone Like You Karaoke", "Shallow Karaoke", "Perfect Karaoke",
                "Yesterday Karaoke", "Let It Be Karaoke"), songs(songList));
        // As on the top chart, scrolling to row 4 of the first five loads a second page, giving
        // ten.
        row(songList.getView().findViewById(R.id.recycler_view), 4);
        AppHost.run(500);
        assertEquals(10, songs(songList).size());

        // The overlay's own search button adds the search dialog inside the overlay's child
        // manager, not the activity's.
        overlay.getView().findViewById(R.id.fab).performClick();
        AppHost.run(500);
        assertNotNull(find(overlay.getChildFragmentManager(), SearchDialogFragment.class));
    }

    @Test
    public void favouritesShowTheSavedSongsAndRemovingOneUpdatesTheList() throws Exception {
        // Two favourites with distinct save times; the list order is not checked, so the row is
        // found with indexOf.
        data.insertFavSong(new MyRecord("vid00000001", new Date(1000))).blockingAwait();
        data.insertFavSong(new MyRecord("vid00000002", new Date(2000))).blockingAwait();
        startApp();
        FavoritesFragment favourites = openTab(2, FavoritesFragment.class);
        assertEquals(2, songs(favourites).size());
        assertTrue(songs(favourites).contains("Let It Be Karaoke"));

        int position = songs(favourites).indexOf("Let It Be Karaoke");
        row(favourites.getRecyclerView(), position).findViewById(R.id.btnFavorites).performClick();
        AppHost.run(500);
        // Removing vid00000001 leaves only vid00000002, whose title is Hallelujah Karaoke, and the
        // favourite is also gone from storage.
        assertEquals(java.util.Collections.singletonList("Hallelujah Karaoke"), songs(favourites));
        assertFalse(isFavourite("vid00000001"));
    }

    @Test
    public void favouritesGoPastABatchWhoseVideosAreGone() throws Exception {
        data.insertFavSong(new MyRecord("vid00000001", new Date(1000))).blockingAwait();
        // Fifteen ids, gone0000000 to gone0000014, saved at 2000 to 2014, all newer than the real
        // favourite at 1000, so they fill the newest batch on their own.
        for (int i = 0; i < 15; i++)
            data.insertFavSong(new MyRecord(String.format("gone%07d", i), new Date(2000 + i))).blockingAwait();
        startApp();
        FavoritesFragment favourites = openTab(2, FavoritesFragment.class);
        // The first batch (the 15 newest) are videos taken down; loading more goes on to the next one.
        assertTrue(songs(favourites).isEmpty());
        // Called directly with zeros, as the scroll listener would; the next batch holds only the
        // real favourite.
        favourites.onLoadMore(0, 0);
        AppHost.run(1000);
        assertEquals(java.util.Collections.singletonList("Let It Be Karaoke"), songs(favourites));
    }

    private Song saveTake(String name, int type, String videoId, int uploadState) throws Exception {
        // Type 0 is a video take saved as .mp4, any other type an audio take saved as .m4a; for
        // example saveTake("Audio take", 1, ...) writes "Audio take.m4a" in the record directory.
        File file = new File(KaraokeUtils.getRecordVideoDir(), name + (type == 0 ? ".mp4" : ".m4a"));
        Files.write(file.toPath(), ("take " + name).getBytes("UTF-8"));
        Song song = new Song();
        song.videoTitle = name;
        song.type = type;
        song.localPath = file.getAbsolutePath();
        // The checksum is computed from the bytes just written, so it matches the file on disk.
        song.md5 = FileChecksum.md5(file);
        song.videoId = videoId;
        song.state = uploadState;
        // insertMyRecord must report success; otherwise the check fails here, before the app is
        // even launched.
        assertTrue(data.insertMyRecord(song).blockingGet());
        return song;
    }

    @Test
    public void myRecordsShowTheVideoAndAudioTakesWithTheirCountsAndUploadState() throws Exception {
        // A take with upload state 2 and a video id stands for an uploaded video; the audio take
        // has no id and state -1.
        saveTake("Video take", 0, "vid00000003", 2);
        saveTake("Audio take", 1, null, -1);
        startApp();
        MyRecordFragment records = openTab(3, MyRecordFragment.class);
        TabLayout tabs = records.getView().findViewById(R.id.tabs);
        // Each records tab shows its label followed by the count of its takes in parentheses, here
        // " (1)" for both.
        assertEquals(app.getString(R.string.video) + " (1)",
                ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.title)).getText().toString());
        assertEquals(app.getString(R.string.audio) + " (1)",
                ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.title)).getText().toString());

        // The uploaded take shows its YouTube title and counts; the other one offers the upload.
        View video = row(records.getRecyclerView(), 0);
        // The uploaded take is titled from its video id, whose title is My Way Karaoke, rather
        // than from its own name, and its counts row is visible.
        assertTrue(((TextView) video.findViewById(R.id.mSongName)).getText().toString().contains("My Way Karaoke"));
        assertEquals(View.VISIBLE, video.findViewById(R.id.mViews).getVisibility());
        tabs.getTabAt(1).select();
        AppHost.run(500);
        View audio = row(records.getRecyclerView(), 0);
        assertTrue(((TextView) audio.findViewById(R.id.mSongName)).getText().toString().contains("Audio take"));
        assertEquals(View.GONE, audio.findViewById(R.id.mViews).getVisibility());
        // The not-uploaded take hides its counts and shows the upload icon, compared by the
        // drawable's resource id.
        assertEquals(R.drawable.ic_upload, shadowOf(((ImageView) audio.findViewById(R.id.mShareOrUpload))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void myRecordsReloadOnceAndLeavingWhileTheyReloadOrDeleteEndsCleanly() throws Exception {
        saveTake("Video take", 0, "vid00000003", 2);
        Song audio = saveTake("Audio take", 1, null, -1);
        startApp();
        MyRecordFragment records = openTab(3, MyRecordFragment.class);
        // Two list changes close together (two takes saved at once) still show each take once.
        EventBus.getDefault().post(new Event(EventType.MyRecordListChanged));
        EventBus.getDefault().post(new Event(EventType.MyRecordListChanged));
        AppHost.run(1000);
        assertEquals(1, ((ItemAdapter) records.getRecyclerView().getAdapter()).getMainItemCount());

        // The audio take is deleted and the app left at once, while the lists reload: as on a device, an
        // uncaught error would end the app.
        List<Throwable> errors = new ArrayList<>();
        // Undeliverable RxJava errors go into the list instead of the default handler, which on a
        // device would end the app.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            ((TabLayout) records.getView().findViewById(R.id.tabs)).getTabAt(1).select();
            AppHost.run(500);
            row(records.getRecyclerView(), 0).findViewById(R.id.mDelete).performClick();
            AppHost.run(300);
            // The delete is confirmed, then another reload is requested and the activity is
            // destroyed without pumping, so both jobs are still pending when the screen goes.
            withText(dialog().getWindow().getDecorView(), app.getText(R.string.action_confirm)).performClick();
            EventBus.getDefault().post(new Event(EventType.MyRecordListChanged));
            controller.pause().stop().destroy();
            AppHost.run(1000);
        } finally {
            // Reset in finally so later checks get the default error handling even when this one
            // fails.
            RxJavaPlugins.setErrorHandler(null);
        }
        // Compared with an empty list rather than checked with isEmpty, so a failure prints the
        // collected errors.
        assertEquals(new ArrayList<Throwable>(), errors);
        // The delete still removes the take's file from disk even though the screen was closed
        // first.
        assertFalse(new File(audio.localPath).exists());
    }

    /**
     * Matches the setting row whose value equals the label's string resource id; if no row
     * matches, it fails with the label's text.
     */
    private View settingRow(int label) throws Exception {
        VolumeSettingFragment settings = find(VolumeSettingFragment.class);
        for (int i = 0; i < settings.getAdapter().getItemCount(); i++)
            if (settings.getAdapter().getItem(i) instanceof ItemSetting
                    && ((ItemSetting) settings.getAdapter().getItem(i)).getSetting().value == label)
                return row(settings.getRecyclerView(), i);
        throw new AssertionError("no setting row " + app.getString(label));
    }

    private void openSetting(int label) throws Exception {
        settingRow(label).performClick();
        AppHost.run(500);
    }

    @Test
    public void settingsAreStoredAndInForceAfterARestart() throws Exception {
        startApp();
        openTab(4, SettingFragment.class);
        openSetting(R.string.setting_video_quality);
        ((RadioGroup) dialog().findViewById(R.id.rdGroup)).check(R.id.highQuality);
        tap(dialog(), R.string.action_confirm);
        openSetting(R.string.setting_camera);
        ((RadioGroup) dialog().findViewById(R.id.rdGroup)).check(R.id.rearCamera);
        tap(dialog(), R.string.action_confirm);
        openSetting(R.string.setting_mic_volume);
        SeekBar mic = dialog().findViewById(R.id.seekbar);
        // The listener is called directly with fromUser true, as a drag to 70 would call it.
        shadowOf(mic).getOnSeekBarChangeListener().onProgressChanged(mic, 70, true);
        tap(dialog(), R.string.action_confirm);
        openSetting(R.string.setting_music_volume);
        SeekBar music = dialog().findViewById(R.id.seekbar);
        shadowOf(music).getOnSeekBarChangeListener().onProgressChanged(music, 30, true);
        tap(dialog(), R.string.action_confirm);
        // High quality is stored as 2 and the rear camera as 1.
        assertEquals(2, data.getVideoQuality());
        assertEquals(1, data.getCamera());
        assertEquals(70, data.getMicVolume());
        assertEquals(30, data.getMusicVolume());

        // A new process starts with the constants unset.
        RecordSettings.videoQuality = RecordSettings.cameraIndex = 0;
        RecordSettings.micVolume = RecordSettings.musicVolume = 0;
        // The observer count is read before the restart; it must be the same after it.
        int observers = shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size();
        restartApp();
        // The closed screen's volume observer went with it.
        assertEquals(observers, shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size());
        // The new launch loads the stored values back into RecordSettings: 2, 1, 70 and 30.
        assertEquals(2, RecordSettings.videoQuality);
        assertEquals(1, RecordSettings.cameraIndex);
        assertEquals(70, RecordSettings.micVolume);
        assertEquals(30, RecordSettings.musicVolume);
        openTab(4, SettingFragment.class);
        // The settings list shows the stored quality as its label text.
        assertEquals(app.getString(R.string.s_high_quality),
                ((TextView) settingRow(R.string.setting_video_quality).findViewById(R.id.mSettingValue)).getText().toString());
    }

    @Test
    public void settingLinksOpenTheirTargets() throws Exception {
        // Registers one app that handles plain-text ACTION_SEND before launch, so the share entry
        // finds a target.
        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = new ActivityInfo();
        twitter.activityInfo.packageName = "com.twitter.android";
        twitter.activityInfo.name = "com.twitter.android.ComposerActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);
        startApp();
        openTab(4, SettingFragment.class);
        while (nextStarted() != null) ;

        openSetting(R.string.setting_feedback);
        // Feedback and share are started wrapped in a chooser, so the intent itself is read from
        // EXTRA_INTENT.
        Intent feedback = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@studio.example", feedback.getDataString());
        openSetting(R.string.setting_rate_this_app);
        assertEquals("market://details?id=com.example.karaokepro", nextStarted().getDataString());
        openSetting(R.string.setting_share_this_app);
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share intent is aimed at the package registered above.
        assertEquals("com.twitter.android", share.getPackage());
        openSetting(R.string.setting_more_app);
        // The more-apps entry needs an extra pump before its intent is started.
        AppHost.run(500);
        assertEquals("market://details?id=com.example.karaokepropro", nextStarted().getDataString());
        openSetting(R.string.lbl_get_full_version);
        // The get-full-version entry opens the same store page as more-apps.
        assertEquals("market://details?id=com.example.karaokepropro", nextStarted().getDataString());
    }

    @Test
    public void theAccountSignsInShowsItsInformationAndSignsOut() throws Exception {
        startApp();
        SettingFragment settings = openTab(4, SettingFragment.class);
        TextView signInOut = settings.getView().findViewById(R.id.mSignInOut);
        assertEquals(View.VISIBLE, signInOut.getVisibility());
        assertEquals(app.getString(R.string.s_sign_in), signInOut.getText().toString());
        while (nextStarted() != null) ;

        // Signing in relaunches MainActivity, seen as the next started intent, and the button then
        // reads sign out.
        signInOut.performClick();
        AppHost.run(500);
        assertTrue(SongLoader.isSignedIn());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(app.getString(R.string.s_sign_out), signInOut.getText().toString());

        settings.getView().findViewById(R.id.mAvatar).performClick();
        AppHost.run(300);
        ArrayList<View> email = new ArrayList<>();
        // The avatar opens a dialog that shows the signed-in account's email exactly once.
        dialog().getWindow().getDecorView().findViewsWithText(email, standin.SignInStandIn.EMAIL, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, email.size());
        dialog().dismiss();

        // Signing out asks for confirmation first; only after it is confirmed do the state and the
        // label revert.
        signInOut.performClick();
        AppHost.run(300);
        tap(dialog(), R.string.action_confirm);
        assertFalse(SongLoader.isSignedIn());
        assertEquals(app.getString(R.string.s_sign_in), signInOut.getText().toString());
    }

    @Test
    public void backClosesThePlayerThenTheOverlayThenAsksToExit() throws Exception {
        startApp();
        FavoriteFragment top = find(FavoriteFragment.class);
        // Back closes the player first, then the category overlay, and only then starts the exit
        // path.
        row(top.getRecyclerView(), 0).performClick();
        AppHost.run(500);
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.player));
        activity.onBackPressed();
        AppHost.run(500);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.player));

        row(openTab(1, CategoryListFragment.class).getRecyclerView(), 0).performClick();
        AppHost.run(500);
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.extended));
        activity.onBackPressed();
        AppHost.run(500);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.extended));

        // The first time, the rating prompt comes instead; once answered, the app closes.
        activity.onBackPressed();
        AppHost.run(500);
        dialog().dismiss();
        AppHost.run(500);
        assertTrue(activity.isFinishing());

        restartApp();
        activity.onBackPressed();
        AppHost.run(500);
        // After a restart, back shows the exit dialog, found by its tag, with an ad view as the
        // first child of its ads container.
        DialogExitFragment exit = (DialogExitFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogExitApp");
        assertTrue(exit.getDialog().isShowing());
        ViewGroup ads = exit.getView().findViewById(R.id.ll_ads_container_exit);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        ((CheckBox) exit.getView().findViewById(R.id.cb_never_show_again)).setChecked(true);
        exit.getView().findViewById(R.id.tv_cancel).performClick();
        AppHost.run(500);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        AppHost.run(500);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theGetProPromptComesOnTheThirdAndEveryFifthOpenAndTheLowSpecNoticeOnce() throws Exception {
        List<Integer> prompts = new ArrayList<>();
        int notices = 0;
        // Five opens in a row, each one a restart after the first; the get-pro prompt is
        // recognised by its title on the latest dialog.
        for (int open = 1; open <= 5; open++) {
            if (open == 1) startApp();
            else restartApp();
            Dialog shown = dialog();
            if (shown instanceof MaterialDialog
                    && app.getString(R.string.lbl_get_full_version).contentEquals(((MaterialDialog) shown).getTitleView().getText())) {
                prompts.add(open);
                shown.dismiss();
            }
            // All dialogs shown so far are checked, since the notice need not be the latest one;
            // each open notice is counted and dismissed.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && withText(d.getWindow().getDecorView(), app.getText(R.string.title_sys_configuration_recommended)) != null) {
                    notices++;
                    d.dismiss();
                }
            }
        }
        // The prompt appears on opens 3 and 5 and the notice on one open only.
        assertEquals(java.util.Arrays.asList(3, 5), prompts);
        assertEquals(1, notices);
    }
}
