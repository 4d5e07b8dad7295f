/*
 * Shows the user's records on two pages, video and audio, in a ViewPager with custom tabs. After
 * injection, initViews has the presenter build the pager adapter, which comes back through
 * showAdapter. It then has the presenter count the records, which come back through
 * updateTabTitles. Ad loading and getRecyclerView are passed on to the fragment of the page
 * currently selected.
 */
package com.obralix.karaoke.ui.main.my_record;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.obralix.karaoke.AppConfig;
import com.obralix.karaoke.data.beans.model.FragmentTab;
import com.obralix.karaoke.ui.base.BaseFragment;
import com.obralix.karaoke.ui.main.MainActivity;
import com.obralix.karaoke.ui.main.pager.MainFragmentPagerAdapter;
import com.obralix.karaokepro.R;

import javax.inject.Inject;

public class MyRecordFragment extends BaseFragment implements MyRecordView {
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @Inject
    MyRecordPresenter<MyRecordView> presenter;

    /**
     * Holds the adapter last received in showAdapter. It is null until then, which loadEmptyAds
     * checks for.
     */
    private MainFragmentPagerAdapter pagerAdapter;

    public static MyRecordFragment newInstance() {
        return new MyRecordFragment();
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // A view made again without a detach lets the previous presenter go first.
        if (presenter != null) presenter.detachView();
        getAppComponent().inject(this);
        presenter.attachView(this);
        // setupAdapter calls showAdapter before it returns, so the custom tab views exist before
        // loadRecordCounts can reach updateTabTitles, which looks them up.
        presenter.setupAdapter(getChildFragmentManager());
        presenter.loadRecordCounts();
    }

    @Override
    public void onDetach() {
        presenter.detachView();
        super.onDetach();
    }

    @Override
    public void loadEmptyAds() {
        super.loadEmptyAds();
        if (AppConfig.adsEnabled && pagerAdapter != null && viewPager != null) {
            pagerAdapter.getFragment(viewPager.getCurrentItem()).loadEmptyAds();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_myrecord;
    }

    @Override
    public void showAdapter(MainFragmentPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
        viewPager.setAdapter(pagerAdapter);
        // On each page change the activity's FAB is shown again and, with ads enabled, the new
        // page's fragment loads its ads.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                ((MainActivity) activity).showFab();
                if (AppConfig.adsEnabled) {
                    pagerAdapter.getFragment(viewPager.getCurrentItem()).loadEmptyAds();
                }
            }
        });
        // Tabs are created here from the pager's pages, so getTabAt(i) below works only while the
        // adapter holds one page per FragmentTab, as setupAdapter gives it.
        tabLayout.setupWithViewPager(viewPager);
        FragmentTab[] tabs = presenter.getTabs();
        for (int i = 0; i < tabs.length; i++) {

            // Each tab gets an inflated custom view. Tab 0 takes the left-side background and the
            // video drawable; every other tab takes the right-side background and the audio
            // drawable.
            View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_my_record_tab, null);
            TextView tvTitle = tabView.findViewById(R.id.title);
            tvTitle.setText(tabs[i].iconResId);
            if (i == 0) {
                tabView.setBackgroundResource(R.drawable.my_record_left_side);
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.my_record_video_selector, 0, 0, 0);
            }
            else{
                tabView.setBackgroundResource(R.drawable.my_record_right_side);
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.my_record_audio_selector, 0, 0, 0);
            }


            tabLayout.getTabAt(i).setCustomView(tabView);
        }
    }

    @Override
    public void updateTabTitles(int videoCount, int audioCount) {
        FragmentTab[] tabs = presenter.getTabs();

        // Tab 0 shows videoCount and every other tab shows audioCount, as the title text followed
        // by the count in brackets. A count of 3 appends (3).
        for (int i = 0; i < tabs.length; i++) {
            View tab = tabLayout.getTabAt(i).getCustomView();
            TextView tvTitle = tab.findViewById(R.id.title);
            if(i==0)
                tvTitle.setText(getString(tabs[i].iconResId) + " (" + videoCount + ")");
            else
                tvTitle.setText(getString(tabs[i].iconResId) + " (" + audioCount + ")");
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Returns the recycler view of the current page's fragment, read through the presenter's
        // adapter. It is null while the pager is not bound.
        if (viewPager != null) {
            return presenter.getAdapter().getFragment(viewPager.getCurrentItem()).getRecyclerView();
        } else {
            return null;
        }
    }
}
