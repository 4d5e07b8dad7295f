/*
 * View contract for the comment list. It extends the refresh, endless-scroll and item-click
 * listener contracts, and it exposes the item list, the adapter, the host fragment and the
 * NeedShowListener to its presenter.
 */
package com.obralix.karaoke.ui.comment;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;

import java.util.List;

import com.obralix.karaoke.ui.base.BaseView;
import com.obralix.karaoke.ui.base.ItemAdapter;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

public interface CommentsListView extends SwipeRefreshLayout.OnRefreshListener, BaseView,
        FlexibleAdapter.EndlessScrollListener, FlexibleAdapter.OnItemClickListener {

    void setRefreshEnabled(boolean enabled);

    void showEmptyMessage(int resId);

    /**
     * Returns true while the list's last item is not fully visible.
     */
    boolean canLoadMore();

    Fragment getHostFragment();

    NeedShowListener getNeedShowListener();

    List<AbstractFlexibleItem> getItems();

    ItemAdapter getRecyclerAdapter();

}
