/*
 * View contract for one category's song list: it handles refresh, clicks and endless scrolling,
 * and supplies the category the presenter searches for.
 */
package com.obralix.karaoke.ui.main.browse;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.obralix.karaoke.data.beans.model.Topic;
import com.obralix.karaoke.ui.base.BaseView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public interface SongListView extends SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseView,
        FlexibleAdapter.EndlessScrollListener {
    Topic getCategory();
}
