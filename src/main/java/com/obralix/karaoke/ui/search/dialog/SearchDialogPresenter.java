/*
 * Lists the calls the search fragment makes on its presenter: tab setup and descriptors, text
 * edits, submitted or reset queries, resume, and passing the child fragment manager.
 */
package com.obralix.karaoke.ui.search.dialog;

import android.support.v4.app.FragmentManager;
import android.text.Editable;

import com.obralix.karaoke.data.beans.model.NavItem;
import com.obralix.karaoke.ui.base.MvpPresenter;

public interface SearchDialogPresenter<V extends SearchDialogView> extends MvpPresenter<V> {

    void showSearchFragment(FragmentManager childManager);

    void onSearchTextChanged(Editable s);

    void submitQuery(String query);

    void updateQuery(String query);

    NavItem[] getSearchTabs();

    void setupTabs();

    void onResume();

}
