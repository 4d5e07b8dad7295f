/*
 * Lists the calls a presenter can make back on the search screen: installing the tab adapter,
 * getting its child fragment manager, showing a query, and toggling the close button, keyboard and
 * field focus.
 */
package com.obralix.karaoke.ui.search.dialog;

import android.support.v4.app.FragmentManager;

import com.obralix.karaoke.ui.base.BaseView;
import com.obralix.karaoke.ui.main.pager.MainFragmentPagerAdapter;

public interface SearchDialogView extends BaseView {

    void setTabAdapter(MainFragmentPagerAdapter mainFragmentPagerAdapter);

    FragmentManager getChildManager();

    void setCloseButtonVisible(boolean visible);

    void hideKeyboard();

    void setSearchEnabled(boolean enabled);

    void showQuery(String query);
}
