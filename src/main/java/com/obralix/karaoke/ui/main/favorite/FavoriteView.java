package com.obralix.karaoke.ui.main.favorite;

import android.support.v4.widget.SwipeRefreshLayout;

import com.obralix.karaoke.ui.base.BaseView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * Adds swipe refresh and the adapter listener whose onLoadMore(int, int) the fragment uses to load
 * more pages.
 */
public interface FavoriteView extends SwipeRefreshLayout.OnRefreshListener, BaseView, FlexibleAdapter.EndlessScrollListener {
}
