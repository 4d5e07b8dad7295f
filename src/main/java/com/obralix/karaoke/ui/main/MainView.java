package com.obralix.karaoke.ui.main;

import android.support.v4.app.FragmentManager;

import com.obralix.karaoke.ui.base.BaseView;
import com.obralix.karaoke.ui.main.pager.MainFragmentPagerAdapter;

/**
 * Contract the main presenter drives: pager, banner, login prompt and main content.
 */
public interface MainView extends BaseView {
    void setNavigationAdapter(MainFragmentPagerAdapter adapterViewPager);

    void showBannerDelayed();

    void showLoginPrompt();

    FragmentManager getMainFragmentManager();

    void showMainContent();
}
