/*
 * Contract for the record screen's presenter: it builds the tab pager adapter from its FragmentTab
 * list, exposes both, and loads the record counts per tab for the tab titles.
 */
package com.obralix.karaoke.ui.main.my_record;

import android.support.v4.app.FragmentManager;

import com.obralix.karaoke.data.beans.model.FragmentTab;
import com.obralix.karaoke.ui.base.MvpPresenter;
import com.obralix.karaoke.ui.main.pager.MainFragmentPagerAdapter;

public interface MyRecordPresenter<V extends MyRecordView> extends MvpPresenter<V> {

    void setupAdapter(FragmentManager fragmentManager);

    FragmentTab[] getTabs();

    MainFragmentPagerAdapter getAdapter();

    void loadRecordCounts();
}
