/*
 * Runs a recording's page and its take's upload as a user would, through the MainActivity that
 * AppHost.launch opens, signed in before each test, and checks both the screens and what
 * WebHostStandIn stored. saveTake makes a real 20 s video with ffmpeg and stores it as a record in
 * a given state. openMyRecords selects the fourth tab, openTake clicks a row, and row() reaches
 * page rows through the comments list's RecyclerView. Each test is registered on EventBus from
 * setup to teardown, so events holds every Event, and results() counts UploadCompleted events per
 * take. The later tests drive CommentsListPresenterImpl through a bare CommentsListView, and call
 * the upload services directly to check the queue's rules.
 */
package com.obralix.karaoke.ui.comment;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obralix.karaoke.AppHost;
import com.obralix.karaoke.MyApplication;
import com.obralix.karaoke.data.DataSource;
import com.obralix.karaoke.data.beans.ItemComment;
import com.obralix.karaoke.data.beans.ItemSubComment;
import com.obralix.karaoke.data.beans.ItemVideoInfo;
import com.obralix.karaoke.data.beans.model.Comment;
import com.obralix.karaoke.data.beans.model.Song;
import com.obralix.karaoke.services.upload.UploadTaskService;
import com.obralix.karaoke.services.upload.UploadYouTubeService;
import com.obralix.karaoke.ui.base.ItemAdapter;
import com.obralix.karaoke.ui.comment.dialog.DialogMessage;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.ui.main.my_record.MyRecordFragment;
import com.obralix.karaoke.ui.player_video.top_play.TopPlayFragment;
import com.obralix.karaoke.utils.FileChecksum;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaoke.utils.events.Event;
import com.obralix.karaoke.utils.events.EventType;
import com.obralix.karaokepro.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import io.reactivex.disposables.CompositeDisposable;
import standin.SignInStandIn;
import standin.WebHostStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A recording's page (the overlay WrapperFragment type 2) and its take's upload, as a user runs them from the
 * app's start, signed in: open a take from My records, its comments, likes, upload, share and delete; then the
 * comment parsing and the upload queue's rules.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingPageJobsTest {
    /**
     * The host keeps comments for VIDEO titled "Comment n on " + TITLE. A take stored with this
     * videoId is listed under TITLE, so openTake(TITLE) finds a take saved as "my take".
     */
    private static final String VIDEO = "vid00000008";
    private static final String TITLE = "Hotel California Karaoke";

    private WebHostStandIn web;
    private Application app;
    private MainActivity activity;
    /**
     * A CopyOnWriteArrayList lets results() and the stream count iterate while events keep
     * arriving.
     */
    private final List<Event> events = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void startHost() throws Exception {
        web = AppHost.start();
        app = RuntimeEnvironment.getApplication();
        // Every test starts signed in; the comment test signs out partway by posting the sign-out
        // event itself.
        SignInStandIn.signIn(app);
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // Unregistering in @After keeps this test object from staying subscribed when a test
        // fails.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Event event) {
        events.add(event);
    }

    private DataSource data() {
        return MyApplication.getInstance().getDataManager();
    }

    /** A take as a recording leaves it: a small real video in the records folder, saved with its fingerprint. */
    private Song saveTake(String name, String videoId, int state) throws Exception {
        // A 20 s 160x120 blue video with a 440 Hz tone, cut by -shortest to the shorter input,
        // saved in the app's records folder.
        File file = new File(KaraokeUtils.getRecordVideoDir(), name + ".mp4");
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "color=c=blue:s=160x120:d=20",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=20", "-shortest", "-pix_fmt", "yuv420p",
                file.getAbsolutePath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        Song song = new Song();
        song.videoTitle = name;
        song.localPath = file.getAbsolutePath();
        // The record is stored with its file's MD5 and the given videoId; null marks a take that
        // was never uploaded.
        song.md5 = FileChecksum.md5(file);
        song.videoId = videoId;
        assertTrue(data().insertMyRecord(song).blockingGet());
        song.state = state; // a new record is stored as -1
        data().updateMyRecord(song);
        return song;
    }

    private RecyclerView openMyRecords() throws Exception {
        // Tab index 3 is My records; the fragment is searched through the whole fragment tree,
        // since it may sit in a child manager.
        activity = AppHost.launch().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(3).select();
        AppHost.run(1500);
        return fragment(activity.getSupportFragmentManager(), MyRecordFragment.class).getRecyclerView();
    }

    private void openTake(String name) throws Exception {
        rowWith(openMyRecords(), name).performClick();
        AppHost.run(3000);
    }

    /**
     * Depth-first over each manager and its children's managers; returns the first instance found,
     * or null.
     */
    private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T child = fragment(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    private CommentsListFragment commentsList() {
        return fragment(activity.getSupportFragmentManager(), CommentsListFragment.class);
    }

    /** The page's row at the adapter position, brought into view as a user would (View all, then scroll). */
    private View row(int position) throws Exception {
        // The page can show a shortened list, so View all is clicked first when shown. The row
        // must be laid out after the 300 ms wait, otherwise findViewHolderForAdapterPosition gives
        // null here.
        View viewAll = activity.findViewById(R.id.viewall);
        if (viewAll.isShown()) viewAll.performClick();
        RecyclerView list = commentsList().getView().findViewById(R.id.recycler_view);
        list.scrollToPosition(position);
        AppHost.run(300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int positionOf(String comment) {
        return positionOf(commentsList().getRecyclerAdapter(), comment);
    }

    /**
     * Only top-level comments match, by exact text; reply rows are skipped, and -1 means none.
     */
    private static int positionOf(ItemAdapter adapter, String comment) {
        for (int i = 0; i < adapter.getItemCount(); i++)
            if (adapter.getItem(i) instanceof ItemComment && ((ItemComment) adapter.getItem(i)).getModel().text.equals(comment)) return i;
        return -1;
    }

    /** The comment and reply texts a list holds, in order. */
    private static List<String> comments(ItemAdapter adapter) {
        // Replies are listed too, so a loaded reply shows up right after its comment.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ItemComment) out.add(((ItemComment) item).getModel().text);
            if (item instanceof ItemSubComment) out.add(((ItemSubComment) item).comment.text);
        }
        return out;
    }

    /**
     * pageComments(0, 2) gives "Comment 0 on Hotel California Karaoke" and "Comment 2 on Hotel
     * California Karaoke", in the order of the numbers.
     */
    private static List<String> pageComments(int... numbers) {
        List<String> out = new ArrayList<>();
        for (int n : numbers) out.add("Comment " + n + " on " + TITLE);
        return out;
    }

    /** The list row that shows the text. */
    private static View rowWith(RecyclerView list, String text) {
        // Only laid-out children of the list are searched, so a row scrolled out of view gives
        // null.
        for (int i = 0; i < list.getChildCount(); i++)
            if (withText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        return null;
    }

    private static View withText(View v, String text) {
        // Matches a shown TextView whose text contains the string, searching depth-first; hidden
        // views never match.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    private DialogMessage write(View opener, String text) throws Exception {
        opener.performClick();
        AppHost.run(500);
        // The comment dialog is found by its tag; the text is typed but not sent.
        DialogMessage dialog = (DialogMessage) activity.getSupportFragmentManager().findFragmentByTag("dialogMessenger");
        ((EditText) dialog.getView().findViewById(R.id.mComment)).setText(text);
        return dialog;
    }

    private void send(DialogMessage dialog) throws Exception {
        View send = dialog.getView().findViewById(R.id.btnSend);
        // The send button shows only when there is text, so this assertion also checks that the
        // text was taken.
        assertTrue(send.isShown());
        send.performClick();
        AppHost.run(1500);
    }

    private static void clickDialogButton(String text) throws Exception {
        // Clicks the shown view containing the text in the latest dialog, then waits for the
        // action it starts.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        AppHost.run(1500);
    }

    private WebHostStandIn.Video uploadTitled(String title) {
        // Iterates over a copy because uploads may change the catalogue meanwhile; only entries
        // with a file count, which are the uploaded ones.
        for (WebHostStandIn.Video v : new ArrayList<>(web.catalogue)) if (v.file != null && title.equals(v.title)) return v;
        return null;
    }

    @Test
    public void openingATakePlaysItAboveCommentsThatLoadPageExpandAndRefresh() throws Exception {
        // State 2 with VIDEO makes the page load the host's data for an uploaded take; the player
        // gets the local path as its "id" argument.
        Song take = saveTake("my take", VIDEO, 2);
        openTake(TITLE);
        TopPlayFragment player = fragment(activity.getSupportFragmentManager(), TopPlayFragment.class);
        assertEquals(take.localPath, player.getArguments().getString("id"));
        assertTrue(player.isPlaying());
        // scrolled down, both pages of comments show, once each and in order; author and time shown on each row
        row(commentsList().getRecyclerAdapter().getItemCount() - 1);
        AppHost.run(1500);
        assertEquals(pageComments(0, 1, 2, 3, 4, 5, 6), comments(commentsList().getRecyclerAdapter()));
        View first = row(positionOf(pageComments(0).get(0)));
        assertNotNull(withText(first, "Fan 0 · 1 day ago"));

        // The row after a comment is its replies toggle; clicking it puts the 2 replies right
        // under the comment.
        row(positionOf(pageComments(0).get(0)) + 1).performClick();
        AppHost.run(1500);
        assertEquals(Arrays.asList(pageComments(0).get(0), "Reply to " + pageComments(0).get(0), "Second reply"),
                comments(commentsList().getRecyclerAdapter()).subList(0, 3));

        List<WebHostStandIn.Comment> stored = web.comments.get(VIDEO);
        // Comment 1 is taken from the host so the refresh must drop it, and it is put back at
        // index 1 in finally.
        WebHostStandIn.Comment removed = stored.remove(1);
        try {
            commentsList().onRefresh();
            AppHost.run(2000);
            List<String> shown = comments(commentsList().getRecyclerAdapter());
            assertEquals(pageComments(0, 2, 3, 4, 5), shown.subList(0, 5));
            // Paging on after a refresh adds only comment 6, with no duplicates from the first
            // listing.
            row(commentsList().getRecyclerAdapter().getItemCount() - 1); // the refreshed list pages on
            AppHost.run(1500);
            assertEquals(pageComments(0, 2, 3, 4, 5, 6), comments(commentsList().getRecyclerAdapter()));
        } finally {
            stored.add(1, removed);
        }
    }

    @Test
    public void commentsAndRepliesAreAddedEmptyOnesNotSentAndSignedOutTheAppAsksToSignIn() throws Exception {
        saveTake("my take", VIDEO, 2);
        openTake(TITLE);
        List<WebHostStandIn.Comment> stored = web.comments.get(VIDEO);
        try {
            // Row 0 is the video's info row and row 1 opens a new comment. With empty text there
            // is no send button, and the host still holds 7 comments.
            DialogMessage empty = write(row(1), "");
            assertFalse(empty.getView().findViewById(R.id.btnSend).isShown());
            empty.dismiss();
            assertEquals(7, stored.size());

            // '&', '%' and '+' must survive the form encoding: the host stores the text as typed,
            // and the list shows it first, with "Me · N seconds ago" as its info.
            send(write(row(1), "Great take & 100% + more"));
            assertEquals("Great take & 100% + more", stored.get(0).text);
            assertEquals("Great take & 100% + more", comments(commentsList().getRecyclerAdapter()).get(0));
            String age = ((TextView) row(positionOf("Great take & 100% + more")).findViewById(R.id.mInfo)).getText().toString();
            assertTrue(age, age.matches("Me · \\d+ seconds? ago"));

            // The new comment now sits at index 0, so the first page comment is stored at index 1,
            // and this reply becomes its third reply.
            send(write(withText(row(positionOf(pageComments(0).get(0))), "Reply"), "Thanks = 1+1 & more"));
            assertEquals("Thanks = 1+1 & more", stored.get(1).replies.get(2).text);
            List<String> shown = comments(commentsList().getRecyclerAdapter());
            assertEquals("Thanks = 1+1 & more", shown.get(shown.indexOf(pageComments(0).get(0)) + 1));
        } finally {
            // Comments and replies by "Me" are removed from the host's lists so they hold only
            // their seeded content again.
            stored.removeIf(c -> c.author.equals("Me"));
            for (WebHostStandIn.Comment c : stored) c.replies.removeIf(r -> r.author.equals("Me"));
        }

        // After sign-out, tapping row 1 opens no comment dialog and starts MainActivity with
        // FLAG_ACTIVITY_CLEAR_TASK.
        EventBus.getDefault().post(new Event(EventType.SIGNIN, false)); // the account screen's sign-out
        AppHost.run(300);
        row(1).performClick();
        AppHost.run(500);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialogMessenger"));
        Intent signIn = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), signIn.getComponent().getClassName());
        assertTrue((signIn.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void repliesCollapseFromTheirRowAfterACommentIsAddedAbove() throws Exception {
        saveTake("my take", VIDEO, 2);
        openTake(TITLE);
        List<WebHostStandIn.Comment> stored = web.comments.get(VIDEO);
        try {
            String first = pageComments(0).get(0);
            // The replies are open before the new comment shifts every row down by one.
            row(positionOf(first) + 1).performClick(); // its replies load and show
            AppHost.run(1500);
            send(write(row(1), "Great take"));
            assertTrue(comments(commentsList().getRecyclerAdapter()).contains("Second reply"));
            // The toggle, found at its new position, still collapses the replies that were opened
            // before the shift.
            row(positionOf(first) + 1).performClick();
            AppHost.run(500);
            assertFalse(comments(commentsList().getRecyclerAdapter()).contains("Second reply"));
        } finally {
            stored.removeIf(c -> c.author.equals("Me"));
        }
    }

    @Test
    public void aPageRowReboundFromAnUploadedTakeToALocalOneOffersUpload() {
        // One holder is bound twice, with no RecyclerView: a Song with a videoId hides the upload
        // button, and a Song without one shows it again on the same view.
        ItemAdapter adapter = new ItemAdapter(new ArrayList<>(), null);
        View view = View.inflate(new ContextThemeWrapper(app, R.style.AppTheme), R.layout.item_video_info, null);
        Song uploaded = new Song();
        uploaded.videoId = VIDEO;
        ItemVideoInfo row = new ItemVideoInfo("videoInfo", uploaded);
        RecyclerView.ViewHolder holder = row.createViewHolder(view, adapter);
        row.bindViewHolder(adapter, holder, 0, new ArrayList());
        assertEquals(View.GONE, view.findViewById(R.id.vUpload).getVisibility());
        new ItemVideoInfo("videoInfo", new Song()).bindViewHolder(adapter, holder, 0, new ArrayList());
        assertEquals(View.VISIBLE, view.findViewById(R.id.vUpload).getVisibility());
    }

    @Test
    public void likeAndUnlike() throws Exception {
        saveTake("my take", VIDEO, 2);
        openTake(TITLE);
        WebHostStandIn.Video video = web.find(VIDEO);
        long likes = video.likes;
        // The likes row shows the host's count; each click on vLikes flips the host's liked flag
        // and moves the shown count by one.
        assertEquals(String.valueOf(likes), ((TextView) row(0).findViewById(R.id.mLikes)).getText().toString());

        row(0).findViewById(R.id.vLikes).performClick();
        AppHost.run(1500);
        assertTrue(video.liked);
        assertEquals(String.valueOf(likes + 1), ((TextView) row(0).findViewById(R.id.mLikes)).getText().toString());

        row(0).findViewById(R.id.vLikes).performClick();
        AppHost.run(1500);
        assertFalse(video.liked);
        assertEquals(String.valueOf(likes), ((TextView) row(0).findViewById(R.id.mLikes)).getText().toString());
    }

    @Test
    public void anUploadShowsProgressAndEndsUploadedAndACancelledOneIsDeleted() throws Exception {
        // Both takes start local, at state -1 and with no videoId.
        Song first = saveTake("first take", null, -1);
        Song second = saveTake("second take", null, -1);
        RecyclerView records = openMyRecords();
        rowWith(records, "first take").findViewById(R.id.mShareOrUpload).performClick();
        AppHost.run(300);
        // The progress bar shows within 300 ms of tapping upload, and once the work ends the
        // record is at 2 and the host holds a file of the same length.
        assertTrue(rowWith(records, "first take").findViewById(R.id.progress).isShown());
        AppHost.runUntilWorkDone(30000);
        Song done = data().getMyRecordNow(first.songId);
        assertEquals(2, done.state);
        assertEquals(new File(first.localPath).length(), web.find(done.videoId).file.length());
        assertTrue(rowWith(records, "first take").findViewById(R.id.info).isShown());

        // A 3 s delay on /watch keeps the second upload running after its file has reached the
        // host, so the row shows "second take  (95%)" and can be cancelled.
        web.latency.put("/watch", 3000L);
        try {
            rowWith(records, "second take").findViewById(R.id.mShareOrUpload).performClick();
            for (int i = 0; i < 200 && uploadTitled("second take") == null; i++) AppHost.run(50);
            AppHost.run(300);
            View row = rowWith(records, "second take  (95%)");
            assertNotNull(uploadTitled("second take"));
            row.findViewById(R.id.btnCancel).performClick();
            // Waits up to 15 s for the host to drop the cancelled upload; afterwards the record is
            // back at -1 with no videoId.
            for (int i = 0; i < 150 && uploadTitled("second take") != null; i++) AppHost.run(100);
        } finally {
            web.latency.clear();
        }
        assertNull(uploadTitled("second take"));
        Song cancelled = data().getMyRecordNow(second.songId);
        assertEquals(-1, cancelled.state);
        assertNull(cancelled.videoId);
        assertTrue(rowWith(records, "second take").findViewById(R.id.info).isShown());
    }

    @Test
    public void aTakeIsSharedAsItsFileAndDeletedWithItsRowAndUploadedVideo() throws Exception {
        saveTake("local take", null, -1);
        // Adds an uploaded take of "Me" to the host, with an empty comment list, so its page
        // loads.
        WebHostStandIn.Video mine = new WebHostStandIn.Video("uplmine01", "posted take", "Me", 20, 3, 1);
        web.catalogue.add(mine);
        web.comments.put(mine.id, new ArrayList<>());
        Song posted = saveTake("posted take", mine.id, 2);
        try {
            openTake("local take");
            // Sharing a local take starts a chooser around ACTION_SEND whose stream is a content
            // URI from the app's provider, named by the file, with read permission granted.
            row(0).findViewById(R.id.vShare).performClick();
            Intent chooser = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", file.getScheme());
            assertEquals("com.obralix.karaokepro.provider", file.getAuthority());
            assertEquals("local take.mp4", file.getLastPathSegment());
            assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

            // Back on My records, the posted take is deleted with confirm and then OK. This
            // removes its file, its record, the host's video and its row.
            activity.onBackPressed();
            AppHost.run(1000);
            RecyclerView records = fragment(activity.getSupportFragmentManager(), MyRecordFragment.class).getRecyclerView();
            rowWith(records, "posted take").performClick();
            AppHost.run(3000);
            row(0).findViewById(R.id.vDelete).performClick();
            AppHost.run(300);
            clickDialogButton(app.getString(R.string.action_confirm));
            clickDialogButton(app.getString(R.string.action_ok));
            assertFalse(new File(posted.localPath).exists());
            assertNull(data().getMyRecordNow(posted.songId));
            assertNull(web.find(mine.id));
            assertNull(rowWith(records, "posted take"));
        } finally {
            // The added video and its comment list are removed from the host even if an assertion
            // fails.
            web.catalogue.remove(mine);
            web.comments.remove(mine.id);
        }
    }

    /** The comment list as CommentsListPresenterImpl sees it, without the screen around it. */
    private static CommentsListView listView(List<AbstractFlexibleItem> items, ItemAdapter adapter) {
        // Only getItems and getRecyclerAdapter return real values; canLoadMore is always false,
        // and every other call is a no-op or returns null.
        return new CommentsListView() {
            public void setRefreshEnabled(boolean enabled) { }
            public void showEmptyMessage(int resId) { }
            public boolean canLoadMore() { return false; }
            public Fragment getHostFragment() { return null; }
            public NeedShowListener getNeedShowListener() { return null; }
            public List<AbstractFlexibleItem> getItems() { return items; }
            public ItemAdapter getRecyclerAdapter() { return adapter; }
            public void onRefresh() { }
            public void showLoading() { }
            public void hideLoading() { }
            public void showMessage(int resId) { }
            public void onLoadMore(int lastPosition, int currentPage) { }
            public void noMoreLoad(int newItemsSize) { }
            public boolean onItemClick(View view, int position) { return false; }
        };
    }

    @Test
    public void commentPagesAreReadIntoCommentsWithTheirRepliesAndTargetsAndPagedByTheirCount() throws Exception {
        Song take = new Song();
        take.videoTitle = "my take";
        // The local file does not exist; what is checked here comes only from the host, through
        // VIDEO and state 2.
        take.localPath = "/gone.mp4";
        take.videoId = VIDEO;
        data().insertMyRecord(take).blockingGet();
        take.state = 2;
        data().updateMyRecord(take);
        List<AbstractFlexibleItem> items = new ArrayList<>();
        ItemAdapter adapter = new ItemAdapter(items, null);
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
        // The presenter is attached to the bare view, then given the take as the "data" argument,
        // which starts the first load.
        CommentsListPresenterImpl<CommentsListView> presenter = new CommentsListPresenterImpl<>(data(), new CompositeDisposable(), app);
        presenter.attachView(listView(items, adapter));
        Bundle args = new Bundle();
        args.putParcelable("data", take);
        presenter.loadArguments(args);
        AppHost.run(1000);

        // the watch page: views, likes (shown as the count with the user's like), tokens for commenting
        Song page = (Song) ((ItemVideoInfo) adapter.getItem(0)).getRecord();
        WebHostStandIn.Video video = web.find(VIDEO);
        assertEquals(video.views, page.viewCount);
        assertEquals(video.likes, page.likeCount);
        assertFalse(page.liked);
        assertEquals("xsrf", page.xsrfToken);
        assertEquals("csn-" + VIDEO, page.csn);
        assertEquals(VIDEO, page.createCommentParams);
        assertEquals(9, page.commentCount);

        Comment withReplies = ((ItemComment) adapter.getItem(positionOf(adapter, pageComments(0).get(0)))).getModel();
        // Comment 0 carries its author, time, avatar, reply params, reply itct, replies token and
        // xsrf token; comment 1 has no replies token because it has no replies.
        assertEquals(Arrays.asList("Fan 0", "1 day ago", WebHostStandIn.imageUrl("Fan 0"), VIDEO + "." + VIDEO + "c0", "itct",
                        "r." + VIDEO + "." + VIDEO + "c0", "xsrf"),
                Arrays.asList(withReplies.author, withReplies.publishedTime, withReplies.avatarUrl, withReplies.createReplyParams,
                        withReplies.replyItct, withReplies.repliesToken, withReplies.xsrfToken));
        assertEquals(2, withReplies.replyCount);
        assertNull(((ItemComment) adapter.getItem(positionOf(adapter, pageComments(1).get(0)))).getModel().repliesToken);

        assertEquals(pageComments(0, 1, 2, 3, 4), comments(adapter));
        // The first load shows 5 comments, and loadMore adds the next 2.
        presenter.loadMore();
        AppHost.run(1000);
        assertEquals(pageComments(0, 1, 2, 3, 4, 5, 6), comments(adapter));
        presenter.loadMore(); // 7 comments and 2 replies make the 9 counted: no further page
        AppHost.run(1000);
        assertEquals(pageComments(0, 1, 2, 3, 4, 5, 6), comments(adapter));
        presenter.detachView();
    }

    /** A take set waiting and handed to the upload service, as the record screens do. */
    private void queue(Song take) {
        take.state = 0;
        data().updateMyRecord(take);
        UploadYouTubeService.startUpload(app, take.songId);
    }

    /**
     * Counts UploadCompleted events whose first datum is this take, matched by songId; passing
     * null counts those whose first datum is null.
     */
    private int results(Song take) {
        int n = 0;
        for (Event e : events)
            if (e.type == EventType.UploadCompleted && (take == null ? e.data[0] == null
                    : e.data[0] != null && take.songId.equals(((Song) e.data[0]).songId))) n++;
        return n;
    }

    @Test
    public void aFailedAndATimedOutUploadEachGiveOneResultAndTheQueueGoesOn() throws Exception {
        Song noChannel = saveTake("no channel take", null, -1);
        Song slow = saveTake("slow take", null, -1);
        Song next = saveTake("next take", null, -1);
        // Without a channel the upload gives one result, leaves the take at -1 and posts one
        // createChannel event.
        web.hasChannel = false;
        try {
            queue(noChannel);
            AppHost.runUntilWorkDone(20000);
        } finally {
            web.hasChannel = true;
        }
        assertEquals(1, results(noChannel));
        assertEquals(-1, data().getMyRecordNow(noChannel.songId).state);
        assertEquals(1, events.stream().filter(e -> e.type == EventType.createChannel).count());

        // A delay of 8 s on /upload keeps the slow take running while next is queued behind it.
        web.latency.put("/upload", 8000L);
        queue(slow);
        AppHost.run(300);
        queue(next);
        AppHost.run(300);
        web.latency.clear();
        // the slow upload's twenty minutes pass
        Service task = AppHost.workServices().get(AppHost.workServices().size() - 1);
        Field startTime = UploadTaskService.class.getDeclaredField("startTime");
        startTime.setAccessible(true);
        for (int i = 0; i < 100 && results(slow) == 0; i++) {
            startTime.setLong(task, System.currentTimeMillis() - 21 * 60 * 1000L);
            AppHost.run(200);
        }
        AppHost.runUntilWorkDone(30000);
        // The timed-out take gives one result and ends at -1, and the queued take still uploads,
        // ending at 2.
        assertEquals(1, results(slow));
        assertEquals(-1, data().getMyRecordNow(slow.songId).state);
        assertEquals(1, results(next));
        assertEquals(2, data().getMyRecordNow(next.songId).state);
    }

    @Test
    public void aCancelReachesTheQueueAndTheRunningUpload() throws Exception {
        Song running = saveTake("running take", null, -1);
        Song waiting = saveTake("waiting take", null, -1);
        // A delay of 3 s on /upload keeps the first take running while the second waits in the
        // queue.
        web.latency.put("/upload", 3000L);
        try {
            queue(running);
            AppHost.run(300);
            queue(waiting);
            AppHost.run(300);
        } finally {
            web.latency.clear();
        }
        // The waiting take is cancelled before the running one; each is saved at -1 first, then
        // passed to cancelUpload.
        for (Song take : Arrays.asList(waiting, running)) { // as the cancel buttons do
            take.state = -1;
            data().updateMyRecord(take);
            UploadTaskService.cancelUpload(app, take);
        }
        AppHost.runUntilWorkDone(20000);
        // Only the running upload gives a result; the waiting one and any result without a take
        // give none, and the host keeps no upload of the running take.
        assertEquals(1, results(running));
        assertEquals(0, results(waiting) + results(null));
        assertEquals(-1, data().getMyRecordNow(running.songId).state);
        assertNull(uploadTitled("running take"));
    }

    @Test
    public void aTitleWithQuotesAndAmpersandsUploadsWholeAndACancelAfterTheEndLeavesTheUpload() throws Exception {
        String title = "Rock & \"Roll\" 100%";
        Song take = saveTake(title, null, -1);
        queue(take);
        // Waits up to 30 s for the upload's result; the cancel comes after it.
        for (int i = 0; i < 300 && results(take) == 0; i++) AppHost.run(100);
        UploadTaskService.cancelUpload(app, take); // sent just as the upload ended
        AppHost.runUntilWorkDone(20000);
        Song done = data().getMyRecordNow(take.songId);
        // The late cancel changes nothing: the take stays at 2, its title keeps its quotes and
        // ampersand, and the host holds the upload under the whole title.
        assertEquals(2, done.state);
        assertEquals(title, done.videoTitle);
        assertNotNull(uploadTitled(title));
    }
}
