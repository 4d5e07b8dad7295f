package com.obralix.karaoke.ui.comment;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;

import java.util.List;

import com.obralix.karaoke.ui.base.BaseView;
import com.obralix.karaoke.ui.base.ItemAdapter;

/**
 * View contract for the comments list; getItems and getRecyclerAdapter expose the fragment's list
 * and adapter.
 */
public interface CommentsListView extends SwipeRefreshLayout.OnRefreshListener, BaseView,
        eu.davidea.flexibleadapter.b_2.c_2, eu.davidea.flexibleadapter.b_2.j {

    void setRefreshEnabled(boolean enabled);

    void showEmptyMessage(int resId);

    boolean canLoadMore();

    Fragment getHostFragment();

    NeedShowListener getNeedShowListener();

    List<eu.davidea.flexibleadapter.b.a_2> getItems();

    ItemAdapter getRecyclerAdapter();

}
