package com.obralix.karaoke.ui.main.browse;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.obralix.karaoke.data.beans.model.Topic;
import com.obralix.karaoke.ui.base.BaseView;

/**
 * The fragment serves as its own refresh and click listener and passes both on to the presenter.
 */
public interface SongListView extends SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseView,
        eu.davidea.flexibleadapter.b_2.c_2 {
    Topic getCategory();
}
