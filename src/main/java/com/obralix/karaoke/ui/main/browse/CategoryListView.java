/*
 * View contract for the category grid, which also receives FlexibleAdapter item clicks.
 */
package com.obralix.karaoke.ui.main.browse;

import com.obralix.karaoke.ui.base.BaseView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public interface CategoryListView extends BaseView, FlexibleAdapter.OnItemClickListener {

}
