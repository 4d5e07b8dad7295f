/*
 * Pager adapter over fragments added in advance with addFragment. A position is the list index,
 * the count is the list size, and each title is Page plus the index, for example Page0 for the
 * first.
 */
package com.obralix.karaoke.ui.main.pager;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obralix.karaoke.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private final List<BaseFragment> fragments = new ArrayList<>();

    public MainFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Returning null gives the ViewPager no saved adapter state, so the fragment states the base
     * class keeps are not saved with it.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    public void addFragment(BaseFragment fragment) {
        fragments.add(fragment);
    }

    public BaseFragment getFragment(int position) {
        // A position outside 0 to size minus one throws IndexOutOfBoundsException.
        return fragments.get(position);
    }


    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "Page" + position;
    }
}
