/*
 * Implements a search screen with a query field above a tabbed pager. It serves as the view half
 * of a presenter pair. Taps, edits and IME actions on the field and buttons are passed to the
 * presenter. The presenter calls back through the SearchDialogView methods to install the tabs,
 * show a query, and toggle the close button, focus and keyboard. The presenter is injected and
 * attached in initViews and detached in onDetach, so calls between the two are expected only in
 * that window.
 */
package com.obralix.karaoke.ui.search.dialog;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.obralix.karaoke.data.beans.model.NavItem;
import com.obralix.karaoke.ui.base.BaseFragment;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.ui.main.pager.MainFragmentPagerAdapter;
import com.obralix.karaoke.ui.wrapper.WrapperFragment;
import com.obralix.karaoke.utils.KaraokeUtils;
import com.obralix.karaokepro.R;

import javax.inject.Inject;

public class SearchDialogFragment extends BaseFragment implements SearchDialogView {


    @BindView(R.id.tvSearch)
    EditText tvSearch;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.tabs)
    TabLayout tabLayout;

    @BindView(R.id.btnClose)
    ImageButton btnClose;

    /**
     * Panel that is hidden once a query is shown or submitted, and shown again when the field is
     * tapped while empty or the close button reappears.
     */
    @BindView(R.id.container)
    View container;
    @BindView(R.id.rootview)
    FrameLayout rootLayout;

    @BindView(R.id.btnBack)
    ImageButton btnBack;

    /**
     * Stays null until initViews runs the injection, so no handler may reach it earlier.
     */
    @Inject
    SearchDialogPresenter<SearchDialogView> presenter;

    public static SearchDialogFragment newInstance() {
        return new SearchDialogFragment();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_dialog;
    }

    @Override
    protected void initViews(View v, Bundle savedInstanceState) {
        // Injection has to come before attachView, because presenter is still null at this point.
        getAppComponent().inject(this);
        presenter.attachView(this);
        KaraokeUtils.showSoftInputDelayed(getActivity(), tvSearch);
        presenter.setupTabs();
        // Any click listener, even this empty one, makes the root clickable, so taps on its bare
        // area are consumed instead of reaching views beneath it.
        rootLayout.setOnClickListener(SearchDialogFragment::onRootClick);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the presenter's reference to this view so it cannot call back into a detached
        // fragment.
        presenter.detachView();
    }

    @Override
    public FragmentManager getChildManager() {
        return getChildFragmentManager();
    }

    @Override
    public void setTabAdapter(MainFragmentPagerAdapter pagerAdapter) {
        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current one built; for example, from page 0, pages 1
        // and 2 stay alive while swiping.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);

        NavItem[] searchTabs = presenter.getSearchTabs();
        // Entry i of the presenter's descriptors styles tab i, so the adapter must supply at least
        // searchTabs.length pages, or getTabAt(i) returns null.
        for (int i = 0; i < searchTabs.length; i++) {
            View customTab = LayoutInflater.from(getActivity()).inflate(R.layout.custom_search_tab, null);
            ImageView tabIcon = customTab.findViewById(R.id.icon);
            TextView tabTitle = customTab.findViewById(R.id.title);
            tabIcon.setBackgroundResource(searchTabs[i].getIconRes());
            tabTitle.setText(searchTabs[i].getTitleRes());
            tabLayout.getTabAt(i).setCustomView(customTab);
        }
        // Runs only after the custom tab views are in place, and hands over the same child manager
        // the pager adapter would use.
        presenter.showSearchFragment(getChildFragmentManager());
    }

    @Override
    public void showQuery(String query) {
        container.setVisibility(View.GONE);
        // setText fires the bound text watcher, so the presenter also receives onSearchTextChanged
        // with this query.
        tvSearch.setText(query);
        btnClose.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSearchEnabled(boolean enabled) {
        // Both flags are set because setFocusable alone leaves touch-mode focus unchanged, and the
        // field could still take focus from a tap.
        tvSearch.setFocusable(enabled);
        tvSearch.setFocusableInTouchMode(enabled);
    }

    @Override
    public void hideKeyboard() {
        KaraokeUtils.hideSoftInputDelayed(getActivity(), tvSearch);
    }

    @Override
    public void setCloseButtonVisible(boolean visible) {
        if (visible) {
            btnClose.setVisibility(View.VISIBLE);
            // Showing the close button also brings back the panel if a shown query had hidden it.
            if (container.getVisibility() == View.GONE) {
                container.setVisibility(View.VISIBLE);
            }
        } else {
            btnClose.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @OnEditorAction(R.id.tvSearch)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String query = tvSearch.getText().toString();
        // Only the IME search action with a non-blank query is handled. "   " is refused, while
        // "abc " is submitted untrimmed. Returning true consumes the action, and false lets the
        // editor's default handling run.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(query.trim())) {
            container.setVisibility(View.GONE);
            presenter.submitQuery(query);
            return true;
        }
        return false;
    }

    /**
     * Runs from onTextChanged, once for every edit.
     */
    @OnTextChanged(R.id.tvSearch)
    public void onSearchTextChanged(Editable s) {
        presenter.onSearchTextChanged(s);
    }

    @OnClick({R.id.tvSearch, R.id.btnClose, R.id.btnBack})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                // Clearing the field fires onTextChanged, so the presenter learns about the empty
                // text as well.
                tvSearch.setText("");
                break;
            case R.id.tvSearch:
                tvSearch.setCursorVisible(true);
                // A tap on an empty field restores the panel and resets the presenter's query to
                // "". A tap on a non-empty field only shows the cursor.
                if (tvSearch.getText().length() == 0) {
                    container.setVisibility(View.VISIBLE);
                    presenter.updateQuery("");
                }
                break;
            case R.id.btnBack:
                // Pops this screen from a wrapping parent fragment when there is one. Otherwise
                // the host activity must be a MainActivity, or the cast throws.
                if(getParentFragment() instanceof WrapperFragment){
                    ((WrapperFragment) getParentFragment()).popChildFragment();
                }else{
                    ((MainActivity)getActivity()).popExtendedFragment();
                }
                break;
        }
    }

    private static void onRootClick(View v) {
    }


}
