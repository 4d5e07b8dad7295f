/*
 * View contract for suggestions: base view calls plus adapter item clicks.
 */
package com.obralix.karaoke.ui.search.suggest;

import com.obralix.karaoke.ui.base.BaseView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public interface SuggestView extends BaseView, FlexibleAdapter.OnItemClickListener {
}
