package com.obralix.karaoke.ui.main.browse;

import com.obralix.karaoke.ui.base.BaseView;

/**
 * Declares nothing of its own; it only combines BaseView with the adapter interface.
 */
public interface CategoryListView extends BaseView, eu.davidea.flexibleadapter.b_2.j {

}
