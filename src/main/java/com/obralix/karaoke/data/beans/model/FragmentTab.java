/*
 * Pairs a fragment with its tab position and icon resource id; all three fields are public and
 * stay mutable.
 */
package com.obralix.karaoke.data.beans.model;

import com.obralix.karaoke.ui.base.BaseFragment;

public class FragmentTab {
    public BaseFragment fragment;
    public int tabIndex;
    public int iconResId;

    public FragmentTab(BaseFragment fragment, int tabIndex, int iconResId) {
        this.fragment = fragment;
        this.tabIndex = tabIndex;
        this.iconResId = iconResId;
    }
}
