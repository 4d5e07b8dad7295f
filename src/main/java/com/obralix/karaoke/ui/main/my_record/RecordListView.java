/*
 * What a record-list page offers its presenter: refresh, endless-scrolling and item-click
 * callbacks, an empty-state message, and access to the adapter and its backing item list for
 * filling and redrawing.
 */
package com.obralix.karaoke.ui.main.my_record;

import android.support.v4.widget.SwipeRefreshLayout;

import com.obralix.karaoke.ui.base.BaseView;
import com.obralix.karaoke.ui.base.ItemAdapter;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public interface RecordListView extends SwipeRefreshLayout.OnRefreshListener, ItemAdapter.ItemClickListener, BaseView,
        FlexibleAdapter.EndlessScrollListener, FlexibleAdapter.OnItemClickListener {
    void showEmptyMessage(int resId);

    ItemAdapter getAdapter();

    List<AbstractFlexibleItem> getItems();

    void refreshAdapter();
}
