/*
 * Presenter contract that loads suggestions for typed search text.
 */
package com.obralix.karaoke.ui.search.suggest;

import com.obralix.karaoke.ui.base.MvpPresenter;

public interface SuggestPresenter<V extends SuggestView> extends MvpPresenter<V> {
    void search(String query);
}
