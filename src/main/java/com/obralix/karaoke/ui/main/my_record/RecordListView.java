package com.obralix.karaoke.ui.main.my_record;

import android.support.v4.widget.SwipeRefreshLayout;

import com.obralix.karaoke.ui.base.BaseView;
import com.obralix.karaoke.ui.base.ItemAdapter;

import java.util.List;

/**
 * Adds item clicks, the adapter's load-more and long-click listeners, and access to the adapter
 * and its backing item list.
 */
public interface RecordListView extends SwipeRefreshLayout.OnRefreshListener, ItemAdapter.ItemClickListener, BaseView,
        eu.davidea.flexibleadapter.b_2.c_2, eu.davidea.flexibleadapter.b_2.j {
    void showEmptyMessage(int resId);

    ItemAdapter getAdapter();

    List<eu.davidea.flexibleadapter.b.a_2> getItems();

    void refreshAdapter();
}
