/*
 * Drives the search dialog end to end under Robolectric through one long scenario that checks
 * blank input, suggestions, history, the three result tabs, paging and opening a result.
 * openSearch must run first: it starts AppHost, grants permissions, launches MainActivity, clicks
 * the fab and stores the dialog fragment and its query field, which every other helper reads. type
 * and submit set the field text and, for submit, fire the IME search action, each followed by an
 * AppHost.run call before the asserts read the views. suggestions, tab and row turn the dialog's
 * child fragment, pager and lists into plain values the asserts compare.
 */
package com.obralix.karaoke.ui.search;

import android.Manifest;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obralix.karaoke.AppHost;
import com.obralix.karaoke.data.beans.ItemSearch;
import com.obralix.karaoke.ui.base.AbsRecyclerFragment;
import com.obralix.karaoke.ui.main.MainJobsTest;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.ui.main.pager.MainFragmentPagerAdapter;
import com.obralix.karaoke.ui.player_video.prepare.PrepareFragment;
import com.obralix.karaoke.ui.search.dialog.SearchDialogFragment;
import com.obralix.karaokepro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search dialog, opened with the main screen's button: history and suggestions while typing, the three
 * result tabs on submit, paging, and a result opening Prepare.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    /**
     * Set by openSearch and shared by all helpers; null until it has run.
     */
    private MainActivity activity;
    private SearchDialogFragment search;
    private EditText field;

    private void openSearch() throws Exception {
        AppHost.start();
        // Granted before launch, so MainActivity starts with these three permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        activity = AppHost.launch().get();
        activity.findViewById(R.id.fab).performClick();
        AppHost.run(500);
        // The dialog is looked up in the R.id.extended container only after the fab click and the
        // run call.
        search = (SearchDialogFragment) activity.getSupportFragmentManager().findFragmentById(R.id.extended);
        field = search.getView().findViewById(R.id.tvSearch);
    }

    private void type(String text) throws Exception {
        field.setText(text);
        AppHost.run(500);
    }

    private void submit(String text) throws Exception {
        type(text);
        // Setting the text alone only brings suggestions; the IME search action is what submits
        // the query.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.run(800);
    }

    /** The suggestion rows: history ones marked "h:", suggestions "s:". */
    private List<String> suggestions() {
        AbsRecyclerFragment list = (AbsRecyclerFragment) search.getChildFragmentManager().findFragmentById(R.id.container);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ItemSearch item = (ItemSearch) list.getAdapter().getItem(i);
            // The song id's first character becomes the row prefix, so an item whose id starts
            // with 's' and whose text is "Yesterday Lyric" reads "s:Yesterday Lyric".
            rows.add(item.getSongId().charAt(0) + ":" + item.getDisplayText());
        }
        return rows;
    }

    private SearchFragment tab(int index) {
        ViewPager pager = search.getView().findViewById(R.id.viewpager);
        // The cast gives access to getFragment, so index 0, 1 and 2 reach the Karaoke, Lyric and
        // All tabs checked below.
        return (SearchFragment) ((MainFragmentPagerAdapter) pager.getAdapter()).getFragment(index);
    }


    private static View row(RecyclerView list, int position) throws Exception {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the list is scrolled there and run first.
        list.scrollToPosition(position);
        AppHost.run(300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void typingSuggestsSubmittingFillsTheThreeResultTabsWhichPageAndOpenPrepare() throws Exception {
        openSearch();
        View suggestPanel = search.getView().findViewById(R.id.container);
        // Whitespace-only input is not searched: the suggestion panel stays up and the first tab
        // stays empty.
        submit("   ");
        assertEquals(View.VISIBLE, suggestPanel.getVisibility());
        assertEquals(Collections.emptyList(), MainJobsTest.songs(tab(0)));

        field.setText("Imagine"); // typed over before its suggestions come: they are not shown
        // Only "Yes" suggestions appear, and no "h:" row, since the blank submit stored nothing in
        // history.
        type("Yes");
        assertEquals(Arrays.asList("s:Yesterday Karaoke", "s:Yesterday Lyric"), suggestions());
        submit("Yesterday");
        // A real submit hides the suggestion panel in favour of the result tabs.
        assertEquals(View.GONE, suggestPanel.getVisibility());
        TabLayout tabs = search.getView().findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++)
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList("Karaoke", "Lyric", "All"), titles);
        // Best matches first: "Karaoke Yesterday", "Lyric Yesterday", "Karaoke Lyric Yesterday".
        assertEquals("Yesterday Karaoke", MainJobsTest.songs(tab(0)).get(0));
        assertEquals(Arrays.asList("Yesterday Lyric", "Yesterday Karaoke", "Imagine Lyric"), MainJobsTest.songs(tab(1)));
        assertEquals(Arrays.asList("Yesterday Karaoke", "Yesterday Lyric"), MainJobsTest.songs(tab(2)).subList(0, 2));

        // After closing, typing "Yes" lists the submitted "Yesterday" as a history row ahead of
        // the suggestions.
        search.getView().findViewById(R.id.btnClose).performClick();
        type("Yes");
        assertEquals(Arrays.asList("h:Yesterday", "s:Yesterday Karaoke", "s:Yesterday Lyric"), suggestions());

        submit("Karaoke");
        // Results come in pages of five: scrolling to row 4, the last one loaded, brings the next
        // page, giving 10.
        assertEquals(5, MainJobsTest.songs(tab(0)).size());
        row(tab(0).getView().findViewById(R.id.recycler_view), 4);
        AppHost.run(500);
        assertEquals(10, MainJobsTest.songs(tab(0)).size());

        // Row 7 lies on the second page, so opening it also shows that paged results open Prepare
        // with their own title.
        row(tab(0).getView().findViewById(R.id.recycler_view), 7).performClick();
        AppHost.run(500);
        Fragment player = activity.getSupportFragmentManager().findFragmentById(R.id.player);
        assertTrue(player instanceof PrepareFragment);
        assertEquals(MainJobsTest.songs(tab(0)).get(7), player.getArguments().getString("title"));
    }
}
