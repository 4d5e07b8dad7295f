/*
 * Drives the search dialog: typing feeds the suggestion fragment, while submitting or picking a
 * suggestion saves the query to history and runs it in all three result tabs. setupTabs must run
 * before any search, because searchAllTabs reads the pager pages it creates. showSearchFragment
 * attaches the suggestion list and routes its clicks back to onSuggestionClicked. skipTextChange
 * links onSuggestionClicked to onSearchTextChanged, so text set by code does not reopen the
 * suggestions. onResume enables or disables the search field depending on the player panel.
 */
package com.obralix.karaoke.ui.search.dialog;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;

import com.obralix.karaoke.data.DataSource;
import com.obralix.karaoke.data.beans.model.NavItem;
import com.obralix.karaoke.data.beans.model.SearchHistory;
import com.obralix.karaoke.ui.base.BasePresenter;
import com.obralix.karaoke.ui.callback.LoadState;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.ui.main.pager.MainFragmentPagerAdapter;
import com.obralix.karaoke.ui.player_video.player.PlayerFragment;
import com.obralix.karaoke.ui.search.SearchFragment;
import com.obralix.karaoke.ui.search.suggest.SuggestFragment;
import com.obralix.karaokepro.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Date;

import javax.inject.Inject;

/**
 * Keeps the suggestion list and the three result tabs in step with the query field.
 */
public class SearchDialogPresenterImpl<V extends SearchDialogView> extends BasePresenter<V> implements SearchDialogPresenter<V> {

    /**
     * Created by setupTabs and null until then; searchAllTabs depends on it.
     */
    private MainFragmentPagerAdapter pagerAdapter;
    private SuggestFragment historyFragment;
    private NavItem[] searchTabs;
    // Set to ignore the next text change
    private boolean skipTextChange = false;
    private Context context;

    @Inject
    public SearchDialogPresenterImpl(DataSource dataSource, CompositeDisposable disposables, Context context) {
        super(dataSource, disposables);
        // One suggestion fragment per presenter, reused by showSearchFragment and updateQuery.
        historyFragment = SuggestFragment.newInstance();
        // The order must match the pages in setupTabs and the prefixes in searchAllTabs: karaoke,
        // lyric, all.
        searchTabs = new NavItem[]{
                new NavItem(R.string.s_karaoke, R.drawable.ic_search_karaoke_selector),
                new NavItem(R.string.s_lyric, R.drawable.ic_search_lyric_selector),
                new NavItem(R.string.s_all, R.drawable.ic_search_all_selector)
        };
        this.context = context;
    }

    @Override
    public NavItem[] getSearchTabs() {
        return searchTabs;
    }

    @Override
    public void setupTabs() {
        // Each call builds a new adapter with three fresh SearchFragments, replacing any earlier
        // one.
        pagerAdapter = new MainFragmentPagerAdapter(getView().getChildManager());
        pagerAdapter.addFragment(SearchFragment.newInstance());
        pagerAdapter.addFragment(SearchFragment.newInstance());
        pagerAdapter.addFragment(SearchFragment.newInstance());
        getView().setTabAdapter(pagerAdapter);
    }

    public void onSuggestionClicked(String query) {
        // The history save is started without waiting for its result, so the search begins at
        // once.
        getDataManager().saveSearch(new SearchHistory(query, new Date())).subscribe();
        // showQuery sets the field's text itself; the flag stops that change from starting a
        // suggestion search.
        skipTextChange = true;
        searchAllTabs(query);
        getView().showQuery(query);
    }

    @Override
    public void onResume() {
        // Assumes the injected context is the MainActivity.
        com.e.a.FragmentNavigation navigation = ((MainActivity) context).getNavigation();
        // Enabled by default. It is disabled only when navigation.size gives a positive value for the
        // player id and that fragment is not a collapsed PlayerFragment.
        getView().setSearchEnabled(true);
        if (navigation.size(R.id.player) > 0) {
            Fragment playerFragment = ((MainActivity) context).getSupportFragmentManager().findFragmentById(R.id.player);
            // Keep the search field enabled unless the player panel is expanded
            if (playerFragment instanceof PlayerFragment && !((PlayerFragment) playerFragment).isPanelExpanded())
                return;
            getView().setSearchEnabled(false);
        }
    }

    @Override
    public void submitQuery(String query) {
        // Unlike onSuggestionClicked, this leaves the field's text unchanged, so skipTextChange is
        // not set.
        getDataManager().saveSearch(new SearchHistory(query, new Date())).subscribe();
        searchAllTabs(query);

    }

    @Override
    public void onSearchTextChanged(Editable s) {
        if (!skipTextChange) {
            // The close button shows only while the field holds text; an empty string is still
            // passed to the suggestion search.
            getView().setCloseButtonVisible(s.length() > 0);
            historyFragment.search(s.toString());

        } else {
            // The flag is true here, so this resets it to false after exactly one ignored change.
            skipTextChange = !skipTextChange;
        }
    }

    @Override
    public void showSearchFragment(FragmentManager childManager) {
        // Suggestions fill the container view that the fragment hides while results are showing.
        childManager.beginTransaction().replace(R.id.container, historyFragment).commit();
        // Calling this again puts the same fragment back in the container and sets the same click
        // listener again.
        historyFragment.setItemClickListener(this::onSuggestionClicked);
    }

    @Override
    public void updateQuery(String query) {
        // Refreshes the suggestions without touching skipTextChange or the close button.
        historyFragment.search(query);
    }


    /**
     * Every call searches each tab with LoadState.INIT, which makes it load its first page again.
     */
    private void searchAllTabs(String query) {
        getView().hideKeyboard();
        // The count 3 matches the pages added in setupTabs, which must have run first.
        for (int i = 0; i < 3; i++) {
            // getFragment(i) returns the pages in the order setupTabs added them, so index i lines
            // up with searchTabs[i].
            SearchFragment fragment = (SearchFragment) pagerAdapter.getFragment(i);
            if (i == 0) {
                // The same query gets a different prefix per tab. For example, "abc" becomes
                // "Karaoke abc", "Lyric abc" and "Karaoke Lyric abc".
                fragment.search("Karaoke " + query, LoadState.INIT);
            } else if (i == 1) {
                fragment.search("Lyric " + query, LoadState.INIT);
            } else {
                fragment.search("Karaoke Lyric " + query, LoadState.INIT);
            }
        }
    }
}
