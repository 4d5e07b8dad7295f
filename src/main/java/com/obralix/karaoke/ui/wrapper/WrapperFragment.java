/*
 * Hosts one child screen, chosen by an integer type in its arguments, under a toolbar with a
 * scrolling title, a back button and a floating search button. When the views are set up, it
 * injects and attaches the presenter, which reads the arguments, shows the child through
 * showFragment and sets the title. Both back paths go through the presenter: the toolbar button
 * calls onBackClick, and onBackPressed reports whether the child consumed the press. The search
 * button stacks a search dialog in the extended frame on the child back stack, and
 * popChildFragment removes it.
 */
package com.obralix.karaoke.ui.wrapper;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnykov.fab.FloatingActionButton;
import com.obralix.karaoke.ui.base.BaseFragment;
import com.obralix.karaoke.ui.search.dialog.SearchDialogFragment;
import com.obralix.karaokepro.R;

import javax.inject.Inject;

public class WrapperFragment extends BaseFragment implements WrapperView {
    @Inject
    WrapperPresenter<WrapperView> presenter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.extended)
    FrameLayout extended;

    /**
     * The type selects the child in the presenter: 0 is a topic's song list, 2 is a song's
     * comments, and other values show no child. The data bundle carries the topic or song for the
     * presenter to read.
     */
    public static WrapperFragment newInstance(int type, Bundle data) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBundle("data", data);
        WrapperFragment fragment = new WrapperFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // Injection must come before attachView because the presenter field is null until then,
        // and attachView must come before initialize because loading the content calls getView().
        getAppComponent().inject(this);
        presenter.attachView(this);
        presenter.initialize(getArguments());
        // Only type 0 makes the search button visible here; other types keep the visibility the
        // layout gives it.
        if (getArguments().getInt("type") == 0) {
            fab.setVisibility(View.VISIBLE);
        }
    }

    public void attachRecyclerView(RecyclerView rv) {
        fab.attachToRecyclerView(rv);
    }

    @Override
    public void onDetach() {
        // The presenter drops its view before the fragment leaves its activity.
        presenter.detachView();
        super.onDetach();
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
        // Selecting the TextView is what lets a marquee-ellipsized title scroll.
        tvTitle.setSelected(true);
    }

    @Override
    public void showFragment(BaseFragment fragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // replace removes any child already in the container, and no back stack entry is added, so
        // back does not bring back an earlier child.
        ft.replace(R.id.container, fragment);
        ft.commit();
    }

    public void setToolbarVisible(boolean show) {
        toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wrapper;
    }

    @Override
    public FragmentManager getChildManager() {
        return getChildFragmentManager();
    }

    @OnClick(R.id.btnBack)
    public void OnClick(View view) {
        presenter.onBackClick();
    }

    @Override
    public boolean onBackPressed() {
        // False means no BaseFragment child consumed the press, which leaves the press to the
        // caller.
        return presenter.canHandleBack();
    }

    @OnClick(R.id.fab)
    public void OnSearchClick(View view) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Unlike showFragment, this goes on the back stack, so popChildFragment removes only the
        // search dialog and the container child stays.
        ft.replace(R.id.extended, SearchDialogFragment.newInstance()).addToBackStack(null);
        ft.commit();
    }

    public void popChildFragment() {
        getChildFragmentManager().popBackStack();
    }
}
