package com.obralix.karaoke.ui.main.favorite;

import android.support.v4.widget.SwipeRefreshLayout;

import com.obralix.karaoke.ui.base.BaseView;

/**
 * Adds swipe refresh and the adapter listener whose a(int, int) the fragment uses to load more
 * pages.
 */
public interface FavoriteView extends SwipeRefreshLayout.OnRefreshListener, BaseView, eu.davidea.flexibleadapter.b_2.c_2 {
}
