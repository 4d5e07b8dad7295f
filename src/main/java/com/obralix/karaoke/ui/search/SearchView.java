/*
 * View contract for search: clicks, endless scrolling, base view calls and an empty-list message.
 */
package com.obralix.karaoke.ui.search;

import android.view.View;

import com.obralix.karaoke.ui.base.BaseView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public interface SearchView extends View.OnClickListener, BaseView, FlexibleAdapter.EndlessScrollListener {
    void setEmptyMessage(int resId);
}
