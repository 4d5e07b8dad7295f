package com.obralix.karaoke.ui.search;

import android.view.View;

import com.obralix.karaoke.ui.base.BaseView;

/**
 * Contract for the search fragment: clicks, base view calls and the empty-list message.
 */
public interface SearchView extends View.OnClickListener, BaseView, eu.davidea.flexibleadapter.b_2.c_2 {
    void setEmptyMessage(int resId);
}
