/*
 * Operations the comments presenter uses to drive its screen: the view-all button, the header, the
 * player height, the child fragment manager and the host fragment.
 */
package com.obralix.karaoke.ui.comment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.obralix.karaoke.ui.base.BaseView;

public interface CommentsView extends BaseView {
    void setViewAllVisible(boolean visible);

    FragmentManager getChildManager();

    void setHeaderVisible(boolean visible);

    void setViewAllState(int state);

    void setPlayerHeight(int height);

    Fragment getHostFragment();
}
