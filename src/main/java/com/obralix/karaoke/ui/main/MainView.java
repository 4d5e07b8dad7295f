package com.obralix.karaoke.ui.main;

import android.support.v4.app.FragmentManager;

import com.obralix.karaoke.ui.base.BaseView;
import com.obralix.karaoke.ui.main.pager.MainFragmentPagerAdapter;

/**
 * Contract the main presenter drives: pager, page ads, exit prompt and closing the app.
 */
public interface MainView extends BaseView {
    void setNavigationAdapter(MainFragmentPagerAdapter adapterViewPager);

    void loadPageAds();

    void showExitPrompt();

    FragmentManager getMainFragmentManager();

    void closeApp();
}
