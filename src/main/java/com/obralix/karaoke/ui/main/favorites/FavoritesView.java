package com.obralix.karaoke.ui.main.favorites;

import android.support.v4.widget.SwipeRefreshLayout;

import com.obralix.karaoke.ui.base.BaseView;

/**
 * Also the swipe-to-refresh listener, so onRefresh must start a refresh load.
 */
public interface FavoritesView extends eu.davidea.flexibleadapter.b_2.c_2, BaseView, SwipeRefreshLayout.OnRefreshListener {

    void showEmptyText(int emptyRes);
}
