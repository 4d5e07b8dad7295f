/*
 * Calls the wrapper presenter makes on its screen: show a child, set the title, and expose the
 * child fragment manager.
 */
package com.obralix.karaoke.ui.wrapper;

import android.support.v4.app.FragmentManager;

import com.obralix.karaoke.ui.base.BaseFragment;
import com.obralix.karaoke.ui.base.BaseView;

public interface WrapperView extends BaseView {
    void showFragment(BaseFragment fragment);
    void setTitle(String title);
    FragmentManager getChildManager();
}
