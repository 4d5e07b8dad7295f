/*
 * Favorites list view contract: endless-scroll and pull-to-refresh callbacks, base view calls, and
 * an empty-message setter that takes a resource id.
 */
package com.obralix.karaoke.ui.main.favorites;

import android.support.v4.widget.SwipeRefreshLayout;

import com.obralix.karaoke.ui.base.BaseView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public interface FavoritesView extends FlexibleAdapter.EndlessScrollListener, BaseView, SwipeRefreshLayout.OnRefreshListener {

    void showEmptyText(int emptyRes);
}
