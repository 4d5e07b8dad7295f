package com.obralix.karaoke.ui.search.suggest;

import com.obralix.karaoke.ui.base.BaseView;

/**
 * Contract for the suggestion fragment, adding nothing beyond its two parents.
 */
public interface SuggestView extends BaseView, eu.davidea.flexibleadapter.b_2.j {
}
